/*
 * Stand-in for org.webrtc.EglBase (the real library's native part cannot load under Robolectric, and a desktop
 * JVM has no EGL). It only hands out the context object that renderers and the decoder factory share.
 */
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    private EglBase() {
    }

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
