/*
 * Wraps one AudioRecord, and initAudioDevice must succeed before start does anything. start
 * launches a thread that reads buffers of Params.bufferSize bytes and passes a copy of each to the
 * current Callback. stop ends that thread and stops recording. release also frees the device, so
 * initAudioDevice is needed again afterwards. The callback can be swapped at any time, because it
 * is read fresh for each buffer.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.voiceTalk;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.belvovia.common.utils.LogUtils;

/**
 * Captures the microphone (AudioRecord, voice-communication source) on its own thread and hands
 * each buffer of PCM to the callback. initAudioDevice opens the device, start/stop capture and
 * release closes it.
 */
public class AudioGatherer {
    private static final String TAG = "AudioGatherer";

    public interface Callback {
        void onGathererData(byte[] data);
    }

    /** The opened device: its settings and the size of each buffer handed over. */
    public static class Params {
        public int sampleRate;
        public int channelConfig;
        public int audioFormat;
        public int bufferSize;
    }

    private AudioRecord mRecord;
    private Params mParams;
    /**
     * volatile because the capture thread reads it for every buffer while other threads may set
     * it.
     */
    private volatile Callback mCallback;
    /**
     * The capture loop's run flag. Clearing it in stop lets the thread leave after its current
     * read.
     */
    private volatile boolean mRunning;
    private Thread mThread;

    public static AudioGatherer newInstance() {
        return new AudioGatherer();
    }

    private AudioGatherer() {
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Opens the microphone; null when it cannot be opened (no permission, busy, bad settings). */
    public synchronized Params initAudioDevice(int sampleRate, int audioFormat, int channelConfig) {
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // A non-positive size is AudioRecord's error answer for settings the device cannot
        // capture.
        if (minSize <= 0) {
            LogUtils.e(TAG, "unsupported capture settings " + sampleRate + "/" + channelConfig + "/" + audioFormat);
            return null;
        }
        try {
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate,
                    channelConfig, audioFormat, minSize * 2);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                LogUtils.e(TAG, "microphone not available");
                return null;
            }
            mRecord = record;
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "cannot open the microphone: " + e);
            return null;
        }
        Params params = new Params();
        params.sampleRate = sampleRate;
        params.channelConfig = channelConfig;
        params.audioFormat = audioFormat;
        // Each delivered buffer is at most minSize bytes. For 16000 Hz mono 16-bit audio, a
        // minimum of 1280 bytes would be 40 ms of sound.
        params.bufferSize = minSize;
        mParams = params;
        return params;
    }

    public synchronized void start() {
        if (mRecord == null || mRunning) {
            return;
        }
        mRunning = true;
        final AudioRecord record = mRecord;
        final int size = mParams.bufferSize;
        record.startRecording();
        mThread = new Thread(() -> {
            // One read buffer is reused. Each delivery gets its own copy of exactly the bytes
            // read, so a callback may keep the array.
            byte[] buffer = new byte[size];
            while (mRunning) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    byte[] data = new byte[read];
                    System.arraycopy(buffer, 0, data, 0, read);
                    Callback callback = mCallback;
                    if (callback != null) {
                        callback.onGathererData(data);
                    }
                } else if (read < 0) {
                    LogUtils.e(TAG, "capture error " + read);
                    break;
                }
            }
        }, "audio-gatherer");
        mThread.start();
    }

    public void stop() {
        Thread thread;
        synchronized (this) {
            if (!mRunning) {
                return;
            }
            mRunning = false;
            thread = mThread;
            mThread = null;
        }
        if (thread != null) {
            try {
                // The join happens outside the lock and waits at most one second, so the thread
                // can finish its last read before the record is stopped.
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            if (mRecord != null) {
                try {
                    // Any IllegalStateException from stop is logged and otherwise ignored.
                    mRecord.stop();
                } catch (IllegalStateException e) {
                    LogUtils.w(TAG, "stop: " + e);
                }
            }
        }
    }

    public void release() {
        // Stops capture first, so the thread no longer reads from the record that is about to be
        // released.
        stop();
        synchronized (this) {
            if (mRecord != null) {
                mRecord.release();
                mRecord = null;
            }
            mParams = null;
        }
    }
}
