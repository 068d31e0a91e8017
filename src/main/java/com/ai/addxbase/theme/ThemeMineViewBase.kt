/*
 * Declares what a themed "mine" page must provide, and loads its implementation by reflection.
 * create() looks up com.ai.theme.ThemeMineHolder by name, builds it with its no-argument
 * constructor and casts it to this type. context and binding are lateinit, so reading either
 * before it is assigned throws.
 */
package com.ai.addxbase.theme

import android.content.Context
import android.view.View

import com.belvovia.common.utils.LogUtils

abstract class ThemeMineViewBase {

    lateinit var context: Context

    lateinit var binding: View

    var mItemClickListener: OnItemClickListener? = null

    abstract fun getLayoutId() : Int
    /**
     * Re-reads getLayoutId() on every access. The JvmName keeps this getter from clashing with the
     * abstract getLayoutId() on the JVM.
     */
    val layoutId: Int @JvmName("layoutIdValue") get() = getLayoutId()

    abstract fun onCreate(context: Context, content: View)

    /**
     * Overload that also takes a tenant id; it does nothing unless a subclass overrides it.
     */
    open fun onCreate(context: Context, content: View, tenentId:String) {}

    abstract fun onDestroy()

    abstract fun setFAQRedPoint(visible: Int)

    abstract fun setUserInfo(userName: String, userAccount: String)

    abstract fun setVipInfo(title: String, desc: String, descColor: Int, visible: Int)

    abstract fun setOnItemClickListener(listener: OnItemClickListener)

    abstract fun setAiAssistentVisable(isVip: Boolean )

    open fun setShowAlexaItem(showAlexa: Boolean){}

    abstract fun setRedPointVisible(visible: Int)

    interface OnItemClickListener {

        fun onClickListener(view: View, type: Int)

    }

    companion object {
        fun create(): ThemeMineViewBase {
            try {
                val holderClass =
                    Class.forName("com.ai.theme.ThemeMineHolder")
                // A missing class, an inaccessible no-argument constructor or a failed cast all
                // land in the catch block below.
                return holderClass.newInstance() as ThemeMineViewBase
            } catch (e: Exception) {
                LogUtils.e("ThemeMineBase", e.toString())
                // The original exception is only logged, so callers receive a generic
                // IllegalArgumentException.
                throw IllegalArgumentException("ThemeMineBase init failed")
            }
        }
    }
}
