/*
 * Stand-in for org.webrtc.RTCStatsCollectorCallback (the real library's native part cannot load under
 * Robolectric): receives the report asked for with PeerConnection.getStats, on a background thread.
 */
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
