// Where the app's diagnostic logs are written on the phone: the live-view player logs to one file in
// the app's "log" folder, which support can ask for.
package com.ai.addxbase.addxmonitor;

import com.ai.addxbase.DirManager;

import java.io.File;

public final class FileLogUpload {
    private static final String LOG_DIR = "log";
    private static final String LIVE_LOG_FILE = "live.log";

    private FileLogUpload() {
    }

    /** The folder the logs go to; created when missing. */
    public static File getLogDir() {
        File dir = new File(DirManager.getInstance().getRootPath(), LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The full path of the live-view player's log file. */
    public static String getLiveLogFilePath() {
        return new File(getLogDir(), LIVE_LOG_FILE).getAbsolutePath();
    }
}
