// The app's activity-stack helper: init hands the application to blankj's utilcode, whose activity
// tracking answers which activities are alive and on top; finishing and look-up by class work on that
// list.
package com.ai.guard.vicohome.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

public final class Utils {

    /**
     * Told when the whole app goes to the foreground or the background. The same contract as the
     * common Utils listener, so either can be registered through AppUtils.
     */
    public interface OnAppStatusChangedListener extends com.belvovia.common.utils.Utils.OnAppStatusChangedListener {
    }

    private Utils() {
    }

    public static void init(Context context) {
        com.belvovia.common.utils.Utils.init(context);
    }

    public static Application getApp() {
        return com.belvovia.common.utils.Utils.getApp();
    }

    /**
     * The newest live activity, or null when none is alive.
     */
    public static Activity getTopActivity() {
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (ActivityUtils.isActivityAlive(activity)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The newest live activity that is not shown as a floating (dialog) window, or null.
     */
    public static Activity getTopActivityExceptActivityDialog() {
        return com.belvovia.common.utils.Utils.getTopActivityExceptActivityDialog();
    }

    /**
     * The newest live activity of exactly this class, or null.
     */
    public static Activity getActivity(Class<? extends Activity> clz) {
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (activity.getClass() == clz && ActivityUtils.isActivityAlive(activity)) {
                return activity;
            }
        }
        return null;
    }

    public static boolean containsActivity(Class<? extends Activity> clz) {
        return getActivity(clz) != null;
    }

    /**
     * Finishes every live activity of this class; without animation when isLoadAnim is false.
     */
    public static void finishActivity(Class<? extends Activity> clz, boolean isLoadAnim) {
        List<Activity> activities = ActivityUtils.getActivityList();
        for (Activity activity : activities) {
            if (activity.getClass() == clz && !activity.isFinishing()) {
                activity.finish();
                if (!isLoadAnim) {
                    activity.overridePendingTransition(0, 0);
                }
            }
        }
    }

    /**
     * Finishes every live activity that is not of this class.
     */
    public static void finishActivityExcept(Class<? extends Activity> clz) {
        List<Activity> activities = ActivityUtils.getActivityList();
        for (Activity activity : activities) {
            if (activity.getClass() != clz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
