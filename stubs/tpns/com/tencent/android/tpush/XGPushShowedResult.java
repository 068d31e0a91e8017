package com.tencent.android.tpush;

/**
 * Stand-in for Tencent push's "notification shown" result (see XGPushBaseReceiver): the notification's title,
 * content, id and the activity URI that carries the message's custom content.
 */
public class XGPushShowedResult {
    private final String title;
    private final String content;
    private final int notificationId;
    private final String activity;

    public XGPushShowedResult(String title, String content, int notificationId, String activity) {
        this.title = title;
        this.content = content;
        this.notificationId = notificationId;
        this.activity = activity;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotifactionId() {
        return notificationId;
    }

    public String getActivity() {
        return activity;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult{title=" + title + ", content=" + content + ", id=" + notificationId + "}";
    }
}
