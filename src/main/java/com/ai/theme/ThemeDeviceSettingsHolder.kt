/*
 * Drives a device settings screen built from one layout. onCreate caches the context and root
 * view, colors the toolbar and status bar, maps numeric item keys to row views, collects the group
 * containers, and wires click and pull-to-refresh events to listeners. The base-class setters then
 * push device info, the firmware red point, refresh state and item visibility into those cached
 * views. onCreate must run before any other method, because every lateinit field is set there.
 * Both listeners must be set before the first tap or pull, since the callbacks read them only when
 * they fire.
 */
package com.ai.theme

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.StatusBarUtil
import com.ai.addx.theme2.R
import com.ai.addxbase.theme.ThemeSettingsViewBase
import com.ai.addxbase.view.BatteryView
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.refreshview.AddxPullToRefreshScollView
import com.base.resmodule.view.MyToolBar
import com.bumptech.glide.Glide
import com.handmark.pulltorefresh.library.PullToRefreshBase

class ThemeDeviceSettingsHolder: ThemeSettingsViewBase() {
    private lateinit var mContext: Context
    private lateinit var content: View
    internal lateinit var mListener: OnItemClickListener
    private lateinit var mRefreshListener: OnRefreshListener
    /**
     * Keyed by the numeric ids sent to mListener on click and matched in setItemVisibleOrNot;
     * filled in onCreate, cleared in onDestroy.
     */
    private lateinit var mItemViews: HashMap<Int, View>
    /**
     * Group containers whose visibility setItemVisibleOrNot derives from the rows they directly
     * contain.
     */
    private lateinit var parent: HashSet<View>
    /**
     * Starts true, and while true setRefreshing delays a start by 200 ms instead of posting it at
     * once.
     */
    private var isFirst = true

    override fun setDeviceBaseInfo(info: BaseInfo) {
        // A null or blank name leaves the previously shown name in place rather than clearing it.
        if(!info.deviceName.isNullOrBlank()) {
            content.findViewById<TextView>(R.id.camera_name).text = info.deviceName
        }
        if(!info.supportBattery){
            content.findViewById<BatteryView>(R.id.iv_device_power).visibility = View.GONE
        } else {
            content.findViewById<BatteryView>(R.id.iv_device_power).visibility = View.VISIBLE
            content.findViewById<BatteryView>(R.id.iv_device_power).setCharging(isCharging = info.charging, battery = info.batteryLevel)
            content.findViewById<BatteryView>(R.id.iv_device_power).setColorWhite()
        }
        // Levels 0 to 2 pick specific icons; any other value, such as 3 or -1, falls through to
        // the strong icon.
        content.findViewById<ImageView>(R.id.wifi_icon).setImageResource(when(info.calculateSignalLevel){
            0 -> R.mipmap.theme_2_wifi_no
            1 -> R.mipmap.theme_2_wifi_weak
            2 -> R.mipmap.theme_2_wifi_normal
            else -> R.mipmap.theme_2_wifi_strong
        })
        // Uses the same level mapping as the icon, so the icon and text always agree.
        content.findViewById<TextView>(R.id.wifi_text).setText(when(info.calculateSignalLevel){
            0 -> R.string.no_wifi_signal
            1 -> R.string.weak
            2 -> R.string.good
            else -> R.string.strong
        })

        content.findViewById<TextView>(R.id.device_state_text).text = info.stateString
        if(!info.locationName.isNullOrBlank()) {
            content.findViewById<TextView>(R.id.device_location_text).text = info.locationName
        }
        // A null icon skips loading, and the ImageView keeps whatever it already shows.
        info.deviceIcon?.let {
            Glide.with(mContext)
                .load(it)
                .placeholder(R.mipmap.ic_camera_place_holder_big)
                .into(content.findViewById<ImageView>(R.id.icon))
        }

        content.findViewById<TextView>(R.id.tv_unbind_device).text = info.deviceDeleteText
    }

    override fun setFirewearRedPointVisiblity(invisible:Int){
        content.findViewById<CommonSettingItemView>(R.id.firmware_info).setRedPointVisible(invisible)
    }

    override fun setRefreshing(refresh: Boolean) {
        LogUtils.d("ThemeDeviceSettingsHolder", "setRefreshing : $refresh")
        if (refresh) {
            content.findViewById<AddxPullToRefreshScollView>(R.id.refresh_scroll_view).let {
                // A start request while already refreshing completes the refresh and returns, so a
                // repeated request ends it instead of restarting.
                if (it.isRefreshing) {
                    it.onRefreshComplete()
                    return
                }
                // Starting is deferred, either posted or delayed 200 ms, so it runs after the
                // current UI message.
                if (isFirst) {
                    it.postDelayed({
                        it.setRefreshing()
                    }, 200)
                } else {
                    it.post {
                        it.setRefreshing()
                    }
                }
            }
        }else{
            content.findViewById<AddxPullToRefreshScollView>(R.id.refresh_scroll_view).let {
                // Completion is also posted, so a start posted just before it runs first. A 200 ms
                // delayed start can still run after this completion.
                it.post {
                    it.onRefreshComplete()
                }
            }
        }
    }

