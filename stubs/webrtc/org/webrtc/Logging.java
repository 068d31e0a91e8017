/*
 * Stand-in for org.webrtc.Logging, whose real class writes through the native WebRTC logger that cannot load on a
 * desktop JVM (tests run under Robolectric). This one writes to android.util.Log.
 */
package org.webrtc;

import android.util.Log;

public class Logging {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
