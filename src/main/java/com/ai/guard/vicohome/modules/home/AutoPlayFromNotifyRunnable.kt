/*
 * Starts playback for the list row whose device serial matches the fragment's autoPlaySn. Only
 * rows of item type 1 or 3 are checked. If the row isn't laid out, a one-shot scroll listener is
 * registered and the list smooth-scrolls to it; playback starts once scrolling goes idle.
 * autoPlaySn and doAlarm are cleared at the end even when nothing matched, before any scroll
 * finishes.
 */
package com.ai.guard.vicohome.modules.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ai.addx.model.DeviceBean

internal class AutoPlayFromNotifyRunnable(
    private val fragment: CameraFragment) : Runnable {
    override fun run() {
        val items = fragment.items!!
        for (i in items.indices) {
            // The DeviceBean cast below relies on this filter.
            if (items[i].itemType != 1 &&
                items[i].itemType != 3
            ) continue
            val device = items[i].data as DeviceBean
            if (device.serialNumber == fragment.autoPlaySn) {
                var view: View? = null
                val manager = fragment.layoutManager
                // Assigns the found view to view while testing it; null means the row is off
                // screen.
                if (manager?.findViewByPosition(i).also { view = it } == null) {
                    // 如果当前条目不在屏幕内，移动到当前条目
                    fragment.autoPlayScrollListener = object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Removing itself keeps later idle events from starting playback
                                // again.
                                recyclerView.removeOnScrollListener(fragment.autoPlayScrollListener)
                                // Looks up the row again after scrolling, because the view may
                                // only exist now.
                                val newView = fragment.layoutManager?.findViewByPosition(i)
                                newView?.run {
                                    fragment.autoPlayFromNotifyNow(newView)
                                }
                            }
                        }
                    }
                    fragment.devicesRecycleView?.addOnScrollListener(fragment.autoPlayScrollListener)
                    fragment.devicesRecycleView?.smoothScrollToPosition(i)
                    break
                } else {
                    if (!fragment.autoPlayFromNotifyNow(view!!)) {
                        // 启动播放失败
                        break
                    }
                }
            }
        }
        //reset data
        fragment.autoPlaySn = null
        fragment.doAlarm = false
    }
}
