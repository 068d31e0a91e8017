package org.easydarwin.push;

import android.content.Context;

/**
 * Stand-in for EasyDarwin's EasyPusher, a licensed vendor binary that no registry serves. Its licence-key check
 * stays in force: this stand-in holds no key, so initPush always reports -1 (invalid key) and start() reports 3
 * (connection failed); nothing is ever pushed.
 */
public class EasyPusher {
    private static final int STATUS_INVALID_KEY = -1;
    private static final int STATUS_CONNECT_FAILED = 3;

    private InitCallback callback;

    public void initPush(Context context, InitCallback callback) {
        this.callback = callback;
        callback.onCallback(STATUS_INVALID_KEY);
    }

    public void setMediaInfo(int videoCodec, int frameRate, int audioCodec, int channels, int sampleRate, int bitsPerSample) {
    }

    public void start(String host, String port, String path, int transportMode) {
        if (callback != null) {
            callback.onCallback(STATUS_CONNECT_FAILED);
        }
    }

    public void push(byte[] data, int offset, int length, long timestamp, int type) {
    }

    public void stop() {
    }
}
