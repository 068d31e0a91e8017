/*
 * Stand-in for org.webrtc.RTCStatsReport (the real library's native part cannot load under Robolectric):
 * the stats objects of one PeerConnection.getStats call, keyed by id.
 */
package org.webrtc;

import java.util.Map;

public class RTCStatsReport {
    private final long timestampUs;
    private final Map<String, RTCStats> stats;

    RTCStatsReport(long timestampUs, Map<String, RTCStats> stats) {
        this.timestampUs = timestampUs;
        this.stats = stats;
    }

    public long getTimestampUs() {
        return timestampUs;
    }

    public Map<String, RTCStats> getStatsMap() {
        return stats;
    }
}
