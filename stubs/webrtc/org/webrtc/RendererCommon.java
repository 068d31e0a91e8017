/*
 * Stand-in for org.webrtc.RendererCommon (the real library's native part cannot load under Robolectric):
 * the events a SurfaceViewRenderer reports to the listener given to init.
 */
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
