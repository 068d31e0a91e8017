package com.ai.addxvideo.addxvideoplay;

import android.view.View;

import com.ai.addx.model.DeviceBean;

/**
 * What a video view asks of or tells its screen. The onClick* methods that return boolean decide
 * whether the view goes on (true: it starts playing).
 */
public interface IAddxViewCallback {
    /** currentState, oldState: IA4xOnPlayerStateListener.MediaPlayState values. */
    void onPlayStateChanged(int currentState, int oldState);

    void onStartPlay();

    void onClickFullScreen(View v, DeviceBean bean);

    boolean onClickStart(View v, DeviceBean bean);

    boolean onClickErrorTip(View v, DeviceBean bean);

    boolean onClickUnderline(View v, DeviceBean bean);

    void onClickRefresh(View v);

    void onToSetting(DeviceBean bean);

    void onBackPressed();

    /** Before starting: lets the screen stop another player when too many play at once. */
    void toLimitMaxPlayerCount(boolean isSplit, IAddxView addxView);

    void toLibrary(DeviceBean bean);

    void toShare(DeviceBean bean);

    void isSupportGuide();

    /** A hotspot (AP) camera must be joined before it can play. */
    void toConnectApDevice(String userSn);
}
