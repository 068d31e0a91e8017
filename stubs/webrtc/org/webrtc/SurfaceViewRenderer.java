/*
 * Stand-in for org.webrtc.SurfaceViewRenderer (the real library's native part cannot load under Robolectric,
 * and a desktop JVM has no EGL). A SurfaceView that is a VideoSink: frames go to its EglRenderer, which reports
 * renderer events and serves frame listeners; nothing is drawn on the surface.
 */
package org.webrtc;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private final EglRenderer eglRenderer = new EglRenderer();

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts rendering, on the main thread only; frames before init are dropped. rendererEvents may be null. */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on main thread!");
        }
        eglRenderer.init(rendererEvents);
    }

    /** Stops rendering and drops pending frame listeners; init may be called again. */
    public void release() {
        eglRenderer.release();
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        eglRenderer.addFrameListener(listener, scale);
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        eglRenderer.removeFrameListener(listener);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        eglRenderer.onFrame(frame);
    }
}
