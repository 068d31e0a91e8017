/*
 * Stand-in for org.webrtc.AudioTrack (the real library's native part cannot load under Robolectric).
 * No audio samples travel over the stand-in transport (see PeerConnection), so the volume is only kept.
 */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    private volatile double volume = 1.0;

    AudioTrack(String id) {
        super(id);
    }

    /** Playout gain, 0..10 as in the real library. */
    public void setVolume(double volume) {
        checkNotDisposed();
        if (volume < 0 || volume > 10) {
            throw new IllegalArgumentException("volume must be within 0..10: " + volume);
        }
        this.volume = volume;
    }
}
