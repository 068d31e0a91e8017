// Jumps into the hotspot (AP mode) screens from anywhere in the app: the list of hotspot cameras,
// and the guide for joining a camera's hotspot by hand.
package com.ai.addxbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ai.addxbind.devicebind.ui.ToConnectDeviceApGuideActivity;

public final class AddxFunJump {
    private static final String AP_DEVICE_LIST = "com.ai.guard.vicohome.modules.home.ApDeviceListActivity";

    private AddxFunJump() {
    }

    /** Opens the hotspot camera list (one instance, brought to the front). */
    public static void jumpToApDeviceList(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, AP_DEVICE_LIST);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the guide for joining the hotspot ssid of the camera userSn in the system settings. */
    public static void jumpToChangeWifiGuide(Context context, String userSn, String ssid) {
        Intent intent = new Intent(context, ToConnectDeviceApGuideActivity.class);
        intent.putExtra("WIFI_SSID", ssid);
        intent.putExtra("USERSN", userSn);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
