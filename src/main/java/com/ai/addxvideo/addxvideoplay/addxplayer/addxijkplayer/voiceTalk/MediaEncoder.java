/*
 * Wraps one MediaCodec encoder chosen from Config: AMR-NB at 8000 Hz and 12200 bit/s, or AAC LC at
 * Config's sample rate and bitrate. start creates and starts the codec. putAudioData queues PCM
 * and then, in the same call, drains every finished frame to the Callback. stop or release frees
 * the codec, and a later start builds a new one. Input timestamps come from the count of PCM bytes
 * queued since start, not from the clock.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.voiceTalk;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.belvovia.common.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes captured PCM to AAC (LC) or AMR-NB with MediaCodec. Each encoded frame goes to the
 * callback with its time in microseconds; for AAC the first output is the 2-byte codec
 * configuration. addADTStoPacket wraps a raw AAC frame in an ADTS header (for RTSP).
 */
public class MediaEncoder {
    private static final String TAG = "MediaEncoder";
    /**
     * How long putAudioData waits for a free input buffer: 10 ms.
     */
    private static final long TIMEOUT_US = 10_000;
    /**
     * A rate's position in this table is the ADTS sampling-frequency index that addADTStoPacket
     * writes.
     */
    private static final int[] AAC_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    public interface Callback {
        void onOutputFrame(byte[] data, long timestamp);
    }

    private final Config mConfig;
    private final String mMime;
    private final int mSampleRate;
    private final int mChannels;
    private volatile Callback mCallback;
    private MediaCodec mCodec;
    private long mInputBytes;

    public static MediaEncoder newInstance(Config config) {
        return new MediaEncoder(config);
    }

    private MediaEncoder(Config config) {
        mConfig = config;
        boolean amr = config.outputAudioFormat == AudioMimeType.AMR;
        mMime = amr ? MediaFormat.MIMETYPE_AUDIO_AMR_NB : MediaFormat.MIMETYPE_AUDIO_AAC;
        mSampleRate = amr ? 8000 : config.audioSample;
        // Any channel config other than stereo counts as one channel.
        mChannels = config.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public synchronized void start() {
        if (mCodec != null) {
            return;
        }
        MediaFormat format = MediaFormat.createAudioFormat(mMime, mSampleRate, mChannels);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mMime.equals(MediaFormat.MIMETYPE_AUDIO_AMR_NB) ? 12200
                : mConfig.audioBitrate);
        if (mMime.equals(MediaFormat.MIMETYPE_AUDIO_AAC)) {
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        }
        try {
            MediaCodec codec = MediaCodec.createEncoderByType(mMime);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            // mCodec is set only after a successful start. When no encoder exists, every later
            // putAudioData returns at once.
            mCodec = codec;
            mInputBytes = 0;
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "no " + mMime + " encoder: " + e);
        }
    }

    /** Encodes one buffer of 16-bit PCM; the frames it completes go to the callback. */
    public synchronized void putAudioData(byte[] data) {
        if (mCodec == null || data == null) {
            return;
        }
        try {
            int offset = 0;
            while (offset < data.length) {
                // If no input buffer frees within TIMEOUT_US, the loop ends and the rest of this
                // call's data is not queued; what was already queued is still drained.
                int index = mCodec.dequeueInputBuffer(TIMEOUT_US);
                if (index < 0) {
                    break;
                }
                ByteBuffer input = mCodec.getInputBuffer(index);
                input.clear();
                // A call larger than one input buffer is split over several buffers.
                int length = Math.min(input.remaining(), data.length - offset);
                input.put(data, offset, length);
                // The time of this piece's first byte, assuming 2 bytes per sample. At 16000 Hz
                // mono, after 32000 bytes this is 32000 * 1000000 / 32000 = 1000000 µs.
                long timeUs = mInputBytes * 1_000_000L / (2L * mChannels * mSampleRate);
                mCodec.queueInputBuffer(index, 0, length, timeUs, 0);
                mInputBytes += length;
                offset += length;
            }
            drain();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "encoding failed: " + e);
        }
    }

    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int index;
        // Polls without waiting until the codec has nothing ready. Negative indices, such as
        // format or buffer changes, are skipped.
        while ((index = mCodec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (index < 0) {
                continue;
            }
            ByteBuffer output = mCodec.getOutputBuffer(index);
            if (output != null && info.size > 0) {
                byte[] frame = new byte[info.size];
                output.position(info.offset);
                output.get(frame, 0, info.size);
                Callback callback = mCallback;
                if (callback != null) {
                    callback.onOutputFrame(frame, info.presentationTimeUs);
                }
            }
            // Every dequeued output buffer goes back to the codec, including empty ones.
            mCodec.releaseOutputBuffer(index, false);
        }
    }

    public synchronized void stop() {
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (RuntimeException e) {
                LogUtils.w(TAG, "stop: " + e);
            }
            mCodec.release();
            mCodec = null;
        }
    }

    public void release() {
        stop();
    }

    /** data's first length bytes (a raw AAC frame) behind a 7-byte ADTS header. */
    public byte[] addADTStoPacket(byte[] data, int length) {
        int packetLength = length + 7;
        // Rates missing from the table fall back to index 8, which is 16000 Hz.
        int rateIndex = 8;
        for (int i = 0; i < AAC_SAMPLE_RATES.length; i++) {
            if (AAC_SAMPLE_RATES[i] == mSampleRate) {
                rateIndex = i;
                break;
            }
        }
        int profile = 2; // AAC LC
        byte[] packet = new byte[packetLength];
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        // Bytes 2 to 5 hold the profile, the rate index and the high channel bit, then the packet
        // length split across bytes 3 to 5. For 16000 Hz mono and 100 bytes of AAC, packetLength
        // 107 gives 0x60, 0x40, 0x0D and 0x7F.
        packet[2] = (byte) (((profile - 1) << 6) + (rateIndex << 2) + (mChannels >> 2));
        packet[3] = (byte) (((mChannels & 3) << 6) + (packetLength >> 11));
        packet[4] = (byte) ((packetLength & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLength & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
        // Copies no more than data holds. If length exceeds data, the tail after the copied bytes
        // stays zero.
        System.arraycopy(data, 0, packet, 7, Math.min(length, data.length));
        return packet;
    }
}
