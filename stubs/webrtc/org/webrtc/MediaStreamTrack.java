/*
 * Stand-in for org.webrtc.MediaStreamTrack (the real library's native part cannot load under Robolectric):
 * base of AudioTrack and VideoTrack. Like the real class, using a disposed track throws IllegalStateException.
 */
package org.webrtc;

public class MediaStreamTrack {
    public enum MediaType { MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO }

    private final String id;
    private volatile boolean enabled = true;
    private volatile boolean disposed;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    String id() {
        return id;
    }

    public boolean setEnabled(boolean enable) {
        checkNotDisposed();
        enabled = enable;
        return true;
    }

    public void dispose() {
        disposed = true;
    }

    boolean isLive() {
        return enabled && !disposed;
    }

    void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("MediaStreamTrack " + id + " has been disposed.");
        }
    }
}
