/*
 * Drives ApiClient against the service that CloudStandIn starts, with one account registered
 * before each test and NetSharePreManager's base URL pointed at that service. Login goes through
 * an HttpSubscriber, and the test pumps the main looper until doOnNext has stored the reply.
 * listDevice is run on an io thread and blocked on for its first reply. The second test reads the
 * service's recorded requests in arrival order, so the login request has to be taken before the
 * listDevice one. The service is shut down after every test.
 */
package com.ai.addxnet

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import org.robolectric.RuntimeEnvironment
import cloud.CloudStandIn
import com.ai.addx.model.LoginInfoBean
import com.ai.addx.model.request.AccountEntry
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.response.AllDeviceResponse
import com.ai.addx.model.response.LoginResponse
import com.ai.addxbase.AccountManager
import com.ai.testsupport.idleMainLooperUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.schedulers.Schedulers

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private lateinit var cloud: CloudStandIn
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun pointTheAppAtTheStandIn() {
        cloud = CloudStandIn.start()
        cloud.accounts.register("ann@example.com", "Secret123", "Ann")
        // Set after start so the client's calls go to this service's address.
        NetSharePreManager.getInstance(app).setBaseUrl(cloud.baseUrl())
    }

    @After
    fun stop() {
        cloud.shutdown()
    }

    /**
     * Returns the reply handed to doOnNext; idleMainLooperUntil runs queued main-looper work until
     * reply is set, which is where the subscriber's callback is delivered.
     */
    private fun login(password: String): LoginResponse {
        var reply: LoginResponse? = null
        ApiClient.getInstance().login(AccountEntry().apply { email = "ann@example.com"; setPassword(password) },
            object : HttpSubscriber<LoginResponse>() {
                override fun doOnNext(t: LoginResponse) {
                    reply = t
                }
            })
        idleMainLooperUntil { reply != null }
        // The wait above only ends once reply is non-null, so the assertion operator holds here.
        return reply!!
    }

    @Test
    fun loginReachesTheSubscriberParsedAndAWrongPasswordItsErrorPath() {
        val ok = login("Secret123")
        assertEquals(0, ok.result)
        assertEquals("Ann", ok.data.name)
        assertEquals(cloud.accounts.user("ann@example.com").id, ok.data.id)
        assertTrue(ok.data.token.token.startsWith("Bearer "))

        val wrong = login("wrong")
        // The helper records only doOnNext, so a refused login also arrives there, with -1021 in
        // result instead of 0.
        assertEquals(-1021, wrong.result)
    }

    @Test
    fun aCallWithAnExpiredTokenSendsTheLoginExpiredBroadcast() {
        val user = login("Secret123").data
        // Stores the logged-in user as the current session (state 1); the Authorization header
        // checked below is expected to carry this user's token.
        AccountManager.getInstance().updateInfo(LoginInfoBean().apply { state = 1; this.user = user })
        // the token works until the service ends the session
        val devices = ApiClient.getInstance().listDevice(BaseEntry()).subscribeOn(Schedulers.io()).toBlocking().first()
        assertEquals(0, devices.result)
        // Requests are taken in arrival order, so the login is taken off first to reach the
        // listDevice request.
        cloud.takeRequest() // the login
        assertEquals(user.token.token, cloud.takeRequest().getHeader("Authorization"))

        // From here the same token is refused by the service.
        cloud.accounts.expireSessions("ann@example.com")
        var expired: Intent? = null
        // Registered before the call so the broadcast cannot be sent before anyone listens.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                expired = intent
            }
        }, IntentFilter(app.packageName + ".action.global.SDK_USER_LOGIN_EXPIRED"))
        // Besides the broadcast, the blocking caller still receives the reply object, carrying
        // -1023.
        val reply: AllDeviceResponse = ApiClient.getInstance().listDevice(BaseEntry()).subscribeOn(Schedulers.io()).toBlocking().first()
        assertEquals(-1023, reply.result)
        // Broadcast delivery runs on the main looper, so the looper is pumped until the receiver
        // has stored the intent.
        idleMainLooperUntil { expired != null }
        assertEquals(-1023, expired!!.getIntExtra("data", 0))
        // the app's LoginExpiredReceiver (from the manifest) took the broadcast and ended the session
        assertNull(AccountManager.getInstance().info)
    }
}
