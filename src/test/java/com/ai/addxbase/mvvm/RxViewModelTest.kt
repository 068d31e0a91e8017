/*
 * Checks that a subscription handed to RxViewModel.addSubscription is unsubscribed once the
 * ViewModelStore that holds the view model is cleared.
 */
package com.ai.addxbase.mvvm

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable
import rx.Subscription

@RunWith(RobolectricTestRunner::class)
class RxViewModelTest {
    class PollingViewModel(application: Application) : RxViewModel(application) {
        lateinit var polling: Subscription

        fun startPolling() {
            // Observable.never neither emits nor completes, so only the view model being cleared
            // can end this subscription.
            polling = Observable.never<Any>().subscribe()
            addSubscription(polling)
        }
    }

    @Test
    fun subscriptionsEndWithTheViewModel() {
        val store = ViewModelStore()
        val app = RuntimeEnvironment.getApplication()
        val model = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[PollingViewModel::class.java]
        model.startPolling()
        assertFalse(model.polling.isUnsubscribed)

        store.clear() // the screen that owned the view model is gone
        assertTrue(model.polling.isUnsubscribed)
    }
}
