package com.ai.addxvideo.addxvideoplay.addxplayer;

import android.view.SurfaceView;

import com.a4x.player.A4xCommonEntity;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.SdcardPlaybackEntry;
import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addxbase.IDeviceClient;

import java.util.List;

/**
 * A camera player as the app's views use it: live view and SD-card playback, audio and talk,
 * recording and screenshots, and the device commands (white light, alarm, resolution, head
 * movement and preset positions).
 */
public interface IVideoPlayer {
    void setDataSource(DeviceBean source);

    void setVolume(float volume);

    /** Loading or playing (any state but idle and closed). */
    boolean isPreparing();

    boolean isPlaying();

    void audioEnable(boolean isOpen);

    void speakEnable(boolean isOpen);

    void startLive(String resolution);

    void stopLive();

    void release();

    void screenShot(ScreenSpotCallBack screenSpotCallBack);

    void dayHasVideo(SdcardPlaybackEntry sdCardBean, A4xCommonEntity.IHaveRecordDayCallback callback);

    void setRenderView(SurfaceView surfaceView);

    void setListener(IAddxPlayerStateListener listener);

    void startSdcard(long startTime);

    void stopSdcard(int delayReleaseTime);

    void setWhiteLight(Boolean isOpen, A4xCommonEntity.IPlayerCallback playerCallBack);

    void setResolution(String resolution, A4xCommonEntity.IPlayerCallback response);

    /** Returns the file being recorded. */
    String startRecord(A4xCommonEntity.IPlayerCallback callback);

    void stopRecord(A4xCommonEntity.IPlayerCallback callback);

    void getSDVideoList(SdcardPlaybackEntry sdCardBean, A4xCommonEntity.IVideoRecordCallback response);

    void setAlarm(A4xCommonEntity.IPlayerCallback callback);

    PlayerStatsInfo getPlayerStatInfo();

    void switchHandsetAndSpeaker(Boolean open);

    /** Moves the camera head to a preset position (its coordinate). */
    void setPreLocationPoint(String point);

    void getPreLocationPoints(String serialNumber,
                              IDeviceClient.ResultListener<List<PreLocationResponse.DataBean.PreLocationBean>> callBack);

    void addPreLocationPoint(String rotationPointName, String serialNumber, IDeviceClient.ResultListener<String> callBack);

    void deletePreLocationPoint(String serialNumber, int pointId, IDeviceClient.ResultListener<Object> callBack);

    void setKeepAlive();

    void setPtz(float prePan, float preTilt, A4xCommonEntity.IPlayerCallback calback);

    /** A frame of the microphone audio being sent to the camera. */
    void onMicFrame(byte[] data);
}
