package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import cloud.CloudStandIn
import com.a4x.player.IA4xOnPlayerStateListener.MediaPlayState
import com.ai.addx.model.LoginInfoBean
import com.ai.addx.model.request.AccountEntry
import com.ai.addx.model.response.LoginResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addxnet.NetSharePreManager
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.testsupport.idleMainLooperUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveJobsTest {
    private lateinit var cloud: CloudStandIn
    private val app: Application = RuntimeEnvironment.getApplication()
    private val sn = "CAM0001"

    @Before
    fun signIn() {
        cloud = CloudStandIn.start()
        val ann = cloud.accounts.register("ann@example.com", "Secret123", "Ann")
        cloud.devices.add(ann, sn, "Garden", 1)
        NetSharePreManager.getInstance(app).setBaseUrl(cloud.baseUrl())
        var reply: LoginResponse? = null
        ApiClient.getInstance().login(AccountEntry().apply { email = "ann@example.com"; setPassword("Secret123") },
            object : HttpSubscriber<LoginResponse>() {
                override fun doOnNext(t: LoginResponse) {
                    reply = t
                }
            })
        idleMainLooperUntil { reply != null }
        AccountManager.getInstance().updateInfo(LoginInfoBean().apply { state = 1; user = reply!!.data })
        SharePreManager.getInstance(app).setShowGuide(true)
    }

    @After
    fun stop() {
        AddxPlayerManager.getInstance().releaseAll()
        cloud.shutdown()
    }

    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    private fun deviceTab(): Pair<Activity, LiveAddxVideoView> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var view: LiveAddxVideoView? = null
        idleMainLooperUntil { view = find(home.window.decorView, LiveAddxVideoView::class.java); view != null }
        return home to view!!
    }

    @Test
    fun liveViewReachesPlayingAndStops() {
        val (_, view) = deviceTab()
        view.mStartBtn.performClick()
        idleMainLooperUntil { view.isPlaying }
        assertTrue(cloud.live.camera(sn).isStreaming)
        view.stopPlay()
        idleMainLooperUntil { !cloud.live.camera(sn).isStreaming }
        assertEquals(MediaPlayState.STOPPED, view.mCurrentState)
    }
}
