/*
 * Describes the themed guide page holder, created reflectively. It exposes its layout id, an
 * onCreate and onDestroy pair, and a listener for two buttons. create logs and throws
 * IllegalArgumentException if the class is absent or of the wrong type.
 */
package com.ai.addxbase.theme

import android.content.Context
import android.view.View

import com.belvovia.common.utils.LogUtils

abstract class ThemeGuidePageViewBase {
    companion object {
        fun create(): ThemeGuidePageViewBase {
            return try {
                val clazz: Class<*> =
                    Class.forName("com.ai.theme.ThemeGuideHolder")
                clazz.newInstance() as ThemeGuidePageViewBase
            } catch (e: Exception) {
                LogUtils.e("ThemeMineBase", e.toString())
                throw IllegalArgumentException("ThemeMineBase init failed")
            }
        }
    }
    abstract fun getLayoutId(): Int
    /**
     * JvmName avoids a JVM signature clash with getLayoutId, because the property getter would
     * otherwise get that same name.
     */
    val layoutId: Int @JvmName("layoutIdValue") get() = getLayoutId()
    abstract fun onCreate(context: Context, content: View)
    abstract fun onDestroy()
    abstract fun setOnUiClickListener(listener: OnUiClickListener)
    interface OnUiClickListener {
        /**
         * 点击BTN1
         */
        fun onCompleteClick()

        /**
         * 点击BTN2
         */
        fun onJumpClick()
    }

}