    override fun setRefreshListener(listener: OnRefreshListener) {
        mRefreshListener = listener
    }

    /**
     * Example: itemInfos {2001, 2006} shows those two rows, hides the other eleven, and keeps
     * visible only the groups that are direct parents of those two rows.
     */
    override fun setItemVisibleOrNot(itemInfos: HashSet<Int>) {
        var set = HashSet<View>()
        for (item in mItemViews) {
             if(itemInfos.contains(item.key)) {
                 item.value.visibility = View.VISIBLE
                 // Only the immediate parent is recorded, so a group is shown only if a visible
                 // row sits directly inside it.
                 set.add(item.value.parent as View)
             } else {
                 item.value.visibility = View.GONE
             }
        }
        // a group stays visible only if one of its items is visible
        for(parent in parent) {
            if(set.contains(parent)) {
                parent.visibility = View.VISIBLE
            } else {
                parent.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.theme_2_device_setting
    }

    override fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    override fun onDestroy() {
        // Only the map is cleared; the listeners, groups and cached views stay referenced.
        mItemViews.clear()
    }

    override fun onCreate(context: Context, content: View) {
        mContext = context
        this.content = content
        // getIdentifier returns 0 when no such color resource exists, and then the toolbar and
        // status bar keep their default colors.
        val startColor = context.resources.getIdentifier("theme_2_settings_page_start_color", "color", context.packageName)
        val toolBar = content.findViewById<MyToolBar>(R.id.my_tool_bar)
        if(startColor!=0) {
            toolBar.setBgColor(context.resources.getColor(startColor))
        }
        toolBar.mTitleTextView.setTextColor(Color.WHITE)
        toolBar.mLeftImageView.imageTintList = ColorStateList.valueOf(Color.WHITE)
        if(startColor!=0) {
            // Casts the context to Activity, so onCreate requires an Activity context.
            StatusBarUtil.setStatusBarColor(context as Activity, context.resources.getColor(startColor))
        }
        // Key 2012 maps to the unbind text; all other keys map to setting rows.
        mItemViews = HashMap<Int, View>().apply {
            put(2001,content.findViewById<CommonSettingItemView>(R.id.rl_motion_detection))
            put(2013,content.findViewById<CommonSettingItemView>(R.id.rl_ai_analysis))
            put(2002,content.findViewById<CommonSettingItemView>(R.id.rl_notification_setting))
            put(2003,content.findViewById<CommonSettingItemView>(R.id.rl_activity_zones))
            put(2004,content.findViewById<CommonSettingItemView>(R.id.rl_sdcard_7day))
            put(2005,content.findViewById<CommonSettingItemView>(R.id.sleep_setting))
            put(2006,content.findViewById<CommonSettingItemView>(R.id.firmware_info))
            put(2007,content.findViewById<CommonSettingItemView>(R.id.sdcard_info))
            put(2008,content.findViewById<CommonSettingItemView>(R.id.light_settings))
            put(2009,content.findViewById<CommonSettingItemView>(R.id.voice_settings))
            put(2010,content.findViewById<CommonSettingItemView>(R.id.high_settings))
            put(2011,content.findViewById<CommonSettingItemView>(R.id.share_settings))
            put(2012,content.findViewById<TextView>(R.id.tv_unbind_device))
        }
        parent = HashSet<View>().apply {
            add(content.findViewById<LinearLayout>(R.id.group_device_fireware))
            add(content.findViewById<LinearLayout>(R.id.group_device_light))
            add(content.findViewById<LinearLayout>(R.id.group_settings))
            add(content.findViewById<LinearLayout>(R.id.group_sport))
        }
        // Each click reports the map key, so the key set here is what the listener receives.
        mItemViews.forEach { entry ->
            entry.value.setOnClickListener {
                mListener.onClickListener(it, entry.key)
            }
        }
        content.findViewById<FrameLayout>(R.id.top_icon_container).setOnClickListener{
            // The top icon area is not in mItemViews, so setItemVisibleOrNot never hides it, and
            // it reports the fixed key 2051.
            mListener.onClickListener(it, 2051)
        }
        content.findViewById<AddxPullToRefreshScollView>(R.id.refresh_scroll_view).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ScrollView> {
            // Pulling forwards to mRefreshListener; this holder's own refresh state is changed
            // only through setRefreshing.
            override fun onRefresh(refreshView: PullToRefreshBase<ScrollView>?) {
                LogUtils.d("ThemeDeviceSettingsHolder", "onRefresh")
                mRefreshListener.onRefresh()
            }
        })
    }
}
