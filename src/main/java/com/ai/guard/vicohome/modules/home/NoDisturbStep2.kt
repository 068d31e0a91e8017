/*
 * Second hiding step for do-not-disturb. It plays the close_no_disturb Lottie clip once on
 * anim_no_disturb, and when the clip ends it calls the next step that the caller passed in.
 */
package com.ai.guard.vicohome.modules.home

import android.animation.Animator
import android.animation.ValueAnimator
import com.ai.guard.vicohome.R
import com.airbnb.lottie.LottieAnimationView

internal class NoDisturbStep2(
    private val fragment: CameraFragment,
    private val animStep3: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Clears listeners left from earlier plays so an old end callback can't fire as well.
        fragment.requireView().findViewById<LottieAnimationView>(R.id.anim_no_disturb).removeAllAnimatorListeners()
        fragment.requireView().findViewById<LottieAnimationView>(R.id.anim_no_disturb).setAnimation(R.raw.close_no_disturb)
        // With repeatCount 0 the clip plays once, so REVERSE never applies.
        fragment.requireView().findViewById<LottieAnimationView>(R.id.anim_no_disturb).repeatCount = 0
        fragment.requireView().findViewById<LottieAnimationView>(R.id.anim_no_disturb).repeatMode = ValueAnimator.REVERSE
        fragment.requireView().findViewById<LottieAnimationView>(R.id.anim_no_disturb).playAnimation()
        // The listener is added after playAnimation() and still gets the end event, because
        // playback runs on later frames.
        fragment.requireView().findViewById<LottieAnimationView>(R.id.anim_no_disturb).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                animStep3.invoke()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
}
