/*
 * Records a video track to an MP4 file. start(path) opens a MediaMuxer and adds this object as a
 * sink of the track held in mWeakVideoTrack. onFrame creates the H.264 encoder on the first frame,
 * feeds each frame in as NV12 and drains encoded output into the muxer. stop() sends end of
 * stream, drains the rest and releases encoder and muxer. All recording state is read and changed
 * under mLock, because frames come from the track while start and stop come from the caller; an
 * encoding failure removes the sink and releases the codecs without the end-of-stream step.
 */
package com.a4x.player.internal;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Records the remote video track (mWeakVideoTrack) into an MP4 file: each frame is taken as
 * I420, encoded to H.264 with MediaCodec (sized by the first frame) and written by MediaMuxer.
 */
public class MediaFileRecord implements VideoSink {
    private static final String TAG = "MediaFileRecord";
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 15;
    private static final long DEQUEUE_TIMEOUT_US = 10_000;

    /**
     * Set by the owner before start(); held weakly, so once the track is gone start() returns -1.
     */
    public WeakReference<VideoTrack> mWeakVideoTrack;

    private final Object mLock = new Object();
    private VideoTrack mTrack;
    private String mPath;
    private MediaMuxer mMuxer;
    private MediaCodec mEncoder;
    private int mWidth;
    private int mHeight;
    private int mTrackIndex = -1;
    private boolean mMuxerStarted;
    /**
     * -1 until the first presentationUs call, which takes that timestamp as time zero.
     */
    private long mFirstTimestampNs = -1;
    private boolean mRecording;

