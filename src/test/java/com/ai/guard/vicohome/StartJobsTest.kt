/*
 * Drives the launcher screen through a first run, a refused privacy policy and signed-in starts,
 * and checks which screen it opens each time. launch builds a new SplashActivity on every call, so
 * calling it again within a test stands for the next start of the app. The guide flag,
 * authorization value and account that a test sets live only until newProcess clears them.
 */
package com.ai.guard.vicohome

import android.app.Activity
import android.content.Intent
import com.ai.addx.model.LoginInfoBean
import com.ai.addxavlinkage.ui.AuthorizationActivity
import com.ai.addx.model.UserBean
import com.ai.addxbase.AccountManager
import com.ai.addxbase.helper.SharePreManager
import com.ai.guard.vicohome.modules.GuideActivity
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.mine.account.LoginAndRegisterActivity
import com.ai.testsupport.idleMainLooperUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.ai.testsupport.dialogWith
import com.ai.testsupport.started
import com.ai.testsupport.tap

@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * The reset runs before each test so leftovers from other test classes can't steer the splash
     * screen, and after it so this test's account doesn't leak onward.
     */
    @Before
    fun freshProcess() = newProcess()

    @After
    fun nextProcess() = newProcess()

    /** Starts the launcher screen and returns the screen it opens. */
    private fun launch(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The next screen may be opened from posted work, so the main looper is idled until a
        // start has been recorded instead of being read at once.
        idleMainLooperUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun firstRunShowsTheGuideAndConsentThenTheLandingAndTheNextStartSkipsTheGuide() {
        val toGuide = launch()
        assertEquals(GuideActivity::class.java.name, toGuide.component!!.className)
        val guide = Robolectric.buildActivity(GuideActivity::class.java, toGuide).setup().get()
        val consent = dialogWith(R.id.tv_right)
        assertTrue(consent.isShowing)
        consent.findViewById<android.view.View>(R.id.tv_right).tap()
        assertFalse(consent.isShowing)
        guide.findViewById<android.view.View>(com.ai.addx.theme2.R.id.jump).tap()
        started(guide, LoginAndRegisterActivity::class.java)
        assertTrue(guide.isFinishing)

        // Accepting the consent and skipping the guide must persist, because a second launch goes
        // straight to the landing screen.
        assertEquals(LoginAndRegisterActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun refusingThePrivacyPolicyLeavesTheApp() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java, launch()).setup().get()
        dialogWith(R.id.tv_left).findViewById<android.view.View>(R.id.tv_left).tap()
        assertTrue(guide.isFinishing)
        // Refusing leaves the guide flag unset, so the next start would show the guide again.
        assertFalse(SharePreManager.getInstance(RuntimeEnvironment.getApplication()).isGuideShown)
    }

    @Test
    fun aSignedInStartOpensHomeOrAPendingAuthorizationAndAnEndedSessionTheLanding() {
        val app = RuntimeEnvironment.getApplication()
        SharePreManager.getInstance(app).setShowGuide(true)
        AccountManager.getInstance().updateInfo(LoginInfoBean().apply { state = 1; user = UserBean().apply { id = 3 } })
        // With the guide marked seen and an account of state 1, the start goes home; a non-null
        // authorization value then sends the same start to AuthorizationActivity.
        assertEquals(HomeActivity::class.java.name, launch().component!!.className)
        SharePreManager.getInstance(app).setAuthorization("pending")
        assertEquals(AuthorizationActivity::class.java.name, launch().component!!.className)

        // The same user with state -1 is sent to the landing screen, and the stored account info
        // is cleared to null.
        AccountManager.getInstance().updateInfo(LoginInfoBean().apply { state = -1; user = UserBean().apply { id = 3 } })
        assertEquals(LoginAndRegisterActivity::class.java.name, launch().component!!.className)
        assertNull(AccountManager.getInstance().info)
    }
}
