package com.a4x.player.internal;

import com.a4x.player.IA4xLogReportListener;

/**
 * The live-session report of a player. Between start() and terminate() every report adds a line
 * to the session's connect log; a report with a topic also goes to the listener and is posted to
 * the server (RestApiClient.reportToCloud) with the log so far and the time since start().
 */
public class LogReport {
    private static final String TAG = "LogReport";

    private volatile IA4xLogReportListener mListener;
    private final StringBuilder mConnectLog = new StringBuilder();
    private long mStartTime = System.currentTimeMillis();
    private boolean mActive;

    public void setReportListener(IA4xLogReportListener listener) {
        mListener = listener;
    }

    /** Begins a new session: empty log, time counted from now. */
    public synchronized void start() {
        mConnectLog.setLength(0);
        mStartTime = System.currentTimeMillis();
        mActive = true;
    }

    /** Ends the session; later reports keep no log until the next start(). */
    public synchronized void terminate() {
        mActive = false;
        mConnectLog.setLength(0);
    }

    /** topic null: the step is only logged. */
    public void report(String topic, String message, IA4xLogReportListener.ReportInfo info) {
        long waitTime;
        String connectLog;
        synchronized (this) {
            waitTime = System.currentTimeMillis() - mStartTime;
            if (mActive) {
                mConnectLog.append(Utility.getCurrentDateFormat()).append(' ').append(message).append('\n');
            }
            connectLog = mConnectLog.toString();
        }
        Logger.d(TAG, (topic == null ? "" : "[" + topic + "] ") + message);
        if (topic == null || info == null) {
            return;
        }
        info.topic = topic;
        info.connectLog = connectLog;
        info.wait_time = waitTime;
        if (info.error_msg == null || info.error_msg.isEmpty()) {
            info.error_msg = "";
        }
        IA4xLogReportListener listener = mListener;
        if (listener != null) {
            listener.onReport(topic, info);
        }
        try {
            RestApiClient.reportToCloud(info);
        } catch (RuntimeException e) {
            // a report must never break playing (e.g. a node URL OkHttp refuses)
            Logger.e(TAG, "report not sent: " + e);
        }
    }
}
