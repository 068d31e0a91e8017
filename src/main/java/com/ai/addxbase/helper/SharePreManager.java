// The app's preference flags: the one-time guides and dialogs, the
// voice-assistant (Alexa) link state, the saved authorization link and the Zendesk settings,
// kept in the app's preferences; plus the VIP checks, read from the VIP data the app holds.
package com.ai.addxbase.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.A4xContext;
import com.ai.addx.model.response.cloudsave.UserVipResponse;
import com.belvovia.common.Const;

public class SharePreManager {
    private static final String KEY_SHOW_NETWORK_DIALOG = "KEY_SHOW_NETWORK_DIALOG";
    private static final String KEY_APP_ALEXA_NOTIFICATION = "KEY_APP_ALEXA_NOTIFICATION";
    private static final String KEY_APP_LINKAGE_SHOW = "KEY_APP_LINKAGE_SHOW";
    private static final String KEY_SHOWN_OVER_DAY = "KEY_SHOWN_OVER_DAY";
    private static final String KEY_SHOWN_VIP_CHANGE = "KEY_SHOWN_VIP_CHANGE";
    private static final String KEY_GUIDE_SHOWN = "KEY_GUIDE_SHOWN";
    private static final String KEY_FIRST_OPEN = "KEY_FIRST_OPEN";
    private static final String KEY_SHOW_PRE_LOCATION_GUIDE = "KEY_SHOW_PRE_LOCATION_GUIDE";
    private static final String KEY_SHOW_SPORT_TRACK_GUIDE = "KEY_SHOW_SPORT_TRACK_GUIDE";
    private static final String KEY_NOTIFY_SWITCH = "KEY_NOTIFY_SWITCH";
    private static final String KEY_SKIP_BIND_OTA_PAGE = "KEY_SKIP_BIND_OTA_PAGE";
    private static final String KEY_HIDE_DELETE_DEVICE = "KEY_HIDE_DELETE_DEVICE";
    private static final String KEY_AUTHORIZATION = "KEY_AUTHORIZATION";
    private static final String KEY_ZENDESK_HOST = "KEY_ZENDESK_HOST";
    private static final String KEY_ZENDESK_APP_ID = "KEY_ZENDESK_APP_ID";
    private static final String KEY_ZENDESK_CLIENT_ID = "KEY_ZENDESK_CLIENT_ID";

    private static volatile SharePreManager sInstance;

    private final SharedPreferences mSp;

    private SharePreManager(Context context) {
        if (context == null) {
            context = A4xContext.getInstance().getmContext();
        }
        mSp = context.getApplicationContext().getSharedPreferences(Const.Sp.NAME_SP_APP, Context.MODE_PRIVATE);
    }

