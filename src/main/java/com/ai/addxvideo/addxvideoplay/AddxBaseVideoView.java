/*
 * Builds a camera video tile in code and ties it to the device's live player. startPlay takes a
 * player from AddxPlayerManager and points it at the render view and at this view as listener. The
 * player's state events come back through onPlayerState, are moved onto the main thread and go
 * into updateState, the one place mCurrentState changes. Idle states fall back to
 * refreshVideoView, which draws the thumbnail, play button or offline and sleep line from the
 * DeviceBean. startFullScreen records the view's place and the activity's orientation, and
 * backToNormal puts both back, so the two go in pairs.
 */
package com.ai.addxvideo.addxvideoplay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xVideoViewRender;
import com.a4x.player.IA4xLogReportListener;
import com.a4x.player.IA4xOnPlayerStateListener.MediaPlayState;
import com.ai.addx.model.DeviceBean;
import com.ai.addxvideo.R;
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager;
import com.ai.addxvideo.addxvideoplay.addxplayer.IAddxPlayerStateListener;
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer;
import com.base.resmodule.view.LabeledImageView;
import com.belvovia.common.utils.CommonUtil;
import com.belvovia.common.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

/**
 * Base of the camera video views: the picture (render view over the last thumbnail), a play
 * button, a loading spinner, a state line (offline, sleeping, failed) and a bottom bar of buttons
 * with their words, the full-screen button among them. It drives the device's player
 * (AddxPlayerManager) and follows its states (IA4xOnPlayerStateListener.MediaPlayState). Full
 * screen moves the view into the activity's content in landscape. Made in code (init gives it its
 * device and callback) or from a layout.
 */
