/*
 * Stand-in for org.webrtc.RtpTransceiver (the real library's native part cannot load under Robolectric):
 * one media section of the offer. setAudioTest belongs to the custom WebRTC build this project uses.
 */
package org.webrtc;

public class RtpTransceiver {
    private static final String TAG = "RtpTransceiver";

    final MediaStreamTrack.MediaType mediaType;
    /** false for the receive-only sections that the OfferToReceive constraints add. */
    final boolean sends;
    final RtpSender sender = new RtpSender();
    final RtpReceiver receiver = new RtpReceiver();
    String mid;
    volatile boolean stopped;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, boolean sends) {
        this.mediaType = mediaType;
        this.sends = sends;
    }

    public RtpSender getSender() {
        return sender;
    }

    /** Stops the section for good: later offers mark it inactive with port 0. */
    public void stop() {
        stopped = true;
    }

    /**
     * Switches the custom build's audio dump/analysis on or off; config is its JSON (cacheDir, signalTest...).
     * No audio samples travel over the stand-in transport, so there is nothing to dump: the call is logged.
     */
    public void setAudioTest(Boolean enable, String config) {
        Logging.d(TAG, "setAudioTest mid=" + mid + ", enable=" + enable + ", config=" + config);
    }
}
