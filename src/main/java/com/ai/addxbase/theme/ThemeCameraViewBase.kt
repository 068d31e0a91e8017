/*
 * Defines the themed camera screen view holder, obtained reflectively through create. Hosts call
 * onCreate with the content view and wire setOnItemClickListener. They switch split mode through
 * setUiMode and the background and list style helpers, then release everything with onDestroy.
 */
package com.ai.addxbase.theme

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belvovia.common.utils.LogUtils

abstract class ThemeCameraViewBase {
    companion object {
        fun create(): ThemeCameraViewBase {
            return try {
                val clazz: Class<*> =
                    Class.forName("com.ai.theme.ThemeCameraHolder")
                clazz.newInstance() as ThemeCameraViewBase
            } catch (e: Exception) {
                LogUtils.e("ThemeCameraHolder", e.toString())
                throw IllegalArgumentException("ThemeCameraHolder init failed")
            }
        }
    }

    abstract fun onCreate(context: Context, content: View)
    abstract fun onDestroy()

    abstract fun setOnItemClickListener(listener: ThemeOnItemClickListener)

    abstract fun setUiMode(isSplite: Boolean)

    abstract fun setListViewContainerBg(view: View?, isSplite: Boolean)

    open fun setRecycleViewStyle(splitMode: Boolean, devicesRecycleView: RecyclerView) {}

    abstract fun setCameraText(text: String)

    abstract fun setDisturbViewVisible(visible: Int)

    /**
     * With the empty default, no toolbar is added unless a subclass overrides this.
     */
    open fun attachToolbar(root: ViewGroup) {}
}
