package com.ai.testsupport

import com.ai.addxbase.mvvm.RxViewModel
import org.robolectric.shadows.ShadowLooper
import rx.Subscription
import rx.subscriptions.CompositeSubscription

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

/** Whether every request that the view model started (RxViewModel.addSubscription) has been answered. */
fun answered(model: RxViewModel): Boolean {
    val all = RxViewModel::class.java.getDeclaredField("mSubscriptions").apply { isAccessible = true }.get(model)
    val field = CompositeSubscription::class.java.getDeclaredField("subscriptions").apply { isAccessible = true }
    // the composite adds under its own lock, from whichever thread starts a request
    val started = synchronized(all) { (field.get(all) as Set<*>?).orEmpty().toList() }
    return started.all { (it as Subscription).isUnsubscribed }
}
