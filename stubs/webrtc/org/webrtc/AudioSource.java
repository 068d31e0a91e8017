/*
 * Stand-in for org.webrtc.AudioSource (the real library's native part cannot load under Robolectric).
 * There is no microphone capture on a desktop JVM: the source only keeps the constraints it was made with.
 */
package org.webrtc;

public class AudioSource {
    final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    /** Frees the source; it holds nothing native here. */
    public void dispose() {
    }
}
