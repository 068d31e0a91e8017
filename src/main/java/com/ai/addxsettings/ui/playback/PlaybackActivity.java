// Playback of the recordings on a device's SD card: the recordings of one day (previous/next day buttons)
// are listed from the device over the player's data channel; a tap plays that recording in the video view.
// Playback stops when the page leaves the screen or when "event_stop_all_player" is posted (a doorbell
// call takes over).
package com.ai.addxsettings.ui.playback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xVideoViewRender;
import com.a4x.player.IA4xLogReportListener;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.SdcardPlaybackEntry;
import com.ai.addx.model.response.GetSdHasVideoDayResponse;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxsettings.R;
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager;
import com.ai.addxvideo.addxvideoplay.addxplayer.IAddxPlayerStateListener;
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer;
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerCallBack;
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap;
import com.blankj.rxbus.RxBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Of the player listener methods, only onPlayerState does anything; it is how the loading and
 * error text gets updated.
 */
public class PlaybackActivity extends BaseToolBarActivity implements IAddxPlayerStateListener {
    /**
     * These are compared with the state codes the player reports. Only loading and error have
     * text; any other code hides the state line.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_ERROR = 4;

    private DeviceBean mDevice;
    private IVideoPlayer mPlayer;
    private int mPlayerState;
    /**
     * This holds midnight of the day on show, in the default time zone; changeDay moves it and
     * loadRecords reads it.
     */
    private final Calendar mDay = Calendar.getInstance();
    private RecordAdapter mAdapter;
    private TextView mDayText;
    private TextView mStateText;

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.sdcard_playback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without the "DEVICE_BEAN" extra the page finishes. addListeners repeats the null check
        // so that it does nothing on this path.
        mDevice = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        if (mDevice == null) {
            finish();
            return;
        }
        mDayText = findViewById(R.id.tv_day);
        mStateText = findViewById(R.id.tv_play_state);
        RecyclerView list = findViewById(R.id.rv_records);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecordAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> play(mAdapter.getItem(position)));
        list.setAdapter(mAdapter);

        // The player comes from the manager for this device. The render view added to the
        // container is handed to the player, so the video draws there.
        mPlayer = AddxPlayerManager.getInstance().getPlayer(mDevice);
        mPlayer.setListener(this);
        A4xVideoViewRender render = new A4xVideoViewRender(this);
        ((FrameLayout) findViewById(R.id.video_container)).addView(render,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayer.setRenderView(render);
        // Resetting to midnight makes the requested range run over the whole day, from 00:00.
        startOfDay(mDay);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        if (mDevice == null) {
            return;
        }
        findViewById(R.id.tv_prev_day).setOnClickListener(v -> changeDay(-1));
        findViewById(R.id.tv_next_day).setOnClickListener(v -> changeDay(1));
        // The subscription is keyed to this activity and is removed in onDestroy.
        RxBus.getDefault().subscribe(this, "event_stop_all_player", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                stop();
            }
        });
        loadRecords();
    }

    /** True while this page plays (or prepares to play) the device with this serial number. */
    public boolean currentPlayerIsPlayingOrPreparing(String serialNumber) {
        // This is true only when the serial numbers match and the player is either playing or
        // preparing.
        return mPlayer != null && mDevice != null && mDevice.getSerialNumber() != null
                && mDevice.getSerialNumber().equals(serialNumber)
                && (mPlayer.isPlaying() || mPlayer.isPreparing());
    }

    private static void startOfDay(Calendar day) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
    }

    private void changeDay(int days) {
        // Working on a clone leaves mDay untouched when a move is refused. A day whose midnight is
        // after now is refused, so the next-day button stops at today.
        Calendar next = (Calendar) mDay.clone();
        next.add(Calendar.DAY_OF_YEAR, days);
        if (next.getTimeInMillis() > System.currentTimeMillis()) {
            return;
        }
        mDay.setTimeInMillis(next.getTimeInMillis());
        // Any running playback stops before the new day's list is requested.
        stop();
        loadRecords();
    }

    private void loadRecords() {
        mDayText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(mDay.getTime()));
        // The list is cleared and the empty hint hidden while the request runs, so a failed load
        // leaves an empty list with no hint.
        mAdapter.setNewData(new ArrayList<GetSdHasVideoDayResponse.DataBean.VideoInfoEntity>());
        findViewById(R.id.tv_empty).setVisibility(View.GONE);
        SdcardPlaybackEntry day = new SdcardPlaybackEntry();
        day.setStartTime(mDay.getTimeInMillis());
        // The day ends one millisecond before the next midnight: start + 86,400,000 − 1, that is
        // 23:59:59.999.
        day.setEndTime(mDay.getTimeInMillis() + 24L * 3600 * 1000 - 1);
        // If the user changes day before the answer arrives, this captured day no longer matches
        // mDay, and the late list is dropped. A finishing page also ignores the answer.
        final long shownDay = mDay.getTimeInMillis();
        WebrtcPlayerWrap.RecordResponseCallback callback = new WebrtcPlayerWrap.RecordResponseCallback();
        callback.setComplete(new PlayerCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void completed(Object data) {
                // Both callbacks post to the UI thread before touching views.
                runOnUiThread(() -> {
                    if (isFinishing() || shownDay != mDay.getTimeInMillis()) {
                        return;
                    }
                    // The result is cast to a list of records without a check and copied into a
                    // new list before it goes to the adapter.
                    List<GetSdHasVideoDayResponse.DataBean.VideoInfoEntity> records =
                            new ArrayList<>((List<GetSdHasVideoDayResponse.DataBean.VideoInfoEntity>) data);
                    mAdapter.setNewData(records);
                    findViewById(R.id.tv_empty).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void error(Integer errorCode, String errorMsg, Throwable throwable) {
                // On error only a toast is shown; the list stays empty from the clear above.
                runOnUiThread(() -> ToastUtils.showShort(R.string.network_error));
            }
        });
        mPlayer.getSDVideoList(day, callback);
    }

    private void play(GetSdHasVideoDayResponse.DataBean.VideoInfoEntity record) {
        if (record == null) {
            return;
        }
        // Stopping first means only one recording plays at a time; the record's start time tells
        // the player where to begin.
        stop();
        mPlayer.startSdcard(record.getStartTime());
    }

    private void stop() {
        // stopSdcard is called only while the player is playing or preparing, so a stop on an idle
        // player does nothing.
        if (mPlayer != null && (mPlayer.isPlaying() || mPlayer.isPreparing())) {
            mPlayer.stopSdcard(0);
        }
    }

    private void showState() {
        if (mPlayerState == STATE_LOADING) {
            mStateText.setVisibility(View.VISIBLE);
            mStateText.setText(R.string.loading);
        } else if (mPlayerState == STATE_ERROR) {
            mStateText.setVisibility(View.VISIBLE);
            mStateText.setText(R.string.play_failed);
        } else {
            mStateText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerState(int state, A4xCommonEntity.ErrorMessage errorMessage) {
        // The state is stored on the UI thread; while the page is finishing, the stored state is
        // not drawn.
        runOnUiThread(() -> {
            mPlayerState = state;
            if (!isFinishing()) {
                showState();
            }
        });
    }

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
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops playback, and nothing here restarts it when the page returns.
        stop();
    }

    @Override
    protected void onDestroy() {
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private class RecordAdapter extends BaseQuickAdapter<GetSdHasVideoDayResponse.DataBean.VideoInfoEntity, BaseViewHolder> {
        /**
         * One formatter per adapter, used only from convert on the UI thread.
         */
        private final SimpleDateFormat mTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        RecordAdapter() {
            super(R.layout.item_common_check);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetSdHasVideoDayResponse.DataBean.VideoInfoEntity item) {
            // The start time is treated as seconds: multiplying by 1000L gives milliseconds,
            // computed as a long. It is shown as HH:mm:ss in the default time zone.
            helper.setText(R.id.tv_name, mTime.format(new Date(item.getStartTime() * 1000L)));
            // The shared row layout has a check icon, which this list hides.
            helper.setVisible(R.id.iv_check, false);
        }
    }
}
