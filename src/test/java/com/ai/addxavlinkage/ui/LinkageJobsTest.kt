/*
 * Robolectric tests of the account-linking flows on the voice-assistant side. One path links the
 * account through the platform's login page and a linkresult deep link back into
 * LinkResultActivity. Another covers the per-device codec and firmware actions in the
 * supported-devices list. The authorize deep link, whose consent page sends a skill a code, is
 * tested as well, including when it is opened while signed out. The tests drive real activities
 * with taps and wait on the main looper until the screens show what cloud answered for the ann
 * account. started() waits for and consumes an activity's next start, and next() builds the
 * activity that start targets.
 */
package com.ai.addxavlinkage.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ai.addx.model.LoginInfoBean
import com.ai.addxbase.AccountManager
import com.ai.addxbase.helper.SharePreManager
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.SplashActivity
import com.ai.guard.vicohome.modules.SignedInHome
import com.ai.testsupport.dialogShowing
import com.ai.testsupport.idleMainLooperUntil
import com.ai.guard.vicohome.weiget.dialog.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.ai.testsupport.tap

@RunWith(RobolectricTestRunner::class)
class LinkageJobsTest : SignedInHome() {

    private fun started(from: Activity): Intent {
        // The wait peeks, so it does not remove anything, but nextStartedActivity then consumes
        // the intent, so a second call sees only later starts. The final test of a refused consent
        // relies on this.
        idleMainLooperUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /**
     * The intent comes from the two-argument testsupport helper, and the activity is built through
     * create, start and resume.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T =
        Robolectric.buildActivity(type, com.ai.testsupport.started(from, type)).setup().get()

    /** The voice-assistant page, opened from the linkage menu. */
    private fun alexa(): AlexaActivity {
        val linkage = Robolectric.buildActivity(LinkageActivity::class.java).setup().get()
        linkage.findViewById<View>(R.id.cd_alexa).tap()
        return next(linkage, AlexaActivity::class.java)
    }

    private fun linkResult(code: String, state: String): LinkResultActivity {
        // The test stands in for the platform sending the user back: a VIEW intent on the
        // addxlinkage linkresult link that carries the code and state as query parameters.
        val result = Robolectric.buildActivity(LinkResultActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("addxlinkage://linkresult?code=$code&state=$state"))).setup().get()
        // Waiting for cl_linkresult to become visible lets callers read tv_linkresult at once.
        idleMainLooperUntil { result.findViewById<View>(R.id.cl_linkresult).visibility == View.VISIBLE }
        return result
    }

    @Test
    fun anUnlinkedAccountIsLinkedThroughThePlatformsLoginPage() {
        val alexa = alexa()
        val bind = alexa.findViewById<TextView>(R.id.tv_bind_alexa)
        // The bind button appears asynchronously, so the test waits for it before checking the
        // unlinked-account text and tapping it.
        idleMainLooperUntil { bind.visibility == View.VISIBLE }
        assertEquals(alexa.getString(R.string.not_account_alexa_tips1), alexa.findViewById<TextView>(R.id.tv_empty).text.toString())
        bind.tap()
        val login = started(alexa)
        assertEquals(Intent.ACTION_VIEW, login.action)
        // Binding opens the platform login page under cloud's base URL as a VIEW intent. Its state
        // parameter is what the linkresult link must hand back.
        assertTrue(login.dataString!!.startsWith(cloud.baseUrl() + "platform/login"))
        val state = login.data!!.getQueryParameter("state")!!
        // cloud.assistant.signInToPlatform(state) returns the code issued for that state, and the
        // deep link returns it together with the same state.
        val result = linkResult(cloud.assistant.signInToPlatform(state), state)
        assertEquals(result.getString(R.string.account_alexa_succeed), result.findViewById<TextView>(R.id.tv_linkresult).text.toString())
        assertTrue(cloud.assistant.linked(ann))
    }

    @Test
    fun aLinkResultWithACodeThePlatformNeverGaveFails() {
        // This code and state were never issued, so the page must report failure and leave the ann
        // account unlinked.
        val result = linkResult("forged", "unknown")
        assertEquals(result.getString(R.string.account_alexa_failed1), result.findViewById<TextView>(R.id.tv_linkresult).text.toString())
        assertFalse(cloud.assistant.linked(ann))
    }

