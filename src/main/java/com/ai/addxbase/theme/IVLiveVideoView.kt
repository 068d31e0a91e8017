/*
 * Declares a themable contract for live-video controls. create loads the implementation by
 * reflection from a fixed class name, which needs a public no-argument constructor. Callers ask
 * isNeedFRocker and isNeedFSpeaker whether to show each control, then hand an icon, a text view
 * and a listener to setRockerOptBtn or setSpeakerOptBtn.
 */
package com.ai.addxbase.theme

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belvovia.common.utils.LogUtils

abstract class IVLiveVideoView {

    //对外需要显示的icon
    abstract fun isNeedFRocker(): Boolean
    abstract fun isNeedFSpeaker(): Boolean

    companion object {
        fun create(): IVLiveVideoView {
            return try {
                val clazz: Class<*> =
                    Class.forName("com.ai.theme.live.LiveVideoView")
                clazz.newInstance() as IVLiveVideoView
            } catch (e: Exception) {
                LogUtils.e("IVLiveVideoView", e.toString())
                throw IllegalArgumentException("IVLiveVideoView init failed")
            }
        }
    }

    interface OnPositionChangeListener {
        fun onPositionChange(x: Float, y: Float)
        fun onStartTouch(mCanRotate: Boolean)
        fun onEndTouch()
    }

    /**
     * Empty default, so implementations may leave it out.
     */
    open fun mergeVideoBottomOpt(activityContext: Context, videoContentView: View) {}
    abstract fun setRockerOptBtn(activityContext: Context, contentView: View, icon: ImageView, text: TextView, listener: OnPositionChangeListener)
    abstract fun setSpeakerOptBtn(activityContext: Context, contentView: View, icon: ImageView, text: TextView, listener: View.OnTouchListener?)
}
