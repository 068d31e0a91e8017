// Watches the phone's connectivity (registered by AddxInternalApp for CONNECTIVITY_ACTION). When the
// network comes back after a loss and a user is signed in, push registration is run again, since a
// token upload tried while offline has failed.
package com.ai.guard.vicohome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ai.addxbase.AccountManager;
import com.ai.guard.vicohome.notification.RegisterPushService;
import com.belvovia.common.utils.LogUtils;

public class NetworkMonitorReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkMonitorReceiver";
    /** null until the first broadcast tells the state. */
    private Boolean mConnected;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean connected = isConnected(context);
        boolean reconnected = connected && Boolean.FALSE.equals(mConnected);
        mConnected = connected;
        LogUtils.d(TAG, "network connected=" + connected + ", reconnected=" + reconnected);
        if (reconnected && AccountManager.getInstance().isLogin()) {
            RegisterPushService.startService(context);
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
