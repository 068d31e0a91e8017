/*
 * Holds process-wide WebRTC state behind one eagerly created instance. It keeps a single EglBase,
 * created on first request and shared by every caller, and runs PeerConnectionFactory.initialize
 * once before the first factory is built. It also keeps a map of local-audio listeners by serial
 * number. getEglContext and createFactory are both synchronized on the instance, so concurrent
 * first calls create one EglBase and initialize only once.
 */
package com.a4x.player.internal;

import android.content.Context;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xServiceContext;

import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide WebRTC setup: initialises PeerConnectionFactory once, owns the shared EGL
 * context of renderers and decoders, builds factories, and keeps the local-audio listener of each
 * player (by serial number) while it talks.
 */
public class PeerConnectionFactoryProxy {
    private static final String TAG = "PeerConnectionFactoryProxy";
    private static final PeerConnectionFactoryProxy sInstance = new PeerConnectionFactoryProxy();

    private EglBase mEglBase;
    private boolean mInitialized;
    /**
     * ConcurrentHashMap accepts no null keys or values, hence the null checks in the methods
     * below.
     */
    private final Map<String, A4xCommonEntity.ILocalAudioListener> mLocalAudioListeners = new ConcurrentHashMap<>();

    private PeerConnectionFactoryProxy() {
    }

    public static PeerConnectionFactoryProxy instance() {
        return sInstance;
    }

    public synchronized EglBase.Context getEglContext() {
        if (mEglBase == null) {
            mEglBase = EglBase.create();
        }
        return mEglBase.getEglBaseContext();
    }

    /** A new factory using decoderFactory; initialises WebRTC on first use. */
    public synchronized PeerConnectionFactory createFactory(DefaultVideoDecoderFactory decoderFactory) {
        if (!mInitialized) {
            Context context = A4xServiceContext.instance().getContext();
            PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                    .createInitializationOptions());
            mInitialized = true;
            Logger.d(TAG, "PeerConnectionFactory initialized");
        }
        // Each call builds a new factory; only the decoder factory is set, and everything else
        // uses the builder's defaults.
        return PeerConnectionFactory.builder()
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();
    }

    public void addLocalAudioListener(String serialNumber, A4xCommonEntity.ILocalAudioListener listener) {
        if (serialNumber == null) {
            return;
        }
        // A null listener removes the serial's entry; a new listener replaces the old one.
        if (listener == null) {
            mLocalAudioListeners.remove(serialNumber);
        } else {
            mLocalAudioListeners.put(serialNumber, listener);
        }
    }

    public void removeLocalAudioListener(String serialNumber) {
        if (serialNumber != null) {
            mLocalAudioListeners.remove(serialNumber);
        }
    }
}
