package com.ai.guard.vicohome.modules

import android.app.Application
import android.content.Intent
import cloud.Accounts
import cloud.CloudStandIn
import com.ai.addx.model.LoginInfoBean
import com.ai.addx.model.request.AccountEntry
import com.ai.addx.model.response.LoginResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addxnet.NetSharePreManager
import com.ai.guard.vicohome.SplashActivity
import com.ai.guard.vicohome.newProcess
import com.ai.testsupport.idleMainLooperUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Tests of the signed-in app: Ann (ann@example.com) has signed in against a fresh cloud stand-in and the guide
 * was seen, so the launcher screen opens the home screen.
 */
abstract class SignedInHome {
    protected lateinit var cloud: CloudStandIn
    protected lateinit var ann: Accounts.User
    protected val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // Runs first so that every singleton used below is rebuilt for this test's application and
        // empty preferences.
        newProcess()
        cloud = CloudStandIn.start()
        ann = cloud.accounts.register("ann@example.com", "Secret123", "Ann")
        NetSharePreManager.getInstance(app).setBaseUrl(cloud.baseUrl())
        var reply: LoginResponse? = null
        ApiClient.getInstance().login(AccountEntry().apply { email = ann.account; setPassword(ann.password) },
            object : HttpSubscriber<LoginResponse>() {
                override fun doOnNext(t: LoginResponse) {
                    reply = t
                }
            })
        // The reply comes back through the main looper, so the looper is idled until doOnNext has
        // stored it; the reply!! below depends on this.
        idleMainLooperUntil { reply != null }
        AccountManager.getInstance().updateInfo(LoginInfoBean().apply { state = 1; user = reply!!.data })
        SharePreManager.getInstance(app).setShowGuide(true)
    }

    @After
    fun stopCloud() {
        cloud.shutdown()
        // Reset again after shutdown so the next test does not inherit this account or these
        // clients.
        newProcess()
    }

    /** Starts the launcher screen and returns the home screen it opens. */
    protected fun openHome(): ActivityController<HomeActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The launcher screen starts the next screen later, so the looper is idled until a start
        // is queued; peek leaves the start in the queue for nextStartedActivity to take.
        idleMainLooperUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val toHome: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, toHome.component!!.className)
        // Building the home screen from the launcher's intent gives it the same extras the app
        // would pass.
        return Robolectric.buildActivity(HomeActivity::class.java, toHome).setup()
    }
}
