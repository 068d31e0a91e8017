// The screen a tapped alert notification opens (no content of its own). With a signed-in user it
// opens the event's clips (LibraryEventPlayActivity by video event, with the alarm flag of the
// "Alert" action), or, for an event without a video event, the camera's live view; HomeActivity is
// put under it when it is not running. Without a signed-in user it opens the splash screen.
package com.ai.guard.vicohome.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ai.addxbase.AccountManager;
import com.ai.guard.vicohome.SplashActivity;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.library.LibraryEventPlayActivity;
import com.ai.guard.vicohome.utils.Utils;
import com.belvovia.common.utils.LogUtils;

public class NotifyClickActivity extends Activity {
    private static final String TAG = "NotifyClickActivity";
    public static final String EXTRA_NOTIFY_BEAN = "KEY_NOTIFY_BEAN";
    public static final String EXTRA_DO_ALARM = "EXTRA_NOTIFICATION_DO_ALARM";

    /**
     * The intent of a notification tap (doAlarm false) or of its "Alert" action (doAlarm true).
     */
    public static Intent buildPlayerIntent(Context context, NotifyBean notifyBean, boolean doAlarm) {
        Intent intent = new Intent(context, NotifyClickActivity.class);
        intent.putExtra(EXTRA_NOTIFY_BEAN, notifyBean);
        intent.putExtra(EXTRA_DO_ALARM, doAlarm);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tells the tap and the action apart for PendingIntent matching.
        intent.setAction(doAlarm ? "notify_alert" : "notify_click");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    private void handle(Intent intent) {
        NotifyBean bean = intent == null ? null : (NotifyBean) intent.getParcelableExtra(EXTRA_NOTIFY_BEAN);
        boolean doAlarm = intent != null && intent.getBooleanExtra(EXTRA_DO_ALARM, false);
        LogUtils.d(TAG, "notification clicked, doAlarm=" + doAlarm + ", bean=" + bean);
        if (!AccountManager.getInstance().isLogin()) {
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }
        boolean homeAlive = Utils.containsActivity(HomeActivity.class);
        if (bean != null && !TextUtils.isEmpty(bean.getVideoEvent())) {
            Intent player = LibraryEventPlayActivity.buildPlayerIntent(this, bean.getVideoEvent());
            player.putExtra(EXTRA_DO_ALARM, doAlarm);
            if (homeAlive) {
                startActivity(player);
            } else {
                startActivities(new Intent[]{new Intent(this, HomeActivity.class), player});
            }
        } else if (bean != null && !TextUtils.isEmpty(bean.getDevice().getSerialNumber())) {
            HomeActivity.Companion.startAutoLiving(this, bean.getDevice().getSerialNumber(), doAlarm);
        } else {
            HomeActivity.Companion.jumpAndSelectIndex(this, HomeActivity.INDEX_LIBRARY);
        }
    }
}
