/*
 * Wraps the view built by BaseFragment in a SwipeDismissFrameLayout, so that a completed swipe or
 * a back press removes this fragment and pops the back stack. Swiping starts off because
 * isSwipeEnable returns false, and setSwipeEnable can turn it on or off later.
 */
package com.ai.addxbase.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvovia.common.ui.SwipeDismissFrameLayout
import com.belvovia.common.utils.LogUtils
import com.ai.guard.vicohome.weiget.dialog.LoadingDialog

abstract class SwipeDismissFragment : BaseFragment() {
    private var loadingDialog: LoadingDialog? = null

    /**
     * Created on first use in onCreateView, with the host activity current at that moment.
     */
    private val swiplayout: SwipeDismissFrameLayout by lazy {SwipeDismissFrameLayout(activity) }

    open fun onDismiss() {
        // Removal is skipped when the activity is finishing or destroyed, and
        // commitAllowingStateLoss lets the removal go through even after the activity state has
        // been saved.
        activity?.let { act ->
            if (!act.isFinishing) {
                if (!act.isDestroyed) {
                    activity?.supportFragmentManager?.run {
                        beginTransaction().remove(this@SwipeDismissFragment).commitAllowingStateLoss()
                        popBackStack()
                    }
                }
            }
        }
    }

    private val mCallback = object : SwipeDismissFrameLayout.Callback {
        override fun onDismissed(layout: SwipeDismissFrameLayout) {
            LogUtils.d(TAG , "SwipeDismissFragment onDismissed")
            onDismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        swiplayout.addCallback(mCallback)
        swiplayout.setSwipeable(isSwipeEnable())
        // A clickable content view handles its own touches instead of passing them to views
        // underneath.
        var v = super.onCreateView(inflater, container, savedInstanceState)?.apply { isClickable = true }
        return swiplayout.also { it.addView(v) }
    }

    fun setSwipeEnable(enable: Boolean) {
        swiplayout.setSwipeable(enable)
    }

    override fun onBackPressed(): Boolean {
        onDismiss()
        return true
    }

    fun isSwipeEnable(): Boolean = false
}