public abstract class AddxBaseVideoView extends FrameLayout implements IAddxView, IAddxPlayerStateListener,
        View.OnClickListener {
    /**
     * Not final, so subclasses can log under their own name.
     */
    protected String TAG = "AddxBaseVideoView";

    protected DeviceBean mDataSourceBean;
    /**
     * Set by startPlay from AddxPlayerManager and kept after stopping; null until the first start.
     */
    protected IVideoPlayer mIAddxPlayer;
    protected IAddxViewCallback mCallback;
    protected boolean mIsFullScreen;
    /** Why the player was last stopped (a screen's label, e.g. "refresh"); kept for reports. */
    protected String mStopType = "";
    /**
     * isPlaying and isPrepareing read this, and every path that starts or stops the player checks
     * them first.
     */
    protected int mCurrentState = MediaPlayState.IDLE;
    protected boolean mSavePlayStatePlaying;
    /**
     * Sound setting; updateState applies it to the player each time the state reaches PLAYING.
     */
    protected boolean mLiveAudioToggleOn;
    protected boolean mIsSplit;
    protected Bitmap mThumbImg;
    /**
     * Player callbacks may arrive on any thread, so they are posted here to touch the views on the
     * main thread.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected A4xVideoViewRender mRenderView;
    protected ImageView mThumbImage;
    protected ImageView mStartBtn;
    protected ImageView mFullScreenBtn;
    protected ProgressBar mLoadingView;
    protected TextView mStateTip;
    protected LinearLayout mBottomBar;
    private TextView mFullScreenLabel;

    /**
     * Where the view sat before full screen: its parent, position, layout params and requested
     * orientation. startFullScreen fills them and backToNormal uses them.
     */
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalLayoutParams;
    /**
     * Stays UNSPECIFIED until full screen has been entered once.
     */
    private int mNormalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public AddxBaseVideoView(Context context) {
        super(context);
        buildViews(context);
    }

    public AddxBaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews(context);
    }

    /**
     * Children are added bottom to top: the render view, the thumbnail covering it until PLAYING
     * hides it, the spinner, the play button, the state line, and the bottom bar above all.
     */
    private void buildViews(Context context) {
        setBackgroundColor(Color.BLACK);
        mRenderView = new A4xVideoViewRender(context);
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mThumbImage = new ImageView(context);
        mThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mThumbImage.setImageResource(R.mipmap.ic_camera_place_holder_big);
        addView(mThumbImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mStartBtn = new ImageView(context);
        mStartBtn.setImageResource(android.R.drawable.ic_media_play);
        mStartBtn.setOnClickListener(this);
        addView(mStartBtn, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mStateTip = new TextView(context);
        mStateTip.setTextColor(Color.WHITE);
        mStateTip.setGravity(Gravity.CENTER);
        mStateTip.setVisibility(GONE);
        mStateTip.setOnClickListener(this);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Lifted off the bottom so the line sits above the bottom bar.
        tipParams.bottomMargin = dp(48);
        addView(mStateTip, tipParams);

        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mFullScreenBtn = addBarButton(R.mipmap.full_screen, R.string.full_screen);
        // The cell's second child is the word under the button, present because full_screen is a
        // real string; entering and leaving full screen swap its text.
        mFullScreenLabel = (TextView) ((ViewGroup) mFullScreenBtn.getParent()).getChildAt(1); // its word
    }

    /** Adds a button to the bottom bar, with its word (labelRes, 0 for none); clicks go to onClick. */
    protected ImageView addBarButton(int iconRes, int labelRes) {
        // Bar buttons are 36x24dp icons with 9sp words and 2dp of space on each side.
        ImageView button = addButton(mBottomBar, iconRes, labelRes, dp(36), dp(24), 9, dp(2));
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return button;
    }

    /**
     * Adds a button of width x height to bar, in a cell of its own (the button's parent) with its word
     * (labelRes, 0 for none; of labelSp) under it that shows and hides with it, spacing to each side of the
     * cell; clicks go to onClick.
     */
    protected ImageView addButton(LinearLayout bar, int iconRes, int labelRes, int width, int height, float labelSp,
                                  int spacing) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(spacing, 0, spacing, dp(2));
        ImageView button = new LabeledImageView(getContext());
        // A generated id lets the word point at its button through setLabelFor, so accessibility
        // services read the word as the button's label.
        button.setId(View.generateViewId());
        button.setImageResource(iconRes);
        button.setOnClickListener(this);
        cell.addView(button, new LinearLayout.LayoutParams(width, height));
        if (labelRes != 0) {
            TextView label = new TextView(getContext());
            label.setText(labelRes);
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSp);
            label.setShadowLayer(2, 0, 0, Color.BLACK);
            label.setSingleLine(true);
            label.setLabelFor(button.getId());
            cell.addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        bar.addView(cell);
        return button;
    }

    protected int dp(float value) {
        // Rounds to the nearest pixel: 36dp at density 2.625 is 94.5, which gives 95.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** 16:9 unless the height is fixed by the parent (full screen, or a sized layout). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Applies only when the height is free and the width is known. Width 1080 gives a height
        // of 1080*9/16 = 607 by integer division. An exact height or an unspecified width passes
        // through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Gives the view its device and callback, and shows the device's state. */
    public void init(Context context, DeviceBean bean, IAddxViewCallback callback) {
        mCallback = callback;
        setDataSourceBean(bean);
        // Shows the state without starting playback or restarting a running player.
        setDeviceState(false, false);
    }

    /** In a split (grid) list, starting a player may stop another (toLimitMaxPlayerCount). */
    public void setSplitMode(boolean split) {
        mIsSplit = split;
    }

    public DeviceBean getDataSourceBean() {
        return mDataSourceBean;
    }

    public void setDataSourceBean(DeviceBean bean) {
        // The same serial number counts as the same device, so a fresh DeviceBean for it keeps the
        // loaded thumbnail. A different serial, or null on either side, clears the thumbnail and
        // loads it again.
        boolean newDevice = mDataSourceBean == null || bean == null
                || !TextUtils.equals(mDataSourceBean.getSerialNumber(), bean.getSerialNumber());
        mDataSourceBean = bean;
        if (newDevice) {
            mThumbImg = null;
            loadThumb();
        }
    }

    public IVideoPlayer getIAddxPlayer() {
        return mIAddxPlayer;
    }

    public boolean getMIsFullScreen() {
        return mIsFullScreen;
    }

    public String getMStopType() {
        return mStopType;
    }

    public void setMStopType(String stopType) {
        // Null becomes an empty string, so the log line in stopPlay never prints null.
        mStopType = stopType == null ? "" : stopType;
    }

    /** The device's last thumbnail, once loaded. */
    public Bitmap getThumbImg() {
        return mThumbImg;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == MediaPlayState.PLAYING;
    }

    @Override
    public boolean isPrepareing() {
        return mCurrentState == MediaPlayState.LOADING;
    }

    /** Remembers whether the player runs, for savePlayStatePlaying (e.g. across a pause). */
    public void savePlayState() {
        // Loading counts as running, so a start that is still under way is remembered too.
        mSavePlayStatePlaying = isPlaying() || isPrepareing();
    }

    public boolean savePlayStatePlaying() {
        return mSavePlayStatePlaying;
    }

    /** Plays (true) or mutes the camera's sound; applied now if playing, else when it plays. */
    public void updateLiveAudioToggleOn(boolean on) {
        mLiveAudioToggleOn = on;
        // If the player is not yet playing, updateState applies the setting once PLAYING arrives.
        if (mIAddxPlayer != null && isPlaying()) {
            mIAddxPlayer.audioEnable(on);
        }
    }

    @Override
    public void startPlay() {
        DeviceBean bean = mDataSourceBean;
        if (bean == null) {
            return;
        }
        // An offline or sleeping device gets its state line and no player.
        if (bean.isDeviceOffline() || bean.isDeviceSleep()) {
            refreshVideoView(bean);
            return;
        }
        if (!TextUtils.isEmpty(bean.getApDeviceSSID()) && mCallback != null) {
            // a hotspot camera is reached on its own network: the screen joins it (and logs in)
            mCallback.toConnectApDevice(bean.getUserSn());
        }
        // Called before the player is taken, so the screen can stop another view's player first.
        if (mCallback != null) {
            mCallback.toLimitMaxPlayerCount(mIsSplit, this);
        }
        // Listener and render view are set before startLive, so the first state events and frames
        // reach this view.
        mIAddxPlayer = AddxPlayerManager.getInstance().getPlayer(bean);
        mIAddxPlayer.setListener(this);
        mIAddxPlayer.setRenderView(mRenderView);
        LogUtils.d(TAG, "startPlay " + bean.getSerialNumber());
        // Switching to LOADING before startLive shows the spinner and makes isPrepareing true, so
        // a following stop sees a running player.
        updateState(MediaPlayState.LOADING);
        mIAddxPlayer.startLive(liveResolution(bean));
        if (mCallback != null) {
            mCallback.onStartPlay();
        }
    }

    @Override
    public void stopPlay() {
        LogUtils.d(TAG, "stopPlay " + (mDataSourceBean == null ? null : mDataSourceBean.getSerialNumber())
                + ", stopType=" + mStopType);
        // stopLive goes only to a running player, but the view moves to STOPPED in every case,
        // which redraws the idle view.
        if (mIAddxPlayer != null && (isPlaying() || isPrepareing())) {
            mIAddxPlayer.stopLive();
        }
        updateState(MediaPlayState.STOPPED);
    }

    /** The resolution to start with: the device's first reported one, else 1280x720. */
    protected String liveResolution(DeviceBean bean) {
        if (bean.getDeviceSupport() != null && bean.getDeviceSupport().getDeviceSupportResolution() != null) {
            List<String> resolutions = bean.getDeviceSupport().getDeviceSupportResolution();
            // The first entry whose parsed value contains an x wins. If none does, or the device
            // reports none, 1280x720 is used.
            for (String item : resolutions) {
                String value = Ratio.parseRatio(item);
                if (value.contains("x")) {
                    return value;
                }
            }
        }
        return A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.getValue();
    }

    /**
     * Shows bean's state. autoPlay starts the player if the device can play; reconnect restarts a
     * running one.
     */
    public void setDeviceState(boolean autoPlay, boolean reconnect) {
        // Redrawn first; while the player runs, refreshVideoView leaves the view as it is.
        refreshVideoView(mDataSourceBean);
        // With no device, or one offline or asleep, a running player is stopped; its STOPPED state
        // then draws the offline or sleep line.
        if (mDataSourceBean == null || mDataSourceBean.isDeviceOffline() || mDataSourceBean.isDeviceSleep()) {
            if (isPlaying() || isPrepareing()) {
                stopPlay();
            }
            return;
        }
        boolean running = isPlaying() || isPrepareing();
        if (running && reconnect) {
            // The old live stream is stopped before a new one starts, so the view passes through
            // STOPPED and then LOADING.
            stopPlay();
            startPlay();
        } else if (!running && autoPlay) {
            startPlay();
        }
    }

    /** The network changed: without it (false) a running player stops and says so. */
    public void updateStateAndUIWhenNetChange(boolean networkAvailable) {
        if (!networkAvailable) {
            if (isPlaying() || isPrepareing()) {
                stopPlay();
            }
            // Shown after stopPlay, because stopPlay's redraw would otherwise hide the line for an
            // online device.
            showStateTip(getContext().getString(R.string.network_error));
        } else {
            refreshVideoView(mDataSourceBean);
        }
    }

    /** Redraws the idle view for bean (thumbnail, play button, offline or sleep line). */
    public void refreshVideoView(DeviceBean bean) {
        // A different bean object replaces the data source, and its thumbnail reloads only if the
        // serial number differs.
        if (bean != null && bean != mDataSourceBean) {
            setDataSourceBean(bean);
        }
        // A running player's picture is never covered by the idle view.
        if (isPlaying() || isPrepareing()) {
            return;
        }
        mThumbImage.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        // Without a device, neither the play button nor the state line shows.
        if (bean == null) {
            mStartBtn.setVisibility(GONE);
            mStateTip.setVisibility(GONE);
        } else if (bean.isDeviceOffline()) {
            mStartBtn.setVisibility(GONE);
            showStateTip(getContext().getString(R.string.offline));
        } else if (bean.isDeviceSleep()) {
            mStartBtn.setVisibility(GONE);
            showStateTip(getContext().getString(R.string.sleep));
        } else {
            mStartBtn.setVisibility(VISIBLE);
            mStateTip.setVisibility(GONE);
        }
    }

    protected void showStateTip(String text) {
        mStateTip.setText(text);
        mStateTip.setVisibility(VISIBLE);
    }

    private void loadThumb() {
        // The placeholder goes up first, so an earlier device's picture does not stay on screen
        // while the new one loads.
        mThumbImage.setImageResource(R.mipmap.ic_camera_place_holder_big);
        final DeviceBean bean = mDataSourceBean;
        if (bean == null || TextUtils.isEmpty(bean.getThumbImgUrl())) {
            return;
        }
        try {
            // Loaded with the application context, so the load is not bound to one activity's
            // life.
            Glide.with(getContext().getApplicationContext()).load(bean.getThumbImgUrl()).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A result that arrives after the device changed is dropped, so an old
                            // picture cannot cover the new device.
                            if (bean == mDataSourceBean) {
                                mThumbImg = resource;
                                mThumbImage.setImageBitmap(resource);
                            }
                        }
                    });
        } catch (RuntimeException e) {
            // If loading fails, the placeholder stays.
            LogUtils.w(TAG, "thumbnail not loaded: " + e);
        }
    }

    // ---- full screen ----

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public ImageView getFullScreenBtn() {
        return mFullScreenBtn;
    }

    /** Moves the view into the activity's content, landscape (reversed when isReverse). */
    public void startFullScreen(boolean isReverse) {
        Activity activity = CommonUtil.scanForActivity(getContext());
        // Ignored when already full screen, when no activity is found, or when the view has no
        // ViewGroup parent to return to.
        if (mIsFullScreen || activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        mNormalParent = (ViewGroup) getParent();
        // Index and layout params are read before removeView, while the view is still a child;
        // backToNormal needs them to put it back in the same place.
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalLayoutParams = getLayoutParams();
        mNormalOrientation = activity.getRequestedOrientation();
        mNormalParent.removeView(this);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Landscape is requested only after the move, and the orientation saved above comes back
        // in backToNormal.
        activity.setRequestedOrientation(isReverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mIsFullScreen = true;
        mFullScreenLabel.setText(R.string.exit_full_screen);
        onFullScreenChanged(true);
    }

    /** Puts the view back where it was, in the orientation it had. */
    public void backToNormal() {
        if (!mIsFullScreen) {
            return;
        }
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mNormalParent != null) {
            // The old parent may have fewer children by now: index 3 with 2 children left adds the
            // view at 2, the end.
            int index = Math.min(mNormalIndex, mNormalParent.getChildCount());
            mNormalParent.addView(this, index, mNormalLayoutParams);
        }
        if (activity != null) {
            // Restores the orientation recorded in startFullScreen.
            activity.setRequestedOrientation(mNormalOrientation);
        }
        mIsFullScreen = false;
        // Cleared so the old parent is not held once the view is back.
        mNormalParent = null;
        mFullScreenLabel.setText(R.string.full_screen);
        onFullScreenChanged(false);
    }

    /** For subclasses that show other controls in full screen. */
    protected void onFullScreenChanged(boolean fullScreen) {
    }

    /** Stops rendering for good (the screen is closing). */
    public void releaseRenderView() {
        mRenderView.release();
    }

    @Override
    public void onClick(View v) {
        if (v == mStartBtn) {
            // The callback can veto the start by returning false; without a callback, the tap
            // always plays.
            if (mCallback == null || mCallback.onClickStart(v, mDataSourceBean)) {
                startPlay();
            }
        } else if (v == mStateTip) {
            // A tap on the state line retries only for a device that can play, so the offline and
            // sleep lines do nothing.
            if (mDataSourceBean != null && !mDataSourceBean.isDeviceOffline() && !mDataSourceBean.isDeviceSleep()
                    && (mCallback == null || mCallback.onClickErrorTip(v, mDataSourceBean))) {
                startPlay();
            }
        } else if (v == mFullScreenBtn) {
            if (mIsFullScreen) {
                backToNormal();
            } else {
                // The callback hears of the tap before the move, and full screen from the button
                // always uses normal landscape.
                if (mCallback != null) {
                    mCallback.onClickFullScreen(v, mDataSourceBean);
                }
                startFullScreen(false);
            }
        }
    }

    // ---- player events (any thread) ----

    @Override
    public void onPlayerState(final int state, final A4xCommonEntity.ErrorMessage errorMessage) {
        mMainHandler.post(() -> {
            if (state == MediaPlayState.ERROR) {
                updateState(state);
                // updateState(ERROR) redraws the idle view, which hides the line for an online
                // device, so the error text is set after it. A timeout gets its own text, and
                // every other error gets the retry text.
                showStateTip(getContext().getString(errorMessage == A4xCommonEntity.ErrorMessage.ERR_TIMEOUT
                        ? R.string.network_timeout : R.string.open_fail_retry));
            } else if (state == MediaPlayState.LOADING || state == MediaPlayState.PLAYING
                    || state == MediaPlayState.STOPPED || state == MediaPlayState.IDLE) {
                // Any other state value is ignored.
                updateState(state);
            }
        });
    }

    /** Sets the view's state and shows it; the callback hears of changes. */
    protected void updateState(int state) {
        int old = mCurrentState;
        mCurrentState = state;
        switch (state) {
            case MediaPlayState.LOADING:
                mStartBtn.setVisibility(GONE);
                mStateTip.setVisibility(GONE);
                mLoadingView.setVisibility(VISIBLE);
                break;
            case MediaPlayState.PLAYING:
                mLoadingView.setVisibility(GONE);
                mStartBtn.setVisibility(GONE);
                mStateTip.setVisibility(GONE);
                // Hiding the thumbnail uncovers the render view beneath it.
                mThumbImage.setVisibility(GONE);
                if (mIAddxPlayer != null) {
                    // The remembered sound setting is applied each time playback starts.
                    mIAddxPlayer.audioEnable(mLiveAudioToggleOn);
                }
                break;
            default:
                // STOPPED, IDLE and ERROR all redraw the idle view.
                refreshVideoView(mDataSourceBean);
                break;
        }
        // A repeat of the same state redraws but is not reported.
        if (old != state) {
            // The subclass hook runs before the callback.
            onStateChanged(state, old);
            if (mCallback != null) {
                mCallback.onPlayStateChanged(state, old);
            }
        }
    }

    /** For subclasses that react to state changes. */
    protected void onStateChanged(int state, int oldState) {
    }

    /**
     * Speed, report and microphone events are not used by this base view; subclasses can override
     * them.
     */
    @Override
    public void onDownloadSpeedUpdate(int speed) {
    }

    @Override
    public void onReport(String topic, IA4xLogReportListener.ReportInfo info) {
    }

    @Override
    public void onMicFrame(byte[] data) {
    }

    @Override
    public void onDeviceMsgPush(String op, Object data) {
        // Device messages are only logged here.
        LogUtils.d(TAG, "device push " + op + ": " + data);
    }
}
