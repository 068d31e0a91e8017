package com.ai.addxbind.devicebind

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager
import cloud.Accounts
import cloud.CloudStandIn
import com.ai.addx.model.LoginInfoBean
import com.ai.addx.model.request.AccountEntry
import com.ai.addx.model.response.LoginResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbind.R
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addxnet.NetSharePreManager
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.testsupport.idleMainLooperUntil
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BindJobsTest {
    private lateinit var cloud: CloudStandIn
    private lateinit var user: Accounts.User
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun signInOnAPhoneReadyToBind() {
        cloud = CloudStandIn.start()
        user = cloud.accounts.register("ann@example.com", "Secret123", "Ann")
        NetSharePreManager.getInstance(app).setBaseUrl(cloud.baseUrl())
        var reply: LoginResponse? = null
        ApiClient.getInstance().login(AccountEntry().apply { email = "ann@example.com"; setPassword("Secret123") },
            object : HttpSubscriber<LoginResponse>() {
                override fun doOnNext(t: LoginResponse) {
                    reply = t
                }
            })
        idleMainLooperUntil { reply != null }
        AccountManager.getInstance().updateInfo(LoginInfoBean().apply { state = 1; this.user = reply!!.data })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun stop() {
        cloud.shutdown()
    }

    private fun follow(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        println("-> " + intent)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun explore() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idleMainLooperUntil { true }
        home.findViewById<android.view.View>(R.id.add_device).performClick()
        val popup = shadowOf(app).latestPopupWindow
        popup.contentView.findViewById<android.view.View>(R.id.add_new_device).performClick()
        val blank = follow(home)
        val add1 = follow(blank)
        println(add1)
    }
}
