/*
 * Static helpers that build Intents and open app screens (home, location picker, web page, login,
 * authorization) or system pages (app details, location settings, notification settings, media
 * picker). The class keeps no state, and each method builds and fires its own Intent. The methods
 * that start for a result use fixed request codes: 1000 for the location picker and the media
 * picker alike, 1001 for location settings and 1002 for notification settings. The calling
 * Activity's onActivityResult must tell these apart by code.
 */
package com.ai.guard.vicohome.utils;

import static android.content.Intent.ACTION_GET_CONTENT;
import static android.content.Intent.EXTRA_MIME_TYPES;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
import static android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.LocationBean;
import com.ai.addxavlinkage.ui.AuthorizationActivity;
import com.ai.addxbase.mvvm.LocationActivity;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.account.LoginAndRegisterActivity;

public class JumpUtils {

    public static void toMainActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Starting an activity from a non-Activity context such as the Application needs NEW_TASK,
        // or Android throws an AndroidRuntimeException.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Brings the existing home screen forward instead of starting a new one, and returns null if
     * Utils reports no top activity or no HomeActivity instance exists. If home is already on top,
     * the page switches at once. Otherwise every other activity is finished and the index is
     * stored, so the page is picked when home resumes.
     */
    public static HomeActivity toMainWithoutRecreate(int defaultIndex){
        Activity activity = Utils.getTopActivityExceptActivityDialog();
        if(activity == null)
            return null;
        if(activity instanceof HomeActivity){
            HomeActivity homeActivity = (HomeActivity) activity;
            homeActivity.selectFragmentPage(defaultIndex);
            return homeActivity;
        }else{
            HomeActivity homeActivity = (HomeActivity) Utils.getActivity(HomeActivity.class);
            Utils.finishActivityExcept(HomeActivity.class);
            if(homeActivity != null){
                homeActivity.setCheckIndexAfterResume(defaultIndex);
            }
            return homeActivity;
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The extra keys are
     * plain literals, so a rename must match wherever they are read.
     */
    public static void toLocationActivityForResult(Context context, int flag, LocationBean bean, boolean isFlowRegister, boolean islastPosition) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("LOCATION_ACTIVITY_FLAG", flag);
        intent.putExtra("LOCATION_BEAN", bean);
        intent.putExtra("EXTRA_IS_FLOW_REGISTER", isFlowRegister);
        intent.putExtra("IS_LAST_POSITION", islastPosition);
        ((Activity)context).startActivityForResult(intent, 1000);
    }

    public static void toSystemAppDetailActivity(Context context) {
        // The "package:" URI points the app-details settings page at this app. NEW_TASK is always
        // added, so any context works.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent localIntent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        localIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
    }

	public static void toWebViewActivity(Context context, String title, String url) {
		LogUtils.d("JumpUtils", "toWebViewActivity=====url:" + url);
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("WEBVIEW_URL", url);
		intent.putExtra("EXTRA_ACTIVITY_TITLE", title);
		// No NEW_TASK flag is added, so a non-Activity context fails here.
		context.startActivity(intent);
	}

	public static void toLoginAndRegisterActivity(Context context) {
		Intent intent = new Intent(context, LoginAndRegisterActivity.class);
		// NEW_TASK plus CLEAR_TASK empties the current task, so Back from login cannot return to
		// earlier screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	public static void toSystemAblum(Activity activity){
        Intent intent = new Intent(ACTION_GET_CONTENT, null);
        intent.setType("video/* image/*");
        // The MIME-types extra limits the picker to videos and images. The result shares code 1000
        // with the location picker.
        intent.putExtra(EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
        activity.startActivityForResult(intent, 1000);
    }

    public static void toSystemLocationSetting(Activity activity){
        Intent intent = new Intent(ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent,1001);
    }

	/**
	 * The Intent is chosen by API level. 8.0 and up use the platform's package extra key, 5.0–7.1
	 * use the "app_package"/"app_uid" extras, and older versions use the app-details page. If
	 * building or starting it throws, for example because no activity handles the action, the
	 * app-details page is opened instead with the same code 1002.
	 */
	public static void toSystemNotificationSettingForResult(Activity activity) {
		Intent intent;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				//android 8.0引导
				intent = new Intent();
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
				intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				//android 5.0-7.1
				intent = new Intent();
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra("app_package", activity.getPackageName());
				intent.putExtra("app_uid", activity.getApplicationInfo().uid);
			} else {
				intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			activity.startActivityForResult(intent, 1002);
		} catch (Exception e) {
			e.printStackTrace();
			// 出现异常则跳转到应用设置界面
			intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivityForResult(intent, 1002);
		}
	}

    public static void toAuthorizationActivity(Context context){
        Intent intent = new Intent(context, AuthorizationActivity.class);
        context.startActivity(intent);
    }
}
