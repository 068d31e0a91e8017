package com.tencent.android.tpush;

/** Stand-in for Tencent push's pass-through message (see XGPushBaseReceiver). */
public class XGPushTextMessage {
    private final String title;
    private final String content;

    public XGPushTextMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage{title=" + title + ", content=" + content + "}";
    }
}
