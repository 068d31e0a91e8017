/*
 * Runs the sign-up, sign-in, text-message sign-in, forgotten-password and code-help flows against
 * a fresh `cloud` server for each test, pointing the app at it through NetSharePreManager's base
 * URL. Each test builds its first screen, then moves forward with next, which takes the intent
 * from started and builds the activity that intent names. Checks cover fields, input errors,
 * dialogs and the server's account records. @Before and @After both call newProcess, and @After
 * also drops the cached node locale, which one test sets to China and later tests would otherwise
 * read. click asserts a view is shown and enabled, so a step on a hidden or disabled button fails.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudStandIn
import com.ai.addxbase.AccountManager
import com.ai.addxbase.cache.CacheDiskUtils
import com.belvovia.common.Const
import com.ai.addxnet.NetSharePreManager
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.GuideRegisterActivity
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.home.selectCountry.SelectRegionActivity
import com.ai.guard.vicohome.newProcess
import com.ai.testsupport.idleMainLooperUntil
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import com.ai.testsupport.shownDialog
import com.ai.testsupport.started
import com.ai.testsupport.tap

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private lateinit var cloud: CloudStandIn
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun pointTheAppAtTheStandIn() {
        newProcess()
        cloud = CloudStandIn.start()
        // The base URL is read only after start, so it must be set once the server is running.
        NetSharePreManager.getInstance(app).setBaseUrl(cloud.baseUrl())
    }

    @After
    fun stop() {
        cloud.shutdown()
        // Without this removal, the China locale stored by the text-message test would carry into
        // the next test.
        CacheDiskUtils.getInstance(false).remove(Const.Cache.CACHE_NODE_LOCALE)
        newProcess()
    }

    /**
     * The class comes from the intent's component. The unchecked cast means a mismatch with T
     * surfaces as a ClassCastException where the caller assigns the result.
     */
    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Waits for the screen [from] opens next and starts it. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        return open(started(from, type))
    }

    /**
     * Sets the text directly, with no key events; any text watchers still see the change.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Taps the view as a user can: only while it is shown and enabled. */
    private fun Activity.click(id: Int) = findViewById<View>(id).let {
        assertTrue(it.isShown && it.isEnabled)
        it.tap()
    }

    /** The error the text field's TextInputLayout shows. */
    private fun Activity.errorOf(id: Int): String? {
        // The EditText's direct parent is not the TextInputLayout, so the loop climbs the parent
        // chain. If no ancestor is one, parent becomes null and the next step throws.
        var parent = findViewById<View>(id).parent
        while (parent !is TextInputLayout) parent = parent.parent
        return parent.error?.toString()
    }

    /** Waits for the code the stand-in sent to the address, as its owner reads it. */
    private fun codeSentTo(account: String): String {
        // lastCode gives null until the server has sent a code, so the test waits and then reads
        // the code again.
        idleMainLooperUntil { cloud.accounts.lastCode(account) != null }
        return cloud.accounts.lastCode(account)
    }

    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Taps the first TextView in the dialog's window whose text matches exactly; first throws if
     * none does.
     */
    private fun Dialog.clickText(text: String) = textViews(window!!.decorView).first { it.text.toString() == text }.tap()

    @Test
    fun signUpInARegionWithACodeCreatesTheAccountSignsInAndGuidesToHome() {
        val landing = Robolectric.buildActivity(LoginAndRegisterActivity::class.java).setup().get()
        landing.click(R.id.tv_to_sign_up)
        val register = next(landing, RegisterActivity::class.java)
        val node = register.findViewById<EditText>(R.id.text_input_edit_text_node)
        // The region field fills in asynchronously, so the test waits for the default value before
        // changing it.
        idleMainLooperUntil { node.text.toString() == "United States" }

        register.click(R.id.text_input_edit_text_node)
        val forResult = shadowOf(register).nextStartedActivityForResult
        assertEquals(forResult.intent, shadowOf(register).nextStartedActivity) // the same start, in both lists
        val regions = open<SelectRegionActivity>(forResult.intent)
        val list = regions.findViewById<RecyclerView>(R.id.rv_country)
        idleMainLooperUntil { (list.adapter?.itemCount ?: 0) > 0 }
        regions.type(R.id.search_country, "Germany")
        // The search filters the list, and the row at adapter position 1 is tapped once it is
        // bound.
        idleMainLooperUntil { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.tap()
        assertTrue(regions.isFinishing)
        // The picker's result is delivered by hand, keyed by the intent register started for a
        // result.
        shadowOf(register).receiveResult(forResult.intent, shadowOf(regions).resultCode, shadowOf(regions).resultIntent)
        idleMainLooperUntil { node.text.toString() == "Germany" }

        register.type(R.id.text_input_edit_text_register_account, "neo@example.com")
        register.type(R.id.text_input_edit_text_register_name, "Neo")
        register.click(R.id.cb_agreement)
        register.click(R.id.tv_continue)
        // The first continue tap opens this dialog. After got_it is tapped, a second continue
        // proceeds to the code screen.
        shownDialog(register.getString(R.string.got_it)).clickText(register.getString(R.string.got_it))
        register.click(R.id.tv_continue)

        val verify = next(register, VerificationCodeActivity::class.java)
        verify.type(R.id.et_verification_code, codeSentTo("neo@example.com"))
        verify.click(R.id.tv_continue)
        val password = next(verify, PasswordSettingActivity::class.java)
        password.type(R.id.text_input_edit_text_password, "Secret123")
        password.type(R.id.text_input_edit_text_password_confirm, "Secret123")
        password.click(R.id.tv_continue)

        val guide = next(password, GuideRegisterActivity::class.java)
        val user = cloud.accounts.user("neo@example.com")
        assertEquals("Neo", user.name)
        assertEquals("Secret123", user.password)
        // The country code recorded for the account comes from the region picked above.
        assertEquals("DE", user.countryNo)
        assertTrue(user.signedIn())
        assertEquals(user.id, AccountManager.getInstance().userId)
        // Skipping the guide should still lead to the home screen.
        guide.click(R.id.jump)
        started(guide, HomeActivity::class.java)
    }

    @Test
    fun signingUpAnAccountThatIsAlreadyRegisteredOffersToLogInWithIt() {
        cloud.accounts.register("ann@example.com", "Secret123", "Ann")
        val landing = Robolectric.buildActivity(LoginAndRegisterActivity::class.java).setup().get()
        landing.click(R.id.tv_to_sign_up)
        val register = next(landing, RegisterActivity::class.java)
        idleMainLooperUntil { register.findViewById<EditText>(R.id.text_input_edit_text_node).text.isNotEmpty() }
        register.type(R.id.text_input_edit_text_register_account, "ann@example.com")
        register.type(R.id.text_input_edit_text_register_name, "Ann")
        // A plain tap, so the checkbox is not asserted to be shown and enabled.
        register.findViewById<View>(R.id.cb_agreement).tap()
        register.click(R.id.tv_continue)
        shownDialog(register.getString(R.string.got_it)).clickText(register.getString(R.string.got_it))
        register.click(R.id.tv_continue)

        // The server reports the address as taken, and the dialog's sign-in choice passes the
        // address on to the login screen.
        shownDialog(register.getString(R.string.already_register)).clickText(register.getString(R.string.sign_in))
        val login = next(register, LoginActivity::class.java)
        assertEquals("ann@example.com", login.findViewById<EditText>(R.id.text_input_edi_text_login_account).text.toString())
        assertTrue(register.isFinishing)
        // No code is sent for an address that is already registered.
        assertNull(cloud.accounts.lastCode("ann@example.com"))
    }

    @Test
    fun logInWithAPasswordShowsAWrongOnesErrorAndOpensHomeWithTheRightOne() {
        val ann = cloud.accounts.register("ann@example.com", "Secret123", "Ann")
        val landing = Robolectric.buildActivity(LoginAndRegisterActivity::class.java).setup().get()
        landing.click(R.id.tv_to_sign_in)
        val login = next(landing, LoginActivity::class.java)
        login.type(R.id.text_input_edi_text_login_account, "ann@example.com")
        login.type(R.id.text_input_edit_text_login_password, "Wrong1234")
        login.click(R.id.tv_login_btn)
        // The error appears only after the server rejects the password, so the test waits for it.
        idleMainLooperUntil { login.errorOf(R.id.text_input_edit_text_login_password) != null }
        assertEquals(login.getString(R.string.pwd_error), login.errorOf(R.id.text_input_edit_text_login_password))
        assertFalse(ann.signedIn())

        login.type(R.id.text_input_edit_text_login_password, "Secret123")
        login.click(R.id.tv_login_btn)
        next(login, HomeActivity::class.java)
        assertEquals(ann.id, AccountManager.getInstance().userId)
        assertTrue(ann.signedIn())
        assertTrue(login.isFinishing)
    }

    @Test
    fun inTheChinaRegionLogInWithATextMessageCodeOpensHome() {
        // Cached before the login screen opens, so that screen starts in the China region and
        // offers sign-in by code.
        CacheDiskUtils.getInstance(false).put(Const.Cache.CACHE_NODE_LOCALE, Locale.CHINA)
        val bo = cloud.accounts.register("13800138000", "Secret123", "Bo")
        val login = open<LoginActivity>(Intent(app, LoginActivity::class.java))
        // Switches the login screen from password to text-message code.
        login.click(R.id.tv_login_way)
        login.type(R.id.text_input_edi_text_login_account, "13800138000")
        login.click(R.id.get_code)
        login.type(R.id.error_input_code_text, codeSentTo("13800138000"))
        login.click(R.id.tv_login_btn)
        next(login, HomeActivity::class.java)
        assertEquals(bo.id, AccountManager.getInstance().userId)
    }

    @Test
    fun forgotPasswordSetsANewOneWithACodeAndLogsInWithIt() {
        val ann = cloud.accounts.register("ann@example.com", "Secret123", "Ann")
        val login = open<LoginActivity>(Intent(app, LoginActivity::class.java))
        login.type(R.id.text_input_edi_text_login_account, "ann@example.com")
        // The address typed on the login screen is carried over to the forgotten-password screen.
        login.click(R.id.tv_forgot_password)
        val forgot = next(login, ForgotPwdActivity::class.java)
        assertEquals("ann@example.com", forgot.findViewById<EditText>(R.id.text_input_edit_text_forgot_password_account).text.toString())
        forgot.click(R.id.tv_continue)
        val verify = next(forgot, VerificationCodeActivity::class.java)
        verify.type(R.id.et_verification_code, codeSentTo("ann@example.com"))
        verify.click(R.id.tv_continue)
        val password = next(verify, PasswordSettingActivity::class.java)
        password.type(R.id.text_input_edit_text_password, "NewSecret1")
        password.type(R.id.text_input_edit_text_password_confirm, "NewSecret1")
        password.click(R.id.tv_continue)

        val again = next(password, LoginActivity::class.java)
        assertEquals("NewSecret1", ann.password)
        // Each step of the reset finishes once the next screen opens, so going back does not
        // return to them.
        assertTrue(forgot.isFinishing && verify.isFinishing && password.isFinishing)
        again.type(R.id.text_input_edit_text_login_password, "NewSecret1")
        again.click(R.id.tv_login_btn)
        next(again, HomeActivity::class.java)
        assertEquals(ann.id, AccountManager.getInstance().userId)
    }

    @Test
    fun aNewPasswordMustFollowTheRuleAndMatchItsConfirmation() {
        cloud.accounts.register("ann@example.com", "Secret123", "Ann")
        val landing = Robolectric.buildActivity(LoginAndRegisterActivity::class.java).setup().get()
        // Opens the password screen directly in forgotten-password mode. The code passed here is
        // not checked in this test.
        PasswordSettingActivity.start(landing, VerificationCodeActivity.MODE_FORGOT_PASSWORD, "ann@example.com", null, "123456")
        val password = next(landing, PasswordSettingActivity::class.java)
        password.type(R.id.text_input_edit_text_password, "lowercase1")
        password.type(R.id.text_input_edit_text_password_confirm, "lowercase1")
        // This password is rejected with the rule's error shown on the first field.
        password.click(R.id.tv_continue)
        assertEquals(password.getString(R.string.password_rule), password.errorOf(R.id.text_input_edit_text_password))
        password.type(R.id.text_input_edit_text_password, "NewSecret1")
        password.type(R.id.text_input_edit_text_password_confirm, "NewSecret2")
        password.click(R.id.tv_continue)
        // A confirmation that differs from the password shows its error on the second field.
        assertEquals(password.getString(R.string.error_two_passwork_match), password.errorOf(R.id.text_input_edit_text_password_confirm))
        // Neither rejected attempt changed the stored password.
        assertEquals("Secret123", cloud.accounts.user("ann@example.com").password)
    }

    @Test
    fun theCodeScreenOpensTheCantGetTheCodeHelp() {
        val landing = Robolectric.buildActivity(LoginAndRegisterActivity::class.java).setup().get()
        // Opens the code screen directly in register mode, without a sign-up step first.
        VerificationCodeActivity.toVerificationCodeActivity(landing, VerificationCodeActivity.MODE_REGISTER, "neo@example.com", "Neo")
        val verify = next(landing, VerificationCodeActivity::class.java)
        verify.click(R.id.receiver_code)
        val help = next(verify, CannotGetVerificationCodeDescActivity::class.java)
        val tips = help.findViewById<TextView>(R.id.verification_code_tips).text.toString()
        assertTrue(tips.contains(help.getString(R.string.cannot_receive_code_reason1)))
    }
}