    @Test
    fun linkedDevicesGetTheCodecOrTheFirmwareTheyNeed() {
        // There are two devices on a linked account. The assertions below expect the one flagged
        // true by alexaDevice to offer the codec switch, and the one flagged false to offer a
        // firmware upgrade.
        cloud.assistant.link(ann)
        cloud.devices.add(ann, "CAM0001", "Garden", 1)
        cloud.devices.add(ann, "CAM0002", "Porch", 1)
        cloud.assistant.alexaDevice("CAM0001", true)
        cloud.assistant.alexaDevice("CAM0002", false)
        val alexa = alexa()
        // refreshableView is the RecyclerView inside CustomerRecycleView, and the cast fails if it
        // holds any other view.
        val list = alexa.findViewById<CustomerRecycleView>(R.id.crv_support_devices).refreshableView as RecyclerView
        fun row(i: Int): View {
            // Rows are laid out asynchronously, so row(i) waits until the layout manager has a
            // view at position i.
            idleMainLooperUntil { list.layoutManager!!.findViewByPosition(i) != null }
            return list.layoutManager!!.findViewByPosition(i)!!
        }
        idleMainLooperUntil { list.adapter!!.itemCount == 2 }
        val codec = row(0).findViewById<TextView>(R.id.tv_alexa_upgrade)
        assertEquals(alexa.getString(R.string.click_support), codec.text.toString())
        codec.tap()
        // The codec action must set the device's defaultCodec to h264 in cloud, after which the
        // row's status text reads interconnected.
        idleMainLooperUntil { cloud.devices.get("CAM0001").getString("defaultCodec") == "h264" }
        idleMainLooperUntil { row(0).findViewById<TextView>(R.id.tv_device_statue).text.toString() == alexa.getString(R.string.interconnected) }

        val upgrade = row(1).findViewById<TextView>(R.id.tv_alexa_upgrade)
        assertEquals(alexa.getString(R.string.upgrade_firmware), upgrade.text.toString())
        upgrade.tap()
        // The firmware action opens DeviceVersionInfoActivity, and only the end of the class name
        // is checked.
        assertTrue(started(alexa).component!!.className.endsWith("DeviceVersionInfoActivity"))
    }

    private fun consentLink(state: String): Uri {
        // Registers skill-1 with a callback under cloud's base URL, then builds the authorize link
        // a skill would open, carrying client_id, response_type=code, state, scope and
        // redirect_uri. appendQueryParameter encodes the redirect URL.
        cloud.assistant.skill("skill-1", cloud.baseUrl() + "skill/callback")
        return Uri.parse("addxlinkage://authorize").buildUpon().appendQueryParameter("client_id", "skill-1")
            .appendQueryParameter("response_type", "code").appendQueryParameter("state", state)
            .appendQueryParameter("scope", "profile").appendQueryParameter("redirect_uri", cloud.baseUrl() + "skill/callback").build()
    }

    /** Allow on the consent page: the skill's page opens with a code the service gave for Ann. */
    private fun allow(consent: AuthorizationActivity, state: String) {
        consent.findViewById<View>(R.id.authorization_allow_tv).tap()
        val back = started(consent)
        assertEquals(Intent.ACTION_VIEW, back.action)
        assertTrue(back.dataString!!.startsWith(cloud.baseUrl() + "skill/callback"))
        // The state must come back unchanged so that the skill can match the answer to its
        // request.
        assertEquals(state, back.data!!.getQueryParameter("state"))
        // The code must be one that grantedCodes maps to the ann account.
        assertEquals(ann, cloud.assistant.grantedCodes[back.data!!.getQueryParameter("code")])
        assertTrue(consent.isFinishing)
    }

    @Test
    fun theConsentPageOfADeepLinkSendsTheSkillACode() {
        val consent = Robolectric.buildActivity(AuthorizationActivity::class.java,
            Intent(Intent.ACTION_VIEW, consentLink("s1"))).setup().get()
        allow(consent, "s1")
    }

    @Test
    fun aRefusedConsentEndsItsWaitAndAllowCanBeTappedAgain() {
        // Swapping the client id in the link's text gives a request for skill-2, which cloud does
        // not know yet, so Allow is refused.
        val unknown = Uri.parse(consentLink("s3").toString().replace("client_id=skill-1", "client_id=skill-2"))
        val consent = Robolectric.buildActivity(AuthorizationActivity::class.java, Intent(Intent.ACTION_VIEW, unknown)).setup().get()
        consent.findViewById<View>(R.id.authorization_allow_tv).tap()
        // The refusal shows as the loading dialog closing while the page stays open.
        idleMainLooperUntil { dialogShowing(LoadingDialog::class.java) == null }
        assertFalse(consent.isFinishing)
        // once the service knows the skill, Allow opens the skill's page, and only once
        cloud.assistant.skill("skill-2", cloud.baseUrl() + "skill/callback")
        allow(consent, "s3")
        // allow() has consumed the one start, so none may remain: a single tap opens the skill's
        // page only once.
        assertNull(shadowOf(consent).nextStartedActivity)
    }

    @Test
    fun aConsentLinkOpenedSignedOutIsShownAfterSignIn() {
        // The signed-in info is kept so it can be restored. Setting state = 0 makes the account
        // read as signed out here.
        val signedIn = AccountManager.getInstance().info
        AccountManager.getInstance().updateInfo(LoginInfoBean().apply { state = 0 })
        val link = consentLink("s2")
        val early = Robolectric.buildActivity(AuthorizationActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // While signed out, the consent page sends the user to SplashActivity and stores the whole
        // link in SharePreManager's authorization value.
        assertEquals(SplashActivity::class.java.name, started(early).component!!.className)
        assertEquals(link.toString(), SharePreManager.getInstance(app).authorization)

        AccountManager.getInstance().updateInfo(signedIn)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        allow(next(splash, AuthorizationActivity::class.java), "s2")
        // After sign-in, Splash opens the stored consent link, and completing consent clears it so
        // that it is not shown again.
        assertNull(SharePreManager.getInstance(app).authorization)
    }
}
