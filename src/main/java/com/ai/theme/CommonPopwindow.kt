/*
 * Shows a wrap-content popup with two text buttons that pass taps to an OnItemClickListener as
 * position 0 or 1, then close the popup. The listener given to the constructor can be replaced
 * later, and each tap uses whichever listener is current at that moment. The first button also
 * reports a tracking event before its callback. A nested Builder collects options through chained
 * calls.
 */
package com.ai.theme

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ai.addx.theme2.R
import com.ai.addxbase.view.BasePopupWindow
import com.ai.addxvideo.track.other.TrackManager

/**
 * 底部弹出框
 */
class CommonPopwindow(context: Activity, touchCancel: Boolean, mListener: OnItemClickListener?) :
    BasePopupWindow(context) {




    /**
     * Nullable, so the popup can be built without a listener; a tap then only closes the popup,
     * and position 0 still reports its tracking event.
     */
    private var mListener: OnItemClickListener? = mListener
    fun getMListener(): OnItemClickListener? {
        return this.mListener
    }

    fun setMListener(onItemClickListener: OnItemClickListener?) {
        this.mListener = onItemClickListener
    }

    /**
     * Has the same effect as setMListener, but it accepts only a non-null listener.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置PopupWindow进入和退出时的动画
        animationStyle = R.style.left_bottom_menu_animation
        val contentView = LayoutInflater.from(context).inflate(R.layout.theme2_main_add_new, null)
        //设置PopupWindow显示内容
        setContentView(contentView)
        isOutsideTouchable = touchCancel
        setBackgroundDrawable(null)
        isFocusable = true
        contentView.findViewById<TextView>(R.id.add_new_device).setOnClickListener { view ->
            TrackManager.get().let {tm->
                tm.reportEvent(tm.getSegmentation(TrackManager.Bind.HOME_ADDCAMERA_CLICK))
            }
            // The callback runs before dismiss, so the listener sees the popup still showing.
            mListener?.onItemClick(view, 0)
            this@CommonPopwindow.dismiss()
        }
        contentView.findViewById<TextView>(R.id.add_friend_device).setOnClickListener { view ->
            mListener?.onItemClick(view, 1)
            this@CommonPopwindow.dismiss()
        }

    }

    /**
     * 建造者
     */
    class Builder(private val context: Activity) {
        /**
         * Stays -1 until layout() stores a value.
         */
        private var layoutId = -1
        private var title: String? = null
        private var clickListener: OnItemClickListener? = null
        private var displayedValues: Array<String>? = null
        private var touchCancel = false
        /**
         * Each setter stores one option and returns this Builder, so the calls can be chained.
         */
        fun itemClick(listener: OnItemClickListener): Builder {
            this.clickListener = listener
            return this
        }

        fun touchCancel(touchCancel: Boolean): Builder {
            this.touchCancel = touchCancel
            return this
        }

        /**
         * PopupWindow布局文件
         *
         * @param layoutId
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
}
