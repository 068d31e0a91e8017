/*
 * Stand-in for org.webrtc.EglRenderer (the real library's native part cannot load under Robolectric, and a
 * desktop JVM has no EGL/GLES). It does the renderer's bookkeeping for SurfaceViewRenderer: renderer events and
 * frame listeners. Frames carry no pixels (see VideoFrame), so a listener gets a blank ARGB_8888 bitmap of the
 * frame's size times its scale. A listener receives one frame and is then dropped.
 */
package org.webrtc;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private static class PendingListener {
        final FrameListener listener;
        final float scale;

        PendingListener(FrameListener listener, float scale) {
            this.listener = listener;
            this.scale = scale;
        }
    }

    private final List<PendingListener> frameListeners = new ArrayList<>();
    private RendererCommon.RendererEvents events;
    private boolean initialized;
    private boolean renderedFirstFrame;
    private int frameWidth;
    private int frameHeight;

    EglRenderer() {
    }

    synchronized void init(RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
        initialized = true;
        renderedFirstFrame = false;
        frameWidth = 0;
        frameHeight = 0;
    }

    synchronized void release() {
        initialized = false;
        events = null;
        frameListeners.clear();
    }

    synchronized void addFrameListener(FrameListener listener, float scale) {
        frameListeners.add(new PendingListener(listener, scale));
    }

    synchronized void removeFrameListener(FrameListener listener) {
        for (int i = frameListeners.size() - 1; i >= 0; i--) {
            if (frameListeners.get(i).listener == listener) {
                frameListeners.remove(i);
            }
        }
    }

    /** Frames are dropped until init and after release. */
    void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents rendererEvents;
        boolean first;
        boolean resized;
        List<PendingListener> due;
        int width = frame.getRotatedWidth();
        int height = frame.getRotatedHeight();
        synchronized (this) {
            if (!initialized) {
                return;
            }
            rendererEvents = events;
            first = !renderedFirstFrame;
            renderedFirstFrame = true;
            resized = width != frameWidth || height != frameHeight;
            frameWidth = width;
            frameHeight = height;
            due = new ArrayList<>(frameListeners);
            frameListeners.clear();
        }
        if (rendererEvents != null) {
            if (resized) {
                rendererEvents.onFrameResolutionChanged(width, height, 0);
            }
            if (first) {
                rendererEvents.onFirstFrameRendered();
            }
        }
        for (PendingListener pending : due) {
            int w = Math.max(1, Math.round(width * pending.scale));
            int h = Math.max(1, Math.round(height * pending.scale));
            pending.listener.onFrame(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        }
    }
}
