// The app's debug log file: in a debuggable build,
// install() makes LogUtils also append every line to files/debug_log/<yyyy-MM-dd>.log on a
// background thread; uninstall() stops that and closes the file.
package com.belvovia.common.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * install and uninstall change state under the class lock. write reads the volatile sExecutor
 * without a lock. Only the single executor thread touches sWriter and sWriterDay.
 */
public final class LocalDebugLog {
    private static final String TAG = "LocalDebugLog";
    /**
     * Indexed by android.util.Log priority minus 2, so VERBOSE (2) maps to 'V' and WARN (5) maps
     * to 'W'.
     */
    private static final String LEVELS = "VDIWEA";

    private static volatile ExecutorService sExecutor;
    private static File sDir;
    private static Writer sWriter;
    private static String sWriterDay;

    private LocalDebugLog() {
    }

    public static synchronized void install(Application app) {
        // A repeated install does nothing. A non-debuggable build never creates the executor, so
        // write returns at once.
        if (sExecutor != null || app == null) {
            return;
        }
        if ((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        sDir = new File(app.getFilesDir(), "debug_log");
        sExecutor = Executors.newSingleThreadExecutor();
    }

    public static synchronized void uninstall() {
        final ExecutorService executor = sExecutor;
        if (executor == null) {
            return;
        }
        // Clearing the field first makes new writes return early. The close task queues behind
        // pending lines, and shutdown still runs queued tasks, so those lines reach the file
        // before it closes.
        sExecutor = null;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                closeWriter();
            }
        });
        executor.shutdown();
    }

    static void write(int priority, final String tag, final String msg) {
        ExecutorService executor = sExecutor;
        if (executor == null) {
            return;
        }
        // The time is taken on the caller's thread, so the stamp is when the line was logged, not
        // when it was written.
        final long time = System.currentTimeMillis();
        final char level = priority >= 2 && priority <= 7 ? LEVELS.charAt(priority - 2) : '?';
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    append(time, level, tag, msg);
                }
            });
        } catch (RuntimeException ignored) {
            // Rejected after uninstall: the line only goes to logcat.
        }
    }

    // Runs on the executor's single thread only.
    private static void append(long time, char level, String tag, String msg) {
        Date date = new Date(time);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        try {
            // A file is opened for the first line and again whenever the day changes. Append mode
            // keeps earlier lines of the same day.
            if (sWriter == null || !day.equals(sWriterDay)) {
                closeWriter();
                // If the folder cannot be made the line is dropped, and sWriter stays null, so the
                // next line tries again.
                if (!sDir.exists() && !sDir.mkdirs()) {
                    return;
                }
                sWriter = new FileWriter(new File(sDir, day + ".log"), true);
                sWriterDay = day;
            }
            String stamp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(date);
            sWriter.write(stamp + " " + level + "/" + tag + ": " + msg + "\n");
            // Flushing each line means only a line in progress can be lost.
            sWriter.flush();
        } catch (IOException e) {
            Log.w(TAG, "write failed", e);
            // The writer is closed so that the next line reopens the file.
            closeWriter();
        }
    }

    private static void closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
                // Nothing left to save.
            }
            // Clearing both fields makes append open a fresh writer next time.
            sWriter = null;
            sWriterDay = null;
        }
    }
}
