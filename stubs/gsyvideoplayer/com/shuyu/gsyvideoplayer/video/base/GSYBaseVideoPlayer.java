/*
 * Builds its children in code, whereas the library's player inflates them from the layout resource
 * that getLayoutId() returns, so subclasses here cannot swap the layout that way.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.lang.reflect.Constructor;

/**
 * Stand-in for GSYVideoPlayer, which no registry serves: a video view. Children, made in code: a TextureView
 * the video is drawn on, a top bar with a back button and the title, and a full-screen button at the bottom
 * end. startPlayLogic() makes the view its manager's listener and prepares the URL given to setUp (usually
 * through GSYVideoOptionBuilder); media events come back through GSYMediaPlayerListener and are reported to
 * the VideoAllCallBack with objects {title, player} (plus the error text for onPlayError).
 *
 * startWindowFullscreen adds a copy of this view (same class, made with its (Context) constructor) with id
 * GSYVideoManager.FULLSCREEN_ID over the activity's content; the copy becomes the manager's listener and this
 * view its lastListener until onBackFullscreen (the copy's back or full-screen button, or
 * GSYVideoManager.backFromWindowFull) removes it and restores the window.
 *
 * Cache, touch gestures, Wi-Fi tip, full-screen animation and auto-rotation are not implemented: their
 * options are only kept in the protected fields for subclasses.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {

    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PLAYING = 2;
    protected static final int STATE_PAUSE = 3;
    protected static final int STATE_COMPLETE = 4;
    protected static final int STATE_ERROR = 5;

    protected TextureView mTextureView;
    protected LinearLayout mTopContainer;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mFullscreenButton;

    protected String mUrl;
    protected String mTitle = "";
    protected VideoAllCallBack mVideoAllCallBack;
    protected int mDismissControlTime = 2500;
    protected boolean mStartAfterPrepared = true;
    protected int mEnlargeImageRes;
    protected int mShrinkImageRes;
    protected boolean mLockLand;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected boolean mCacheWithPlay;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedShowWifiTip = true;

    protected int mCurrentState = STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;

    private GSYBaseVideoPlayer mFullPlayer;  // on the normal view while its copy is shown
    private GSYBaseVideoPlayer mSmallPlayer; // on the copy: the view it stands for
    private Surface mSurface;
    private long mPausePosition;
    private boolean mHidStatusBar;
    private boolean mHidActionBar;
    private int mSavedUiFlags;
    private boolean mChangedOrientation;
    private int mSavedOrientation;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (manager().listener() == GSYBaseVideoPlayer.this) {
                    manager().setDisplay(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (manager().listener() == GSYBaseVideoPlayer.this) {
                    manager().setDisplay(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mBackButton.setVisibility(GONE);
        mBackButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                onBackFullscreen();
            }
        });
        mTopContainer.addView(mBackButton, new LinearLayout.LayoutParams(size, size));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTextView.setPadding(size / 4, 0, size / 4, 0);
        mTopContainer.addView(mTitleTextView,
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.TOP));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                onBackFullscreen();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        addView(mFullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
    }

    /** The manager this view plays through; the full-screen copy always uses its normal view's. */
    public GSYVideoBaseManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    private GSYVideoBaseManager manager() {
        return mSmallPlayer != null ? mSmallPlayer.getGSYVideoManager() : getGSYVideoManager();
    }

    // ---- options (GSYVideoOptionBuilder.build) ----

    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
        updateFullscreenButton();
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
        updateFullscreenButton();
    }

    /** Whether full screen turns the activity to landscape (not for portrait videos). */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    // ---- views ----

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public int getEnlargeImageRes() {
        return mEnlargeImageRes;
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes;
    }

    /** True on the full-screen copy. */
    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** The full-screen copy while it is shown, else this view. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /** True while full screen shows a video taller than wide (the activity is then not rotated). */
    public boolean isVerticalFullByVideoSize() {
        return isFullState() && isVideoPortrait();
    }

    private boolean isVideoPortrait() {
        GSYMediaPlayerListener l = manager().listener();
        boolean current = l != null && (l == this || l == mFullPlayer || l == mSmallPlayer);
        return current && manager().getVideoHeight() > manager().getVideoWidth();
    }

    protected void updateFullscreenButton() {
        int res = mIfCurrentIsFullscreen ? mShrinkImageRes : mEnlargeImageRes;
        if (res != 0) {
            mFullscreenButton.setImageResource(res);
        }
    }

    /** Records the state; subclasses extend it to update their UI. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        setKeepScreenOn(state == STATE_PLAYING);
    }

    // ---- playback ----

    /** Takes over the manager (stopping the view it played for) and prepares the URL from setUp. */
    public void startPlayLogic() {
        GSYVideoBaseManager manager = manager();
        GSYMediaPlayerListener old = manager.listener();
        if (old != null && old != this) {
            old.onCompletion();
        }
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(STATE_ERROR);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mUrl, mTitle, this, "no url");
            }
            return;
        }
        manager.setDisplay(mSurface);
        mPausePosition = 0;
        setStateAndUi(STATE_PREPARING);
        manager.prepare(getContext(), mUrl);
    }

    private void startPlaying() {
        manager().start();
        setStateAndUi(STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onVideoPlaying();
        }
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != STATE_PREPARING) {
            return;
        }
        setStateAndUi(STATE_PAUSE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
        if (mStartAfterPrepared && mCurrentState == STATE_PAUSE) {
            startPlaying();
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(STATE_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        setStateAndUi(STATE_NORMAL);
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this, "what=" + what + ", extra=" + extra);
        }
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == STATE_PLAYING) {
            mPausePosition = manager().getCurrentPosition();
            manager().pause();
            setStateAndUi(STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    @Override
    public void onVideoResume(boolean seek) {
        if (mCurrentState == STATE_PAUSE) {
            if (seek && mPausePosition > 0) {
                manager().seekTo(mPausePosition);
            }
            startPlaying();
        }
    }

    @Override
    public boolean isFullState() {
        return mIfCurrentIsFullscreen || mFullPlayer != null;
    }

    @Override
    public boolean isStarted() {
        return mCurrentState == STATE_PREPARING || mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSE;
    }

    // ---- full screen ----

    /**
     * Shows a full-screen copy of this view over the activity's content and returns it; actionBar / statusBar
     * hide the framework action bar / the status bar meanwhile. Called again while shown, it only re-applies
     * the orientation.
     */
    @SuppressWarnings("deprecation")
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mSmallPlayer != null) {
            return this;
        }
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return null;
        }
        if (mFullPlayer != null) {
            applyFullscreenOrientation(activity);
            return mFullPlayer;
        }
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View old = content.findViewById(getFullId());
        if (old instanceof GSYMediaPlayerListener) {
            ((GSYMediaPlayerListener) old).onBackFullscreen();
        } else if (old != null) {
            content.removeView(old);
        }

        GSYBaseVideoPlayer full = createFullscreenPlayer(activity);
        full.setId(getFullId());
        full.mSmallPlayer = this;
        full.mIfCurrentIsFullscreen = true;
        full.setUp(mUrl, mCacheWithPlay, mTitle);
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mDismissControlTime = mDismissControlTime;
        full.mStartAfterPrepared = mStartAfterPrepared;
        full.mEnlargeImageRes = mEnlargeImageRes;
        full.mShrinkImageRes = mShrinkImageRes;
        full.mLockLand = mLockLand;
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.mIsTouchWiget = mIsTouchWiget;
        full.mIsTouchWigetFull = mIsTouchWigetFull;
        full.mRotateViewAuto = mRotateViewAuto;
        full.mShowFullAnimation = mShowFullAnimation;
        full.mNeedShowWifiTip = mNeedShowWifiTip;
        full.mPausePosition = mPausePosition;
        full.mBackButton.setVisibility(VISIBLE);
        full.updateFullscreenButton();
        full.setStateAndUi(mCurrentState);
        mFullPlayer = full;
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        Window window = activity.getWindow();
        mHidStatusBar = statusBar && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        if (mHidStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = activity.getActionBar();
        mHidActionBar = actionBar && bar != null && bar.isShowing();
        if (mHidActionBar) {
            bar.hide();
        }
        mSavedUiFlags = window.getDecorView().getSystemUiVisibility();
        CommonUtil.hideNavKey(activity);
        mChangedOrientation = false;
        applyFullscreenOrientation(activity);

        GSYVideoBaseManager manager = getGSYVideoManager();
        if (manager.listener() == this) {
            manager.setLastListener(this);
            manager.setListener(full);
            manager.setDisplay(full.mSurface);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    private void applyFullscreenOrientation(Activity activity) {
        if (!mLockLand || isVideoPortrait()) {
            return;
        }
        if (!mChangedOrientation) {
            mSavedOrientation = activity.getRequestedOrientation();
            mChangedOrientation = true;
        }
        activity.setRequestedOrientation(getFullscreenOrientation());
    }

    /** The orientation full screen requests when setLockLand(true). */
    protected int getFullscreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /** Id given to the full-screen copy. */
    protected int getFullId() {
        return GSYVideoManager.FULLSCREEN_ID;
    }

    /** Makes the full-screen copy: by default a new instance of this class through its (Context) constructor. */
    protected GSYBaseVideoPlayer createFullscreenPlayer(Context context) {
        // The library's player instead creates the copy through a (Context, Boolean) constructor
        // that marks it full screen. Here subclasses need a public (Context) constructor, and
        // startWindowFullscreen sets the full-screen flag afterwards.
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a public (Context) constructor", e);
        }
    }

    /** Removes the full-screen copy, restores the window and takes the playback back; on the copy, the same. */
    @Override
    @SuppressWarnings("deprecation")
    public void onBackFullscreen() {
        if (mIfCurrentIsFullscreen) {
            if (mSmallPlayer != null) {
                mSmallPlayer.onBackFullscreen();
            } else if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            return;
        }
        GSYBaseVideoPlayer full = mFullPlayer;
        if (full == null) {
            return;
        }
        mFullPlayer = null;
        ViewGroup parent = (ViewGroup) full.getParent();
        if (parent != null) {
            parent.removeView(full);
        }
        Activity activity = CommonUtil.scanForActivity(full.getContext());
        if (activity != null) {
            Window window = activity.getWindow();
            if (mHidStatusBar) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            ActionBar bar = activity.getActionBar();
            if (mHidActionBar && bar != null) {
                bar.show();
            }
            window.getDecorView().setSystemUiVisibility(mSavedUiFlags);
            if (mChangedOrientation) {
                activity.setRequestedOrientation(mSavedOrientation);
            }
        }
        mHidStatusBar = false;
        mHidActionBar = false;
        mChangedOrientation = false;

        GSYVideoBaseManager manager = getGSYVideoManager();
        if (manager.listener() == full) {
            manager.setListener(this);
            manager.setDisplay(mSurface);
        }
        if (manager.lastListener() == this) {
            manager.setLastListener(null);
        }
        mPausePosition = full.mPausePosition;
        setStateAndUi(full.mCurrentState);
        full.mSmallPlayer = null;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }
}
