package com.a4x.player;

/**
 * One camera's player: live view and SD-card playback over WebRTC, two-way audio, recording,
 * screenshots, and the device commands sent over the data channel. States are
 * IA4xOnPlayerStateListener.MediaPlayState values.
 */
public interface IA4xMediaPlayer {
    void setAVOptions(A4xAVOptions options);

    /** Plays (true) or mutes (false) the camera's audio. */
    void audioEnable(boolean enable);

    /** Playout gain of the camera's audio, 0..10. */
    void setVolume(double volume);

    /** The same for callers holding a float. */
    default void setVolume(float volume) {
        setVolume((double) volume);
    }

    void startLive(String resolution);

    /** Stops the live view; the connection is kept afterCloseSecs (0..20) for a quick restart. */
    void stopLive(int afterCloseSecs);

    /** In hotspot mode, keeps the connection open after a stop. */
    void setKeepalive();

    void setRenderView(A4xVideoViewRender view);

    int getPlayerState();

    void setPlayerStateListener(IA4xOnPlayerStateListener listener);

    void setDevDataPushListener(A4xCommonEntity.IDeviceDataPushListener listener);

    void setResolution(String resolution, A4xCommonEntity.IPlayerCallback callback);

    void setEncodeVideoListener(A4xEncodeAVListener listener);

    void setDecodeVideoListener(A4xDecodeVideoListener listener);

    void setLocalAudioListener(A4xCommonEntity.ILocalAudioListener listener);

    void setLogReportListener(IA4xLogReportListener listener);

    void setWhiteLight(Boolean lightOn, A4xCommonEntity.IPlayerCallback callback);

    void triggerAlarm(A4xCommonEntity.IPlayerCallback callback);

    /** Turns the camera head: roll is the pan (yaw) step, pitch the tilt step. */
    void PTZControl(float roll, float pitch, A4xCommonEntity.IPlayerCallback callback);

    /** Asks the device for its current position to keep as preset name; the callback gets it. */
    void addPreset(String name, String filepath, A4xCommonEntity.IPlayerCallback callback);

    void deletePreset(String name, int index, A4xCommonEntity.IPlayerCallback callback);

    void getPreset(String direction, A4xCommonEntity.IPlayerCallback callback);

    /** Moves the camera head to a preset position (its coordinate). */
    void setPreset(String name);

    /** Sends (true) or stops sending (false) the microphone to the camera. */
    void speakEnable(boolean enable);

    /** Times in seconds since the epoch. */
    void dayHasRecord(long startTime, long endTime, A4xCommonEntity.IHaveRecordDayCallback callback);

    /** Times in seconds since the epoch. */
    void getRecordFileList(long startTime, long endTime, A4xCommonEntity.IVideoRecordCallback callback);

    void startPlayback(long recordStartTime);

    void stopPlayback(int afterCloseSecs);

    /** Records what is playing into filepath; 0 when recording started. */
    int startRecord(String filepath, A4xCommonEntity.IPlayerCallback callback);

    void stopRecord(A4xCommonEntity.IPlayerCallback callback);

    /** Captures the next rendered frame; -1 when that cannot be done. */
    int screenshot(A4xCommonEntity.IScreenshotComplete complete);

    void release();

    /** Hotspot mode: the camera at apaddr is reached directly, as user userid. */
    void initAPMode(String apaddr, String userid);

    void setAPToken(String token);

    void setSignalMessageListener(A4xCommonEntity.ISignalMessageListener listener);

    int sendSignalMessage(byte[] data, int size, Boolean hasTail);

    void closeSignalSocket();

    void switchHandsetAndSpeaker(Boolean isHandset);

    /** Keeps the player's connection log in filename (written when a session fails). */
    void setLogLevel(int level, String filename);

    void setDeviceModel(A4xCommonEntity.DeviceModel deviceModel);
}
