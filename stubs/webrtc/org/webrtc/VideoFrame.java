/*
 * Stand-in for org.webrtc.VideoFrame (the real library's native part cannot load under Robolectric).
 * A frame here is what the remote side announced in a video frame message (see PeerConnection): size and
 * timestamp. No pixels travel, so getBuffer() gives a black picture of that size (I420, as the real
 * library's toI420()); rotation is always 0.
 */
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoFrame {
    /** A picture of the frame. */
    public interface Buffer {
        int getWidth();

        int getHeight();

        I420Buffer toI420();

        void release();
    }

    /** Planar YUV 4:2:0: a full-size Y plane and quarter-size U and V planes. */
    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();
    }

    /** Black: Y 16, U and V 128 (video range). */
    private static final class BlackI420Buffer implements I420Buffer {
        private final int width;
        private final int height;
        private final ByteBuffer y;
        private final ByteBuffer u;
        private final ByteBuffer v;

        BlackI420Buffer(int width, int height) {
            this.width = width;
            this.height = height;
            int chromaWidth = (width + 1) / 2;
            int chromaHeight = (height + 1) / 2;
            y = fill(width * height, (byte) 16);
            u = fill(chromaWidth * chromaHeight, (byte) 128);
            v = fill(chromaWidth * chromaHeight, (byte) 128);
        }

        private static ByteBuffer fill(int size, byte value) {
            ByteBuffer buffer = ByteBuffer.allocate(Math.max(0, size));
            while (buffer.hasRemaining()) {
                buffer.put(value);
            }
            buffer.flip();
            return buffer;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public I420Buffer toI420() {
            return this;
        }

        @Override
        public void release() {
        }

        @Override
        public ByteBuffer getDataY() {
            return y.duplicate();
        }

        @Override
        public ByteBuffer getDataU() {
            return u.duplicate();
        }

        @Override
        public ByteBuffer getDataV() {
            return v.duplicate();
        }

        @Override
        public int getStrideY() {
            return width;
        }

        @Override
        public int getStrideU() {
            return (width + 1) / 2;
        }

        @Override
        public int getStrideV() {
            return (width + 1) / 2;
        }
    }

    private final int width;
    private final int height;
    private final long timestampNs;

    VideoFrame(int width, int height, long timestampNs) {
        this.width = width;
        this.height = height;
        this.timestampNs = timestampNs;
    }

    public int getRotatedWidth() {
        return width;
    }

    public int getRotatedHeight() {
        return height;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    /** The frame's picture; here always black, since no pixels travel over the stand-in transport. */
    public Buffer getBuffer() {
        return new BlackI420Buffer(width, height);
    }
}
