/*
 * Holds the app's event names as kotlin.Pair values of event key and page, which
 * CountlyTrackManager.getSegmentation turns into the event key and page fields. It also hands out
 * one shared CountlyTrackManager and one shared BackEndTrackManager, and @JvmField and @JvmStatic
 * let Java reach all of these as plain statics.
 */
package com.ai.addxvideo.track.other

import com.ai.addxvideo.track.CountlyTrackManager

/**
 * Where the app's analytics start: get() records events with Countly, getBackEndTrackManager()
 * reports to the app's server. EventPair and Bind name the events: first is the event key,
 * second the page it belongs to.
 */
class TrackManager {

    object EventPair {
        /**
         * The library events share the library page, so getSegmentation adds page=library to each
         * of them.
         */
        @JvmField val LIBRARY_VIDEOLIST_VIDEOPLAY = Pair("library_videolist_videoplay", "library")
        @JvmField val LIBRARY_VIDEOLIST_VIDEODOWNLOAD = Pair("library_videolist_videodownload", "library")
        @JvmField val LIVE_CAMERA_SETTING_CLICK = Pair("live_camera_setting_click", "live")
        @JvmField val REDEEM_CODE_SHOW = Pair("redeem_code_show", "redeem")
        @JvmField val SETTING_SPORTTRACK_SWITCH_CLICK = Pair("setting_sporttrack_switch_click", "setting")
        @JvmField val SETTING_SPORTTRACK_MODE_UPDATE = Pair("setting_sporttrack_mode_update", "setting")
        /**
         * The three vip_dialog entries share one page value and differ only in key.
         */
        @JvmField val VIP_DIALOG_SHOW = Pair("vip_dialog_show", "vip_dialog")
        @JvmField val VIP_DIALOG_FREE_CLICK = Pair("vip_dialog_free_click", "vip_dialog")
        @JvmField val VIP_DIALOG_NO_REMINDERS_CLICK = Pair("vip_dialog_no_reminders_click", "vip_dialog")
        @JvmField val VIPSERVER_INTRODUCTION_SHOW = Pair("vipserver_introduction_show", "vipserver")
        @JvmField val VIPSERVER_INTRODUCTION_SHOW_FREE_CLICK = Pair("vipserver_introduction_show_free_click", "vipserver")
        @JvmField val VIPSERVER_INTRODUCTION_TOPAY_CLICK = Pair("vipserver_introduction_topay_click", "vipserver")
        @JvmField val VIPSERVER_SUBSCRIPTION_SHOW = Pair("vipserver_subscription_show", "vipserver")
        @JvmField val VIPSERVER_SUBSCRIPTION_TOPAY_CLICK = Pair("vipserver_subscription_topay_click", "vipserver")
        /**
         * The pair carries only the key and page; any error details have to go into the
         * segmentation map built from it.
         */
        @JvmField val VIPSERVER_SUBSCRIPTION_TOPAY_ERROR = Pair("vipserver_subscription_topay_error", "vipserver")
    }

    /** The add-camera (binding) flow's events. */
    object Bind {
        /**
         * Entry points are filed under the page where they are tapped, home or setting, while the
         * flow's own screens use addcamera.
         */
        @JvmField val HOME_ADDCAMERA_CLICK = Pair("home_addcamera_click", "home")
        @JvmField val HOME_ADDSHAREDCAMERA_CLICK = Pair("home_addsharedcamera_click", "home")
        @JvmField val SETTING_WIFI_CHANGE_CLICK = Pair("setting_wifi_change_click", "setting")
        @JvmField val ADDCAMERA_BOOTUP_SHOW = Pair("addcamera_bootup_show", "addcamera")
        @JvmField val ADDCAMERA_EDITINFO_SHOW = Pair("addcamera_editinfo_show", "addcamera")
        @JvmField val ADDCAMERA_FIND_DEVICE_SHOW = Pair("addcamera_find_device_show", "addcamera")
        @JvmField val ADDCAMERA_QRCODE_SHOW = Pair("addcamera_qrcode_show", "addcamera")
        @JvmField val ADDCAMERA_QRCODE_SUCCEED = Pair("addcamera_qrcode_succeed", "addcamera")
        @JvmField val ADDCAMERA_QRCODE_FAILED_CLICK = Pair("addcamera_qrcode_failed_click", "addcamera")
        @JvmField val ADDCAMERA_SCANCAMCODE_SHOW = Pair("addcamera_scancamcode_show", "addcamera")
        @JvmField val ADDCAMERA_SELECT_AP_SHOW = Pair("addcamera_select_ap_show", "addcamera")
        @JvmField val ADDCAMERA_SETWIFI_OLDWIFI_DELETE = Pair("addcamera_setwifi_oldwifi_delete", "addcamera")
        @JvmField val ADDCAMERA_SIGNALDETECTION_SHOW = Pair("addcamera_signaldetection_show", "addcamera")
    }

    /**
     * The companion is initialised along with the TrackManager class, so both managers are created
     * once and every getter returns the same instance.
     */
    companion object {
        private val countly = CountlyTrackManager()
        private val backEnd = BackEndTrackManager()

        @JvmStatic
        fun get(): CountlyTrackManager = countly

        @JvmStatic
        fun getBackEndTrackManager(): BackEndTrackManager = backEnd
    }
}
