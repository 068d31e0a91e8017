/*
 * Specifies the themed library screen holder: toolbar setup and title updates, record item layout
 * and binding, and list styling. create loads it reflectively and throws IllegalArgumentException
 * on any failure. The toolbar reports title taps, manager-mode switches, done, select-all and
 * filter clicks back through ToolbarListener.
 */
package com.ai.addxbase.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.RecordBean
import com.ai.addxbase.adapter.base.BaseViewHolder

abstract class ThemeLibraryViewBase {
    companion object {
        fun create(): ThemeLibraryViewBase {
            return try {
                val clazz: Class<*> =
                    Class.forName("com.ai.theme.ThemeLibraryHolder")
                clazz.newInstance() as ThemeLibraryViewBase
            } catch (e: Exception) {
                LogUtils.e("ThemeDeviceSettingsHolder", e.toString())
                throw IllegalArgumentException("ThemeLibraryHolder init failed")
            }
        }
    }

    abstract fun onCreate(context: Context, content: View)
    abstract fun onDestroy()

    abstract fun initToolbarAndAttachToRoot(content: ViewGroup, listener: ToolbarListener, month: String)

    fun resetToolbarTitle(month: String) {
        // Passes a null drawable, so a call with only a month reaches the abstract overload
        // without an icon.
        resetToolbarTitle(month, null)
    }

    abstract fun resetToolbarSelectAll()

    abstract fun resetToolbarTitle(month: String?, drawable: Drawable? = null)
    abstract fun callOnDoneClick()

    abstract fun convert(helper: BaseViewHolder, item: RecordBean, isShowCheckbox: Boolean)

    abstract fun getRecordItemView(): Int

    interface ToolbarListener {
        fun onTitleSingleClick(v: View)
        fun onTitleDoubleClick(v: View)
        /**
         * Unlike the other callbacks, this one returns a String to the holder.
         */
        fun onManagerModeChange(managerMode: Boolean): String
        fun onDoneClick(it: View)
        fun onSelectAll(v: View, selectAll: Boolean)
        /**
         * Empty default, so implementers without a filter need not override it.
         */
        fun onFilterClick(it: View) {}
    }

    abstract fun setLibraryMainRecordStyle(view: RecyclerView)
}
