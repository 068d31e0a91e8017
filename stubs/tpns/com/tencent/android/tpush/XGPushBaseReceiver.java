package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Tencent push's receiver base, which no registry serves. The push service hands messages to the
 * app as broadcasts; this base turns each one into its callback: ACTION_NOTIFICATION_SHOWED (extras title,
 * content, notificationId, activity) → onNotificationShowedResult, ACTION_NOTIFICATION_CLICKED →
 * onNotificationClickedResult, ACTION_TEXT_MESSAGE (title, content) → onTextMessage, ACTION_REGISTER_RESULT
 * (errorCode, token) → onRegisterResult.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.action.NOTIFICATION_SHOWED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.action.NOTIFICATION_CLICKED";
    public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.action.TEXT_MESSAGE";
    public static final String ACTION_REGISTER_RESULT = "com.tencent.android.tpush.action.REGISTER_RESULT";

    /**
     * Only these four actions reach a callback, and intents with any other action are ignored, so
     * this stub never calls onUnregisterResult or the tag, account and attribute callbacks; a
     * missing notificationId or errorCode extra reads as 0.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_NOTIFICATION_SHOWED.equals(action)) {
            onNotificationShowedResult(context, new XGPushShowedResult(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getIntExtra("notificationId", 0), intent.getStringExtra("activity")));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClickedResult(context, new XGPushClickedResult(intent.getIntExtra("notificationId", 0),
                    intent.getStringExtra("activity")));
        } else if (ACTION_TEXT_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
        } else if (ACTION_REGISTER_RESULT.equals(action)) {
            onRegisterResult(context, intent.getIntExtra("errorCode", 0), new XGPushRegisterResult(intent.getStringExtra("token")));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);
}
