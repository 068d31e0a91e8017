/*
 * Renders remote video frames into a SurfaceView on the EGL context shared through
 * PeerConnectionFactoryProxy. It keeps the latest frame size the renderer reports and, after each
 * setWaitFirstFrame(true), reports one frame to mFirstFrameRecvEvent. The constructors set the
 * renderer up and release() tears it down; a frame that arrives after release sets it up again on
 * the view's thread.
 */
package com.a4x.player.internal;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;

/**
 * A SurfaceViewRenderer on the players' shared EGL context that can tell its player when the
 * first frame after setWaitFirstFrame(true) arrives (mFirstFrameRecvEvent).
 */
public class EglSurfaceViewRenderer extends SurfaceViewRenderer {
    private static final String TAG = "EglSurfaceViewRenderer";

    public interface IFirstFrameRecvEvent {
        void onFirstFrameRecv();
    }

    /**
     * Read once per frame into a local, so another thread may replace or clear it while frames
     * keep arriving.
     */
    public volatile IFirstFrameRecvEvent mFirstFrameRecvEvent;
    private volatile boolean mWaitFirstFrame;
    /**
     * Both sizes stay 0 until the renderer reports a frame resolution; volatile so the getters see
     * the latest values set from the renderer events.
     */
    private volatile int mVideoWidth;
    private volatile int mVideoHeight;
    private boolean mInitialized;

    public EglSurfaceViewRenderer(Context context) {
        super(context);
        initRenderer();
    }

    public EglSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    /**
     * Guarded by mInitialized, so the constructor call and any number of posted calls from onFrame
     * set the renderer up only once per release.
     */
    private synchronized void initRenderer() {
        if (mInitialized) {
            return;
        }
        init(PeerConnectionFactoryProxy.instance().getEglContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                Logger.d(TAG, "first frame rendered");
            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;
            }
        });
        mInitialized = true;
    }

    /** true: the next frame is reported to mFirstFrameRecvEvent (once). */
    public void setWaitFirstFrame(boolean wait) {
        mWaitFirstFrame = wait;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        synchronized (this) {
            if (!mInitialized) {
                // Posted for every frame until the posted call runs; the guard in initRenderer
                // turns the extra calls into no-ops.
                post(this::initRenderer);
            }
        }
        super.onFrame(frame);
        IFirstFrameRecvEvent event = mFirstFrameRecvEvent;
        boolean first;
        // Reading and clearing the flag under one lock lets only one frame report, even if frames
        // arrive on several threads; the event is called outside the lock.
        synchronized (this) {
            first = mWaitFirstFrame;
            mWaitFirstFrame = false;
        }
        if (first && event != null) {
            event.onFirstFrameRecv();
        }
    }

    /** Stops rendering; a later frame starts it again on the main thread (init may run only there). */
    @Override
    public void release() {
        synchronized (this) {
            // Cleared before super.release() so the next onFrame posts initRenderer again.
            mInitialized = false;
        }
        super.release();
    }
}
