/*
 * Adapts a no-argument callback to Runnable, and each run() invokes it once.
 */
package com.ai.guard.vicohome.modules.home

internal class AnimStep2Runnable(
    private val animStep2: () -> Unit) : Runnable {
    override fun run() {
        animStep2.invoke()
    }
}
