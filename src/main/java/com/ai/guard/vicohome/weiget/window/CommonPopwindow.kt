/*
 * Builds a focused, wrap-content popup menu with two entries. Tapping "add new device" starts the
 * bind flow, and tapping "add shared device" opens the share QR scan screen. Each entry then
 * reports its own tracking event and dismisses the popup. The touchCancel constructor argument
 * decides whether a touch outside the popup closes it.
 */
package com.ai.guard.vicohome.weiget.window

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.view.BasePopupWindow
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity
import com.ai.addxvideo.track.CountlyTrackManager
import com.ai.addxvideo.track.other.TrackManager
import com.ai.guard.vicohome.R

class CommonPopwindow(context: Activity, touchCancel: Boolean) :
    BasePopupWindow(context) {


    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置动画效果
        animationStyle = (R.style.left_top_menu_animation)
        // The menu layout is inflated with no parent, so its root layout params come only from the
        // popup's wrap-content size.
        contentView = LayoutInflater.from(context).inflate(R.layout.main_add_device, null)
        isOutsideTouchable = touchCancel
        setBackgroundDrawable(null)
        // Focusable lets the popup take input ahead of the activity beneath it.
        isFocusable = true
        contentView.let {
            it.findViewById<TextView>(R.id.add_new_device).setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    // Starts binding with a default, unconfigured Builder, then reports
                    // HOME_ADDCAMERA_CLICK and closes the menu.
                    ADDXBind.lanchBind(context, ADDXBind.Builder())
                    val manager: CountlyTrackManager = TrackManager.get()
                    manager.reportEvent(manager.getSegmentation(TrackManager.Bind.HOME_ADDCAMERA_CLICK))
                    dismiss()
                }

            })
            it.findViewById<TextView>(R.id.add_friend_device).setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    val intent = Intent()
                    // Passes false for EXTRA_IS_FLOW_REGISTER to the share QR screen opened by
                    // startShareQr.
                    intent.putExtra("EXTRA_IS_FLOW_REGISTER", false)
                    ScanQrCodeOtherActivity.startShareQr(context, intent)
                    val manager: CountlyTrackManager = TrackManager.get()
                    manager.reportEvent(manager.getSegmentation(TrackManager.Bind.HOME_ADDSHAREDCAMERA_CLICK))
                    dismiss()
                }

            })
        }
    }

    /**
     * Collects popup options through chained setters that each return the same Builder. The
     * defaults are touchCancel false, no listener, no title or values, and -1 for layoutId while
     * no layout is chosen.
     */
    class Builder(
        private val context: Activity
    ) {
        private var touchCancel: Boolean = false
        private var clickListener: OnItemClickListener? = null
        private var title: String? = null
        private var layoutId: Int = -1
        private var displayedValues: Array<String>? = null


        fun itemClick(listener: OnItemClickListener): Builder {
            this.clickListener = listener
            return this
        }


        fun touchCancel(touchCancel: Boolean): Builder {
            this.touchCancel = touchCancel
            return this
        }

        /**
         * 自定义布局
         * layoutId 布局id
         */
        fun layout(layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        fun displayedValues(displayedValues: Array<String>): Builder {
            this.displayedValues = displayedValues
            return this
        }

    }


    /**
     * Callback that receives the chosen item's position together with its displayed string.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, value: String)
    }

}
