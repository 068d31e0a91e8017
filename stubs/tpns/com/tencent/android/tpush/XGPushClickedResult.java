/*
 * Keeps a notification id and activity, readable only through toString.
 */
package com.tencent.android.tpush;

/** Stand-in for Tencent push's "notification tapped" result (see XGPushBaseReceiver). */
public class XGPushClickedResult {
    private final int notificationId;
    private final String activity;

    public XGPushClickedResult(int notificationId, String activity) {
        this.notificationId = notificationId;
        this.activity = activity;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{id=" + notificationId + ", activity=" + activity + "}";
    }
}
