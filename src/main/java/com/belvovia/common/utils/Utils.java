// The app's app-wide helper: init hands the
// application to blankj's utilcode, whose activity tracking answers the top-activity questions.
package com.belvovia.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

public final class Utils {

    /**
     * Told when the whole app goes to the foreground or the background.
     */
    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }

    private Utils() {
    }

    public static void init(Context context) {
        com.blankj.utilcode.util.Utils.init((Application) context.getApplicationContext());
    }

    public static Application getApp() {
        return com.blankj.utilcode.util.Utils.getApp();
    }

    /**
     * The activity on top, or the application when no activity is alive.
     */
    public static Context getTopActivityOrApp() {
        Activity top = ActivityUtils.getTopActivity();
        return top != null ? top : getApp();
    }

    /**
     * The topmost live activity that is not shown as a dialog (a floating window), or null.
     */
    public static Activity getTopActivityExceptActivityDialog() {
        // utilcode keeps the newest activity first.
        List<Activity> activities = ActivityUtils.getActivityList();
        for (Activity activity : activities) {
            if (!ActivityUtils.isActivityAlive(activity)) {
                continue;
            }
            if (activity.getWindow() != null && activity.getWindow().isFloating()) {
                continue;
            }
            return activity;
        }
        return null;
    }
}
