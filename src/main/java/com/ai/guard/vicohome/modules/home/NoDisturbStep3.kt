/*
 * Final hiding step for do-not-disturb. Over 200 ms it slides ll_no_disturb_counter to
 * translationY, fades it out, and shrinks both its width and height from toHideWidth to zero. When
 * the slide ends it hides the counter and shows the disturb view if the list has items. It then
 * resets offset, alpha and the Lottie clip so the counter can be shown again with open_no_disturb.
 */
package com.ai.guard.vicohome.modules.home

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvovia.common.utils.SizeUtils
import com.ai.guard.vicohome.R
import com.airbnb.lottie.LottieAnimationView

internal class NoDisturbStep3(private val fragment: CameraFragment,
                              private val translationY: Float,
                              private val layoutParams: ViewGroup.LayoutParams,
                              private val toHideWidth: Int) : () -> Unit {
    override fun invoke() {
        fragment.requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).animate().translationY(translationY).setDuration(200).withEndAction {
            fragment.requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)?.visibility = View.GONE
            // Restores the time text, so the next show doesn't inherit a hidden label.
            fragment.requireView().findViewById<TextView>(R.id.tv_no_disturb_time)?.visibility = View.VISIBLE

            if (!fragment.items!!.isEmpty()) {
                fragment.viewHolder.setDisturbViewVisible(View.VISIBLE)
            }
            // Leaves the counter 70 dp up and fully transparent, ready to be shown again.
            fragment.requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).translationY = SizeUtils.dp2px(-70f).toFloat()
            fragment.requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).alpha = 0f
            fragment.requireView().findViewById<LottieAnimationView>(R.id.anim_no_disturb).repeatCount = 0
            fragment.requireView().findViewById<LottieAnimationView>(R.id.anim_no_disturb).removeAllAnimatorListeners()
            fragment.requireView().findViewById<LottieAnimationView>(R.id.anim_no_disturb).setAnimation(R.raw.open_no_disturb)
        }.setUpdateListener { animation ->
            val value = animation.animatedValue as Float
            fragment.requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).alpha = 1 - value
            // Width and height both use toHideWidth, so the counter shrinks as a square.
            layoutParams.height = ((1 - value) * toHideWidth).toInt()
            layoutParams.width = ((1 - value) * toHideWidth).toInt()
            fragment.requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).layoutParams = layoutParams
        }.start()
    }
}
