/*
 * Stand-in for org.webrtc.VideoFrame (the real library's native part cannot load under Robolectric).
 * A frame here is what the remote side announced in a video frame message (see PeerConnection): size and
 * timestamp. No pixels travel, so there is no buffer; rotation is always 0.
 */
package org.webrtc;

public class VideoFrame {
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
}
