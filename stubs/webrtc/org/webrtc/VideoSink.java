/*
 * Stand-in for org.webrtc.VideoSink (the real library's native part cannot load under Robolectric):
 * receives the frames of a VideoTrack, on the connection's network thread.
 */
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
