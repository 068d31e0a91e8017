package com.a4x.player.internal;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's log: android.util.Log lines tagged "A4x-<tag>", plus BufferLog, which also keeps
 * a player's recent lines so they can be written to a file when a session fails.
 */
public class Logger {
    private static final String PREFIX = "A4x-";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    /**
     * Logs like Logger and keeps the last MAX_LINES lines. open(level, file) names the file and
     * the lowest level kept (0 debug, 1 warning, 2 error); close() appends the kept lines to that
     * file and empties the buffer. Without a file nothing is written.
     */
    public static class BufferLog {
        private static final int MAX_LINES = 500;
        private static final int LEVEL_DEBUG = 0;
        private static final int LEVEL_WARN = 1;
        private static final int LEVEL_ERROR = 2;

        private final ArrayDeque<String> mLines = new ArrayDeque<>();
        private int mLevel = LEVEL_DEBUG;
        private String mFileName;

        public synchronized void open(int level, String fileName) {
            mLevel = level;
            mFileName = fileName;
        }

        public void d(String tag, String msg) {
            Logger.d(tag, msg);
            keep(LEVEL_DEBUG, "D", tag, msg);
        }

        public void w(String tag, String msg) {
            Logger.w(tag, msg);
            keep(LEVEL_WARN, "W", tag, msg);
        }

        public void e(String tag, String msg) {
            Logger.e(tag, msg);
            keep(LEVEL_ERROR, "E", tag, msg);
        }

        private synchronized void keep(int level, String mark, String tag, String msg) {
            if (level < mLevel) {
                return;
            }
            if (mLines.size() >= MAX_LINES) {
                mLines.removeFirst();
            }
            mLines.addLast(Utility.getCurrentDateFormat() + " " + mark + "/" + tag + ": " + msg);
        }

        /** Writes the kept lines to the file given to open and forgets them. */
        public void close() {
            List<String> lines;
            String fileName;
            synchronized (this) {
                lines = new ArrayList<>(mLines);
                mLines.clear();
                fileName = mFileName;
            }
            if (fileName == null || fileName.isEmpty() || lines.isEmpty()) {
                return;
            }
            try (FileWriter writer = new FileWriter(fileName, true)) {
                for (String line : lines) {
                    writer.write(line);
                    writer.write('\n');
                }
            } catch (IOException e) {
                Logger.e("BufferLog", "cannot write " + fileName + ": " + e);
            }
        }
    }
}
