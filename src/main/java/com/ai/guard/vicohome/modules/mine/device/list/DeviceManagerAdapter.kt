/*
 * Binds each DeviceBean to one list row, using the deviceType the owning screen sets. WIFI_AP rows
 * take their status from whether the local socket client reports the item's userSn as logged in.
 * SHARE and ADMIN rows show the admin or the location on the second line, and status from the
 * bean's online, awake and standby fields. Glide loads each icon into iv_logo.
 */
package com.ai.guard.vicohome.modules.mine.device.list

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.mine.device.list.DeviceManagerFragment.Type
import com.bumptech.glide.Glide

class DeviceManagerAdapter(layoutResId: Int, data: List<DeviceBean>) :
    BaseQuickAdapter<DeviceBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Must be assigned before the first row binds, because reading it uninitialized in convert
     * throws.
     */
    lateinit var deviceType: Type
    override fun convert(helper: BaseViewHolder, item: DeviceBean) {
        if (deviceType == Type.WIFI_AP) {
            // Queried on each bind, so a row's status only changes when the row is rebound.
            val isLoginTcpSocket = LocalWebSocketClient.INSTANCE.isLogined(item.userSn)
            helper.setText(R.id.tv_device_name, item.deviceName)
            Glide.with(mContext).load(item.icon).into(helper.getView<View>(R.id.iv_logo) as ImageView)
            if (isLoginTcpSocket){
                helper.setVisible(R.id.iv_image_statue,true)
                helper.setTextColor(R.id.tv_device_statue, mContext.resources.getColor(R.color.theme_color))
                helper.setText(R.id.tv_device_statue, R.string.set_info_status2)
            }else{
                helper.setVisible(R.id.iv_image_statue,false)
                // A fixed ARGB literal rather than a color resource, used for the not-logged-in
                // state.
                helper.setTextColor(R.id.tv_device_statue, 0xFF999999.toInt())
                helper.setText(R.id.tv_device_statue, R.string.set_info_status1)
            }
        } else if (deviceType == Type.SHARE || deviceType == Type.ADMIN) {
            helper.setText(R.id.tv_device_name, item.deviceName)
            Glide.with(mContext).load(item.icon)
                .placeholder(R.mipmap.ic_camera_place_holder_small)
                .into(helper.getView<View>(R.id.iv_logo) as ImageView)
            if (deviceType == Type.SHARE) {
                val letterTitle = mContext.getString(R.string.shared_by)
                val letterAuthor = " " + item.adminName
                val authorColor = mContext.resources.getColor(R.color.theme_color)
                val style = SpannableString(letterTitle + letterAuthor)
                // The span starts right after the title, so only the space and admin name take the
                // theme color. With a 9-character title and a 5-character author part, it covers
                // indices 9 to 14.
                style.setSpan(ForegroundColorSpan(authorColor), letterTitle.length, letterTitle.length + letterAuthor.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.tv_location_name, style)
            } else {
                helper.setText(R.id.tv_location_name, item.locationName)
            }
            // Only exactly 0 counts as offline; any other value takes the online branch.
            if (item.online == 0) {
                helper.setTextColor(R.id.tv_device_statue, mContext.resources.getColor(R.color.theme_color_a30))
                helper.setText(R.id.tv_device_statue, R.string.offline)
                helper.setImageResource(R.id.iv_image_statue, R.mipmap.device_statue_offline)
            } else {
                // Models that cannot stand by always read online; others read online only when
                // awake is 1, and sleep otherwise.
                if (!item.deviceModel.canStandby) {
                    helper.setText(R.id.tv_device_statue, R.string.online)
                } else {
                    helper.setText(R.id.tv_device_statue, if (item.awake == 1) R.string.online else R.string.sleep)
                }
                helper.setTextColor(R.id.tv_device_statue, mContext.resources.getColor(R.color.theme_color))
                helper.setImageResource(R.id.iv_image_statue, R.mipmap.device_statue_active)
            }
        }
    }
}
