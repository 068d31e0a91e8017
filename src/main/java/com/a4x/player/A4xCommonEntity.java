package com.a4x.player;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The player SDK's shared value types, enums and callback interfaces: network mode, signalling
 * state, error codes, device events, resolutions and the callbacks of the player's requests.
 */
public class A4xCommonEntity {

    /** WIFI: the camera is reached through the cloud (ticket + signalling server). AP: directly on its hotspot. */
    public enum NetworkMode {
        NET_MODE_WIFI,
        NET_MODE_AP
    }

    /** Signalling connection state; same order as the internal A4xSignal.SignalConnState. */
    public enum A4xSignalConnState {
        SIGNAL_IDLE,
        SIGNAL_CONNECTING,
        SIGNAL_CONNECTED,
        SIGNAL_RECONNECTING,
        SIGNAL_DISCONNECT,
        SIGNAL_CLOSED
    }

    /**
     * Error codes given with player states. index is the code: the server's result codes for an
     * expired or taken-over login, the signalling close codes for the connection limits.
     */
    public enum ErrorMessage {
        ERR_OK(0, "ok"),
        ERR_IN_PROGRESS(1, "in progress"),
        ERR_FAILED(-1, "failed"),
        ERR_TIMEOUT(-2, "timeout"),
        ERR_LOG_IN_EXPIRED(-1023, "login expired"),
        ERR_ACCOUNT_GET_KICKED(-1024, "account logged in elsewhere"),
        ERR_MAX_LIMIT_CONNECTION(3002, "device reached its connection limit"),
        ERR_WEBSOCKET_HAVE_EXIST(3004, "a signalling connection already exists");

        public final int index;
        public final String message;

        ErrorMessage(int index, String message) {
            this.index = index;
            this.message = message;
        }
    }

    /** States a device reports during SD-card playback; index equals ordinal. */
    public enum DeviceState {
        NORMAL(0),
        SDCARD_INVALID(1),
        SDCARD_NOT_EXIST(2),
        SDCARD_NEED_FORMAT(3),
        NO_RECORD(4),
        PLAYBACK_FINISHED(5),
        PLAYBACK_LIMIT(6),
        INTERNAL_ERROR(7);

        private final int index;

        DeviceState(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /** Resolutions as the device names them ("<width>x<height>", or "auto"). */
    public enum VideoResolution {
        VIDEO_SIZE_AUTO("auto"),
        VIDEO_SIZE_640x360("640x360"),
        VIDEO_SIZE_640x480("640x480"),
        VIDEO_SIZE_960x720("960x720"),
        VIDEO_SIZE_1280x720("1280x720"),
        VIDEO_SIZE_1280x960("1280x960"),
        VIDEO_SIZE_1920x1080("1920x1080"),
        VIDEO_SIZE_2048x1440("2048x1440"),
        VIDEO_SIZE_2048x1536("2048x1536"),
        VIDEO_SIZE_2304x1296("2304x1296"),
        VIDEO_SIZE_2560x1440("2560x1440"),
        VIDEO_SIZE_3840x2160("3840x2160"),
        VIDEO_SIZE_7680x4320("7680x4320");

        private final String value;

        VideoResolution(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Pushed with action "replayDevReport" (or a failed playback start). */
    public static class DeviceEventReport {
        public String action;
        public DeviceState eventType;

        @Override
        public String toString() {
            return "DeviceEventReport{action=" + action + ", eventType=" + eventType + "}";
        }
    }

    /** Pushed with action "replaySeek": the playback position the device moved to. */
    public static class RecordPlaySeekPos {
        public String action;
        public long seekTime;

        @Override
        public String toString() {
            return "RecordPlaySeekPos{action=" + action + ", seekTime=" + seekTime + "}";
        }
    }

    /** What the player needs to know of the device model: its serial number and resolutions. */
    public static class DeviceModel {
        public String sn;
        public String[] supportResolution;
    }

    /** The hotspot (AP) connection: the camera's address, our user id and the token it issued. */
    public static class APModeParameter {
        public String apAddr;
        public String userId;
        public String token;

        @Override
        public String toString() {
            return "APModeParameter{apAddr=" + apAddr + ", userId=" + userId + "}";
        }
    }

    /** One recorded span on the SD card, in milliseconds since the epoch. */
    public static class RecordSlice {
        public long startTime;
        public long stopTime;
    }

    /** The recorded spans of a queried period. */
    public static class RecordFileSlice {
        public List<RecordSlice> dayRecordSlice = new ArrayList<>();
    }

    public interface IPlayerCallback {
        void onComplete(Object data);

        void onError(int errorCode, String errorMsg);
    }

    public interface IScreenshotComplete {
        /** bitmap is null when nothing is playing. */
        void complete(Bitmap bitmap);
    }

    public interface IHaveRecordDayCallback {
        /** Start times (ms since the epoch) of the days that have recordings. */
        void onComplete(List<Long> days);

        void onError(int errorCode, String msg);
    }

    public interface IVideoRecordCallback {
        void onComplete(RecordFileSlice files);

        void onError(int errorCode, String msg);
    }

    /** Microphone samples of the local (talk) audio. */
    public interface ILocalAudioListener {
        void OnLocalAudio(byte[] audioData);
    }

    /** Messages the device pushes on its own (op = the action). */
    public interface IDeviceDataPushListener {
        void onDevicePush(String op, Object data);
    }

    /** Hotspot-mode signalling: connection state and the messages passed through to the app. */
    public interface ISignalMessageListener {
        void onState(A4xSignalConnState state);

        void onSignalMsg(byte[] msg);
    }
}
