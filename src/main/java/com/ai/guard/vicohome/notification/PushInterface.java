/*
 * Common contract for the FCM and TPNS push channels that RegisterPushService switches between and
 * drives.
 */
package com.ai.guard.vicohome.notification;

import android.content.Context;

public interface PushInterface {

    void delAccount(Context context);


    boolean isInitSuccess();

    boolean needReInit();

    String getBindAccount();

    void handleActionFoo();

    void resetBadgeNum(Context context);
}
