/*
 * Declares what a themed device-settings page must provide, and loads its implementation by
 * reflection from com.ai.theme.ThemeDeviceSettingsHolder. create() wraps any lookup, construction
 * or cast failure as an IllegalArgumentException. Data reaches the page through two plain holders:
 * BaseInfo for device state and SettingConfigInfo for summary texts and icon lists. Refresh and
 * item clicks go back to the caller through the two listener interfaces. The optional hooks do
 * nothing by default, and shouldShowDetailSettingsUI returns false unless overridden.
 */
package com.ai.addxbase.theme

import android.content.Context
import android.text.SpannableString
import android.view.View

import com.belvovia.common.utils.LogUtils

import java.util.HashSet

abstract class ThemeSettingsViewBase {
    
    abstract fun getLayoutId(): Int

    abstract fun onCreate(context: Context, content: View)

    abstract fun onDestroy()

    /**
     * The meaning of each integer in the set is left to the implementation.
     */
    abstract fun setItemVisibleOrNot(itemInfos: HashSet<Int>)

    abstract fun setRefreshListener(listener: OnRefreshListener)

    abstract fun setOnItemClickListener(listener: OnItemClickListener)

    abstract fun setFirewearRedPointVisiblity(invisible: Int)

    abstract fun setRefreshing(refresh: Boolean)

    /**
     * No-op by default, so an implementation that ignores device info needs no override.
     */
    open fun setDeviceBaseInfo(info: BaseInfo){

    }

    open fun setSettingConfigData(info: SettingConfigInfo) {
    }

    open fun shouldShowDetailSettingsUI(): Boolean {
        return false
    }

    interface OnItemClickListener {
        fun onClickListener(view: View, type: Int)
    }


    interface OnRefreshListener {
        fun onRefresh()
    }

    /**
     * All fields start as empty strings or empty lists, so a page can read them without null
     * checks.
     */
    class SettingConfigInfo {
         var motionString:String = ""
         var sleepString:String = ""
         var activityZoneString:String = ""
         var notificationIcons:List<Int> = listOf()
         var aiPushIcons:List<Int> = listOf()
         var doorbellString:String = ""
    }

    /**
     * deviceIcon, deviceShareUserString, deviceName, stateString, locationName and
     * moreSettingResId stay null until set. The rest start with usable defaults.
     */
    class BaseInfo {
         var deviceIcon:String? = null
         var charging:Int = 0
         var supportBattery:Boolean = false
         var supportRocker:Boolean = false
         var showMainThemeWeakNet:Boolean = false
         var sdcardManageDesc:String = ""
         /**
          * A SpannableString, so the text can carry styling spans.
          */
         var deviceShareUserString:SpannableString? = null
         var deviceWeakNetText:String = ""
         var devicePushString:String = ""
         var deviceDeleteText:String = ""
         var deviceName: String? = null
         var stateString: String? = null
         var batteryLevel: Int = 0
         var calculateSignalLevel: Int = 0
         var locationName:String? = null
         /**
          * Starts at 1f, which is fully opaque.
          */
         var baseInfoAlpha:Float = 1f
         /**
          * Defaults to true, so a holder that is never filled in is treated as belonging to an
          * admin.
          */
         var isAdmin: Boolean = true
         var isApConn:Boolean = false
         var moreSettingResId:Int? = null
    }

    companion object {
        fun create(): ThemeSettingsViewBase {
            try {
                val holderClass =
                    Class.forName("com.ai.theme.ThemeDeviceSettingsHolder")
                return holderClass.newInstance() as ThemeSettingsViewBase
            } catch (e: Exception) {
                LogUtils.e("ThemeDeviceSettingsHolder", e.toString())
                // The cause is only logged, so callers see a generic IllegalArgumentException.
                throw IllegalArgumentException("ThemeDeviceSettingsHolder init failed")
            }
        }
    }
}
