// The app's log helper: writes to logcat through
// android.util.Log (long messages split into chunks) and, once LocalDebugLog is installed, also to
// its local file. Several contents are joined with spaces; a Throwable adds its stack trace.
package com.belvovia.common.utils;

import android.util.Log;

import java.util.IllegalFormatException;

public final class LogUtils {
    private static final String DEFAULT_TAG = "LogUtils";
    private static final int MAX_CHUNK = 3000;

    private LogUtils() {
    }

    public static void d(String tag, Object... contents) {
        log(Log.DEBUG, tag, join(contents));
    }

    public static void i(String tag, Object... contents) {
        log(Log.INFO, tag, join(contents));
    }

    public static void w(String tag, Object... contents) {
        log(Log.WARN, tag, join(contents));
    }

    public static void e(String msg) {
        log(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object... contents) {
        log(Log.ERROR, tag, join(contents));
    }

    /**
     * Debug line built with String.format(format, args).
     */
    public static void df(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format(format, args));
    }

    public static void ef(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            // A bad pattern still logs its parts rather than nothing.
            return format + " " + join(args);
        }
    }

    private static String join(Object... contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            Object content = contents[i];
            if (i > 0) {
                sb.append(' ');
            }
            if (content instanceof Throwable) {
                sb.append('\n').append(Log.getStackTraceString((Throwable) content));
            } else {
                sb.append(content);
            }
        }
        return sb.toString();
    }

    private static void log(int priority, String tag, String msg) {
        String t = tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
        String m = msg == null ? "null" : msg;
        for (int start = 0; start < m.length() || start == 0; start += MAX_CHUNK) {
            Log.println(priority, t, m.substring(start, Math.min(m.length(), start + MAX_CHUNK)));
        }
        LocalDebugLog.write(priority, t, m);
    }
}
