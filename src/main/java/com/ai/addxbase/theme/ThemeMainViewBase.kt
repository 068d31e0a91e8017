/*
 * Abstracts the themed main screen holder that hosts fragments keyed by int type. create loads it
 * by reflection and throws IllegalArgumentException on failure. onCreate receives an
 * insertion-ordered map of types to fragments, and getFragment and setTabSelection take an int
 * type of the same kind. Clicks come back through OnItemClickListener.
 */
package com.ai.addxbase.theme

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

import com.belvovia.common.utils.LogUtils

import java.util.LinkedHashMap

abstract class ThemeMainViewBase {
    companion object {
        fun create(): ThemeMainViewBase {
            return try {
                val clazz: Class<*> =
                    Class.forName("com.ai.theme.ThemeMainHolder")
                clazz.newInstance() as ThemeMainViewBase
            } catch (e: Exception) {
                LogUtils.e("ThemeMainHolder", e.toString())
                throw IllegalArgumentException("ThemeMainHolder init failed")
            }
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so the order in which fragments are added reaches the
     * implementation intact.
     */
    abstract fun onCreate(context: Context, content: View, spportTypes: LinkedHashMap<Int, Fragment>)
    abstract fun onDestroy()
    abstract fun getLayoutId(): Int
    /**
     * Both JvmName properties rename their getters so they do not clash with the abstract get
     * methods on the JVM.
     */
    val layoutId: Int @JvmName("layoutIdValue") get() = getLayoutId()
    abstract fun getFragment(type: Int): Fragment?
    abstract fun getCurrentFragment(): Fragment?
    val currentFragment: Fragment? @JvmName("currentFragmentValue") get() = getCurrentFragment()
    abstract fun setTabSelection(selectionType: Int)
    abstract fun setOnItemClickListener(listener: OnItemClickListener)

    interface BottomListener {
        fun onBottomViewClick(v: View, type: Int)
    }

    interface OnItemClickListener {
        fun onClickListener(view: View, type: Int)
    }
    open fun setLibraryEditOptionsAnim(show: Boolean) {}


    open fun setMainRedPointVisible(visible: Int) {}
}