    /** 0 when recording began; -1 without a track, while recording, or if the file cannot be made. */
    public int start(String filepath) {
        synchronized (mLock) {
            VideoTrack track = mWeakVideoTrack == null ? null : mWeakVideoTrack.get();
            if (mRecording || track == null || filepath == null) {
                Logger.e(TAG, "cannot start, recording=" + mRecording + ", track=" + track);
                return -1;
            }
            try {
                mMuxer = new MediaMuxer(filepath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException | RuntimeException e) {
                Logger.e(TAG, "cannot create " + filepath + ": " + e);
                return -1;
            }
            mPath = filepath;
            mTrack = track;
            mRecording = true;
            // Resets the per-file state, because an earlier recording leaves mTrackIndex and
            // mFirstTimestampNs set.
            mFirstTimestampNs = -1;
            mTrackIndex = -1;
            mMuxerStarted = false;
            // onFrame waits on mLock until start returns, so the first frame already finds the
            // muxer and mRecording in place.
            track.addSink(this);
            Logger.d(TAG, "recording to " + filepath);
            return 0;
        }
    }

    /** Finishes the file. */
    public void stop() {
        synchronized (mLock) {
            if (!mRecording) {
                return;
            }
            mRecording = false;
            if (mTrack != null) {
                mTrack.removeSink(this);
                mTrack = null;
            }
            // Without an encoder no frame was ever encoded, so the muxer never started and is only
            // released.
            if (mEncoder != null) {
                try {
                    int index = mEncoder.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
                    if (index >= 0) {
                        // An empty input buffer flagged end of stream lets drain(true) keep going
                        // until the encoder hands back its last output.
                        mEncoder.queueInputBuffer(index, 0, 0, presentationUs(System.nanoTime()),
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                    drain(true);
                } catch (RuntimeException e) {
                    Logger.e(TAG, "finishing the encoder failed: " + e);
                }
            }
            releaseCodecs();
            Logger.d(TAG, "recorded " + mPath);
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        synchronized (mLock) {
            if (!mRecording) {
                return;
            }
            try {
                // The encoder is sized by the first frame; if it cannot be created, createEncoder
                // has already ended the recording.
                if (mEncoder == null && !createEncoder(frame.getBuffer().getWidth(), frame.getBuffer().getHeight())) {
                    return;
                }
                // Waits up to 10 ms for an input buffer; if none is free the frame is dropped, but
                // ready output is still drained.
                int index = mEncoder.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer input = mEncoder.getInputBuffer(index);
                    int size = writeNv12(frame, input);
                    mEncoder.queueInputBuffer(index, 0, size, presentationUs(frame.getTimestampNs()), 0);
                }
                drain(false);
            } catch (RuntimeException e) {
                Logger.e(TAG, "encoding failed, recording stops: " + e);
                mRecording = false;
                if (mTrack != null) {
                    mTrack.removeSink(this);
                    mTrack = null;
                }
                releaseCodecs();
            }
        }
    }

    private boolean createEncoder(int width, int height) {
        // Sizes are rounded down to even and kept at 2 or more, since 4:2:0 chroma halves them; a
        // 641x481 frame gives 640x480.
        mWidth = Math.max(2, width & ~1);
        mHeight = Math.max(2, height & ~1);
        MediaFormat format = MediaFormat.createVideoFormat(MIME, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // Two bits per pixel per second, so 640x480 asks for 614400 bit/s; the frame rate is a
        // hint, and one key frame per second is requested.
        format.setInteger(MediaFormat.KEY_BIT_RATE, mWidth * mHeight * 2);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            mEncoder = MediaCodec.createEncoderByType(MIME);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mEncoder.start();
            return true;
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "no H.264 encoder: " + e);
            mRecording = false;
            if (mTrack != null) {
                mTrack.removeSink(this);
                mTrack = null;
            }
            releaseCodecs();
            return false;
        }
    }

    /** Copies the frame's I420 picture, cropped to the encoder's size, as NV12 into input. */
    private int writeNv12(VideoFrame frame, ByteBuffer input) {
        VideoFrame.Buffer buffer = frame.getBuffer();
        VideoFrame.I420Buffer i420 = buffer.toI420();
        try {
            input.clear();
            ByteBuffer y = i420.getDataY();
            ByteBuffer u = i420.getDataU();
            ByteBuffer v = i420.getDataV();
            int width = Math.min(mWidth, i420.getWidth());
            int height = Math.min(mHeight, i420.getHeight());
            // One scratch row serves both planes: a Y row has mWidth bytes, and an NV12 chroma row
            // holds mWidth/2 U,V pairs, which is also mWidth bytes.
            byte[] row = new byte[mWidth];
            for (int r = 0; r < mHeight; r++) {
                // Rows and columns past the frame's own size repeat its last row or column, and
                // extra ones are cut off, so a later frame of another size still fills exactly
                // mWidth x mHeight.
                int src = Math.min(r, height - 1) * i420.getStrideY();
                for (int c = 0; c < mWidth; c++) {
                    row[c] = y.get(src + Math.min(c, width - 1));
                }
                input.put(row, 0, mWidth);
            }
            for (int r = 0; r < mHeight / 2; r++) {
                // Chroma indexes are clamped to the I420 chroma size, which rounds up: a 481-row
                // frame has 241 chroma rows, of which 240 are used.
                int srcU = Math.min(r, (height + 1) / 2 - 1) * i420.getStrideU();
                int srcV = Math.min(r, (height + 1) / 2 - 1) * i420.getStrideV();
                for (int c = 0; c < mWidth / 2; c++) {
                    int col = Math.min(c, (width + 1) / 2 - 1);
                    row[2 * c] = u.get(srcU + col);
                    row[2 * c + 1] = v.get(srcV + col);
                }
                input.put(row, 0, mWidth);
            }
            // Y plus half as much chroma: 640x480 gives 307200 + 153600 = 460800 bytes.
            return mWidth * mHeight * 3 / 2;
        } finally {
            i420.release();
        }
    }

    private void drain(boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int waits = 0;
        while (true) {
            // While recording it polls without waiting and writes only what is ready; at the end
            // each poll waits 10 ms.
            int index = mEncoder.dequeueOutputBuffer(info, endOfStream ? DEQUEUE_TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // at the end, wait up to about a second for the encoder's last output
                if (!endOfStream || ++waits > 100) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (!mMuxerStarted) {
                    // The muxer can start only once the encoder's output format is known; output
                    // that comes before this is released without being written.
                    mTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
                    mMuxer.start();
                    mMuxerStarted = true;
                }
            } else if (index >= 0) {
                ByteBuffer output = mEncoder.getOutputBuffer(index);
                // Codec config buffers are not written as samples, because the output format
                // passed to addTrack already carries them.
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (output != null && info.size > 0 && !config && mMuxerStarted) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    mMuxer.writeSampleData(mTrackIndex, output, info);
                }
                mEncoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private long presentationUs(long timestampNs) {
        if (mFirstTimestampNs < 0) {
            mFirstTimestampNs = timestampNs;
        }
        // Microseconds since the first timestamp, never negative: a first timestamp of
        // 5,000,000,000 ns and a later one of 5,066,000,000 ns give 66000 us.
        return Math.max(0, (timestampNs - mFirstTimestampNs) / 1000);
    }

    private void releaseCodecs() {
        if (mEncoder != null) {
            try {
                mEncoder.stop();
            } catch (RuntimeException ignored) {
                // not started
            }
            mEncoder.release();
            mEncoder = null;
        }
        if (mMuxer != null) {
            try {
                // MediaMuxer.stop throws if start was never called, as happens when no output
                // format arrived.
                if (mMuxerStarted) {
                    mMuxer.stop();
                }
            } catch (RuntimeException e) {
                Logger.e(TAG, "muxer stop failed: " + e);
            }
            mMuxer.release();
            mMuxer = null;
            mMuxerStarted = false;
        }
    }
}
