/*
 * Stand-in for org.webrtc.PeerConnectionFactory (the real library's native part cannot load under
 * Robolectric): makes PeerConnections and local audio tracks. As with the real library, initialize must be
 * called once before a factory is built.
 */
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
    /** The application context is not needed by the stand-in; the options only mark initialize as called. */
    public static class InitializationOptions {
        private InitializationOptions() {
        }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {
            private Builder() {
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    public static class Builder {
        private DefaultVideoDecoderFactory videoDecoderFactory;

        private Builder() {
        }

        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory videoDecoderFactory) {
            this.videoDecoderFactory = videoDecoderFactory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before "
                        + "creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory(videoDecoderFactory);
        }
    }

    private static volatile boolean initialized;

    private final DefaultVideoDecoderFactory videoDecoderFactory;
    private volatile boolean disposed;

    private PeerConnectionFactory(DefaultVideoDecoderFactory videoDecoderFactory) {
        this.videoDecoderFactory = videoDecoderFactory;
    }

    public static void initialize(InitializationOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("initialize needs InitializationOptions");
        }
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The configuration is accepted as given; the stand-in's single TCP transport does not depend on it. */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
                                               PeerConnection.Observer observer) {
        checkNotDisposed();
        return new PeerConnection(videoDecoderFactory, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkNotDisposed();
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkNotDisposed();
        if (source == null) {
            throw new IllegalArgumentException("createAudioTrack needs a source");
        }
        return new AudioTrack(id);
    }

    /** Dispose the factory's PeerConnections first. */
    public void dispose() {
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("PeerConnectionFactory has been disposed.");
        }
    }
}
