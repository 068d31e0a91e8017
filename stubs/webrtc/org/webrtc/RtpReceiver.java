/*
 * Stand-in for org.webrtc.RtpReceiver (the real library's native part cannot load under Robolectric):
 * the receiving half of a transceiver; its track is set once the connection is up.
 */
package org.webrtc;

public class RtpReceiver {
    private volatile MediaStreamTrack track;

    RtpReceiver() {
    }

    public MediaStreamTrack track() {
        return track;
    }

    void setTrack(MediaStreamTrack track) {
        this.track = track;
    }
}