    public static SharePreManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SharePreManager.class) {
                if (sInstance == null) {
                    sInstance = new SharePreManager(context);
                }
            }
        }
        return sInstance;
    }

    private boolean get(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    private void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    /**
     * Whether to warn before playing live video over mobile data. The app turns it on at every
     * start; "don't remind me" turns it off until the next start.
     */
    public boolean showNetworkDialog() {
        return get(KEY_SHOW_NETWORK_DIALOG, true);
    }

    public void setShowNetworkDialog(boolean show) {
        put(KEY_SHOW_NETWORK_DIALOG, show);
    }

    /**
     * Set once an Alexa link was started, so the app offers the Alexa dialog; cleared when the
     * dialog was answered.
     */
    public boolean getAppAlexaNotification() {
        return get(KEY_APP_ALEXA_NOTIFICATION, false);
    }

    public void setAppAlexaNotification(boolean notification) {
        put(KEY_APP_ALEXA_NOTIFICATION, notification);
    }

    /**
     * Whether the account is linked to a voice assistant, as the server last said.
     */
    public boolean getAppLinkageShow() {
        return get(KEY_APP_LINKAGE_SHOW, false);
    }

    public void setAppLinkageShow(boolean show) {
        put(KEY_APP_LINKAGE_SHOW, show);
    }

    /**
     * True until the VIP-expired notice was answered (setShownOverDay(true)).
     */
    public boolean shouldShownOverDay() {
        return !get(KEY_SHOWN_OVER_DAY, false);
    }

    public void setShownOverDay(boolean shown) {
        put(KEY_SHOWN_OVER_DAY, shown);
    }

    /**
     * True until the VIP-change (protection) notice was answered (setShownVipChange(true)).
     */
    public boolean shouldShownProtection() {
        return !get(KEY_SHOWN_VIP_CHANGE, false);
    }

    public void setShownVipChange(boolean shown) {
        put(KEY_SHOWN_VIP_CHANGE, shown);
    }

    public boolean isGuideShown() {
        return get(KEY_GUIDE_SHOWN, false);
    }

    public void setShowGuide(boolean shown) {
        put(KEY_GUIDE_SHOWN, shown);
    }

    /**
     * False until setIsFirstOpen() marks that the first-start notification guide has run.
     */
    public boolean isFirstOpen() {
        return get(KEY_FIRST_OPEN, false);
    }

    public void setIsFirstOpen() {
        put(KEY_FIRST_OPEN, true);
    }

    public boolean shouldShowPrelocationGuide() {
        return get(KEY_SHOW_PRE_LOCATION_GUIDE, true);
    }

    public void setShowPreLocationGuide(boolean show) {
        put(KEY_SHOW_PRE_LOCATION_GUIDE, show);
    }

    public boolean shouldShowSportTrackGuide() {
        return get(KEY_SHOW_SPORT_TRACK_GUIDE, true);
    }

    public void setShouldShowSportTrackGuide(boolean show) {
        put(KEY_SHOW_SPORT_TRACK_GUIDE, show);
    }

    /**
     * Whether push messages are shown; on unless the preference says otherwise.
     */
    public boolean getNotifySwitch() {
        return get(KEY_NOTIFY_SWITCH, true);
    }

    /**
     * Whether binding may skip the forced firmware-update page; off unless set in the preferences.
     */
    public boolean shouldSkipBindOtaPage() {
        return get(KEY_SKIP_BIND_OTA_PAGE, false);
    }

    /**
     * Whether device settings hide "delete device"; off unless set in the preferences.
     */
    public boolean shouldHideDeleteDeviceFuntion() {
        return get(KEY_HIDE_DELETE_DEVICE, false);
    }

    /**
     * The voice-assistant authorization link kept while the user signs in first; null when none.
     */
    public String getAuthorization() {
        return mSp.getString(KEY_AUTHORIZATION, null);
    }

    public void setAuthorization(String authorization) {
        if (authorization == null) {
            mSp.edit().remove(KEY_AUTHORIZATION).apply();
        } else {
            mSp.edit().putString(KEY_AUTHORIZATION, authorization).apply();
        }
    }

    public void setZendeskInfo(String host, String appId, String clientId) {
        mSp.edit()
                .putString(KEY_ZENDESK_HOST, host)
                .putString(KEY_ZENDESK_APP_ID, appId)
                .putString(KEY_ZENDESK_CLIENT_ID, clientId)
                .apply();
    }

    /**
     * True only when the VIP data of the signed-in user says VIP. Without that data (not loaded
     * yet, or nobody signed in) the answer is false.
     */
    public boolean isVipUserOrDevice(DeviceBean device) {
        UserVipResponse.DataBean vip = UserVipInfoKt.currentUserVipInfo();
        return vip != null && vip.vip;
    }

    /**
     * True when the VIP data of the signed-in user says the free tier was already received;
     * false without that data.
     */
    public boolean isUserVipTierReceive() {
        UserVipResponse.DataBean vip = UserVipInfoKt.currentUserVipInfo();
        return vip != null && vip.tierReceive;
    }
}
