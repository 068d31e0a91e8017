package com.a4x.player;

/**
 * Receives the live-session reports of a player (the same reports are posted to the server).
 */
public interface IA4xLogReportListener {
    void onReport(String topic, ReportInfo info);

    /** One report: the session's identity, the step (cmd) and what happened. */
    class ReportInfo {
        public String topic;
        public String serialNumber;
        public String liveId;
        public String sessionId;
        public String userId;
        public String clickId;
        public Boolean isClicked;
        public Boolean liveInterrupt;
        public String cmd;
        /** The session's log lines so far, one per step. */
        public String connectLog;
        public String error_msg;
        /** Milliseconds since the session started. */
        public long wait_time;
        public String p2p_connection_type;
        public String stream_protocol;
        public String download_speeds;
        public String devState;
    }
}
