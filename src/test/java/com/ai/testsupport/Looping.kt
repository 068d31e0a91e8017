package com.ai.testsupport

import org.robolectric.shadows.ShadowLooper

/**
 * Robolectric's main looper is paused: runs what other threads posted to it until [done] holds (10 s at most).
 */
fun idleMainLooperUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for the main thread" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
}
