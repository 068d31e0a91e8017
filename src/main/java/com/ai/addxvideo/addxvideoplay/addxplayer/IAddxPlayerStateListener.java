package com.ai.addxvideo.addxvideoplay.addxplayer;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.IA4xLogReportListener;

/**
 * What a player tells its view: state changes (IA4xOnPlayerStateListener.MediaPlayState values),
 * the download speed, session reports, microphone frames and device pushes.
 */
public interface IAddxPlayerStateListener {
    void onPlayerState(int state, A4xCommonEntity.ErrorMessage errorMessage);

    /** Bytes per second. */
    void onDownloadSpeedUpdate(int speed);

    void onReport(String topic, IA4xLogReportListener.ReportInfo info);

    void onMicFrame(byte[] data);

    void onDeviceMsgPush(String op, Object data);
}
