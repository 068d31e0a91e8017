package com.ai.guard.vicohome.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ai.addx.model.request.SetReadStatueEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxnet.ApiClient;
import com.belvovia.common.rxjava.BaseSubscriber;
import com.belvovia.common.utils.LogUtils;

/**
 * Told (extra "traceId") when the user swipes an event notification away: the user has seen the alert,
 * so the event video is marked as seen (missing = 0), as opening it would.
 */
public class NotificationActionReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String traceId = intent == null ? null : intent.getStringExtra("traceId");
        LogUtils.d(TAG, "notification dismissed, traceId=" + traceId);
        if (TextUtils.isEmpty(traceId) || !AccountManager.getInstance().isLogin()) {
            return;
        }
        final PendingResult pending = goAsync();
        SetReadStatueEntry entry = new SetReadStatueEntry();
        entry.setTraceId(traceId);
        entry.setMissing(0);
        ApiClient.getInstance().setReadStatue(entry, new BaseSubscriber<BaseResponse>() {
            @Override
            public void doOnNext(BaseResponse response) {
                pending.finish();
            }

            @Override
            public void doOnError(Throwable e) {
                pending.finish();
            }
        });
    }
}
