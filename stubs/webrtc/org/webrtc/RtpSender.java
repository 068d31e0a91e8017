/*
 * Stand-in for org.webrtc.RtpSender (the real library's native part cannot load under Robolectric):
 * the sending half of a transceiver. A track given with takeOwnership is disposed when it is replaced or when
 * the PeerConnection is disposed.
 */
package org.webrtc;

public class RtpSender {
    private MediaStreamTrack track;
    private boolean ownsTrack;

    RtpSender() {
    }

    public synchronized boolean setTrack(MediaStreamTrack newTrack, boolean takeOwnership) {
        if (ownsTrack && track != null && track != newTrack) {
            track.dispose();
        }
        track = newTrack;
        ownsTrack = takeOwnership && newTrack != null;
        return true;
    }

    synchronized void dispose() {
        setTrack(null, false);
    }
}
