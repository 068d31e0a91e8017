/*
 * Counts down the do-not-disturb period. Each tick writes the remaining time, formatted by
 * TimeUtils, into tv_no_disturb_time. On finish it asks the fragment to animate the counter away.
 */
package com.ai.guard.vicohome.modules.home

import android.os.CountDownTimer
import android.widget.TextView
import com.ai.addxbase.util.TimeUtils
import com.ai.guard.vicohome.R

internal class NoDisturbCountDownTimer(
    private val fragment: CameraFragment,
    private val remainTime: Int,
    millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        fragment.requireView().findViewById<TextView>(R.id.tv_no_disturb_time).text = TimeUtils.formatTime(millisUntilFinished)
    }

    override fun onFinish() {
        fragment.startHideNotDisturbCounterAnim()
    }
}
