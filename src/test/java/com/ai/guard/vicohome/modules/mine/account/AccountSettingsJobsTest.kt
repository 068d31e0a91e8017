/*
 * Runs the account settings jobs end to end under Robolectric. Each test opens
 * AccountSettingActivity, taps a row, and builds every following screen from the Intent the
 * previous screen started. It then types into fields and checks both the widgets and the account
 * state held by ann, cloud and AccountManager. The click helpers assert that the view is shown and
 * enabled before tapping, so a hidden or disabled button fails at the tap. The China-region test
 * writes a locale into the disk cache, and the @After hook removes it so later tests start without
 * it.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ai.addxbase.AccountManager
import com.ai.addxbase.cache.CacheDiskUtils
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.SignedInHome
import com.ai.testsupport.idleMainLooperUntil
import com.belvovia.common.Const
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.Locale
import com.ai.testsupport.shownDialog
import com.ai.testsupport.started
import com.ai.guard.vicohome.modules.toasted
import org.junit.Assert.assertFalse
import com.ai.testsupport.tap

/** Mine → account settings of the signed-in Ann: rename, password, bind, log out, delete, login expired. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsJobsTest : SignedInHome() {

    @After
    fun forgetTheRegion() {
        // Runs after every test, so a locale put by one test cannot change which rows the next
        // test's settings page shows.
        CacheDiskUtils.getInstance(false).remove(Const.Cache.CACHE_NODE_LOCALE)
    }

    /**
     * Starts the settings page directly, with no Intent extras, instead of going through the Mine
     * tab as the first test does.
     */
    private fun settings(): ActivityController<AccountSettingActivity> =
        Robolectric.buildActivity(AccountSettingActivity::class.java).setup()

    /**
     * Reads the Intent that `from` started for `type` and launches that activity with it, so
     * extras set by the previous screen reach the new one. Call it only after the tap that starts
     * the screen.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        return Robolectric.buildActivity(type, started(from, type)).setup().get()
    }

    /**
     * setText replaces the whole field, which is why the second password attempt overwrites the
     * rejected one rather than appending to it.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * The assertion comes before the tap, so a button that is hidden or still disabled fails the
     * test here instead of being tapped without effect.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).let {
        assertTrue(it.isShown && it.isEnabled)
        it.tap()
    }

    /**
     * Same guard as click(), applied to the toolbar's right-hand text, which these screens use as
     * their save action.
     */
    private fun BaseToolBarActivity.clickToolbarRight() = myToolBar.rightTextView.let {
        assertTrue(it.isEnabled)
        it.tap()
    }

    /**
     * The error message is set on the enclosing TextInputLayout, not on the EditText, so the
     * helper climbs parents until it meets one. The field must sit inside such a layout. It
     * returns null while no error is set.
     */
    private fun Activity.errorOf(id: Int): String? {
        var parent = findViewById<View>(id).parent
        while (parent !is TextInputLayout) parent = parent.parent
        return parent.error?.toString()
    }

    /**
     * Collects TextViews depth-first in child order. Buttons are TextViews, so dialog buttons are
     * included.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Matches the exact text of the first TextView that has it; first() throws if the dialog has
     * no such text.
     */
    private fun Dialog.clickText(text: String) = textViews(window!!.decorView).first { it.text.toString() == text }.tap()

    @Test
    fun mineOpensTheAccountSettingsWhereRenameSavesTheNewName() {
        val home = openHome().get()
        // Taps the label of the third bottom-bar tab (index 2), which the next line expects to be
        // MineFragment.
        home.findViewById<LinearLayout>(com.ai.addx.theme2.R.id.bottom_container).getChildAt(2)
            .findViewById<View>(com.ai.addx.theme2.R.id.mian_text).tap()
        val mine = home.getCurrentFragment() as MineFragment
        // The fragment's view appears only after the looper runs, so the test waits for the
        // account-setting icon before tapping it.
        idleMainLooperUntil { mine.view?.findViewById<View>(R.id.iv_account_setting)?.isShown == true }
        mine.requireView().findViewById<View>(R.id.iv_account_setting).tap()
        val toSettings: Intent = started(home, AccountSettingActivity::class.java)
        val controller = Robolectric.buildActivity(AccountSettingActivity::class.java, toSettings).setup()
        val page = controller.get()
        page.click(R.id.rl_nick_name)
        val rename = next(page, RenameNickNameActivity::class.java)
        assertEquals("Ann", rename.findViewById<EditText>(R.id.et_rename).text.toString())
        rename.type(R.id.et_rename, "Annie")
        rename.clickToolbarRight()
        idleMainLooperUntil { rename.isFinishing }
        assertEquals("Annie", ann.name)
        // Pausing and resuming the page makes it show the new name, which the next assertion reads
        // from the nickname row.
        controller.pause().resume()
        assertEquals("Annie", page.findViewById<CommonSettingItemView>(R.id.rl_nick_name).descText)
    }

    @Test
    fun changePasswordKeepsToTheRuleThenChangesItAndKeepsTheUserSignedIn() {
        val page = settings().get()
        page.click(R.id.rl_change_password)
        val change = next(page, ChangePasswordActivity::class.java)
        val oldToken = AccountManager.getInstance().user.token.token
        change.type(R.id.et_old_password, "Secret123")
        change.type(R.id.et_new_password, "weakpass1")
        change.type(R.id.et_new_password_confirm, "weakpass1")
        change.clickToolbarRight()
        // The first new password is rejected on screen: the tips line becomes visible and the
        // screen stays open for a second try.
        assertEquals(View.VISIBLE, change.findViewById<View>(R.id.tv_new_password_tips).visibility)

        change.type(R.id.et_new_password, "NewSecret1")
        change.type(R.id.et_new_password_confirm, "NewSecret1")
        change.clickToolbarRight()
        idleMainLooperUntil { change.isFinishing }
        assertEquals("NewSecret1", ann.password)
        assertTrue(ann.signedIn())
        // The password change gives the user a new session token while keeping them signed in.
        assertNotEquals(oldToken, AccountManager.getInstance().user.token.token)
    }

    @Test
    fun inTheChinaRegionAPhoneIsBoundAfterThePasswordAndACode() {
        // Storing Locale.CHINA as the region lets the settings page offer the phone-binding row
        // used below.
        CacheDiskUtils.getInstance(false).put(Const.Cache.CACHE_NODE_LOCALE, Locale.CHINA)
        val controller = settings()
        val page = controller.get()
        page.click(R.id.phone_number_bind)
        val verifyPassword = next(page, VerificationPwdActivity::class.java)
        verifyPassword.type(R.id.password, "Wrong1234")
        verifyPassword.click(R.id.tv_continue)
        // The password check answers asynchronously, so the test waits until the layout shows an
        // error before comparing it with pwd_error.
        idleMainLooperUntil { verifyPassword.errorOf(R.id.password) != null }
        assertEquals(page.getString(R.string.pwd_error), verifyPassword.errorOf(R.id.password))
        verifyPassword.type(R.id.password, "Secret123")
        verifyPassword.click(R.id.tv_continue)

        val bind = next(verifyPassword, BindAccountActivity::class.java)
        bind.type(R.id.account, "13900139000")
        bind.click(R.id.tv_continue)
        val code = next(bind, VerificationCodeActivity::class.java)
        // The code is issued asynchronously; the test waits until cloud has recorded one for this
        // number, then types that same code.
        idleMainLooperUntil { cloud.accounts.lastCode("13900139000") != null }
        code.type(R.id.et_verification_code, cloud.accounts.lastCode("13900139000"))
        code.click(R.id.tv_continue)
        idleMainLooperUntil { code.isFinishing }
        // Finishing the code screen closes the whole chain: the bind and password-verification
        // screens finish too.
        assertTrue(bind.isFinishing && verifyPassword.isFinishing)
        assertEquals("13900139000", ann.phone)
        assertEquals("13900139000", AccountManager.getInstance().user.phone)
        controller.pause().resume()
        assertEquals("13900139000", page.findViewById<CommonSettingItemView>(R.id.rl_phone_number).descText)
    }

    @Test
    fun logOutEndsTheSessionAndReturnsToTheLanding() {
        val page = settings().get()
        page.click(R.id.tv_log_out)
        // The confirmation dialog is found by its message text, and its button labelled with the
        // logout string is tapped.
        shownDialog(page.getString(R.string.logout_des)).clickText(page.getString(R.string.logout))
        next(page, LoginAndRegisterActivity::class.java)
        assertTrue(page.isFinishing)
        assertNull(AccountManager.getInstance().info)
        assertTrue(!ann.signedIn())
    }

    @Test
    fun deleteAccountTakesThePasswordThenTheConfirmation() {
        val page = settings().get()
        page.click(R.id.rl_delete_account)
        val password = next(page, DeleteAccountPwdActivity::class.java)
        password.type(R.id.text_input_edit_text_password, "Secret123")
        password.click(R.id.tv_continue)
        val confirm = next(password, DeleteAccountConfirmActivity::class.java)
        // Continue starts disabled. Because click() asserts enabled, the later tap also proves
        // that tapping the agreement enables it.
        assertTrue(!confirm.findViewById<View>(R.id.tv_continue).isEnabled)
        confirm.click(R.id.ll_agreement)
        confirm.click(R.id.tv_continue)
        next(confirm, LoginAndRegisterActivity::class.java)
        // Deletion removes the account from cloud as well as clearing the local account info.
        assertNull(cloud.accounts.user("ann@example.com"))
        assertNull(AccountManager.getInstance().info)
        assertTrue(page.isFinishing && confirm.isFinishing)
    }

    @Test
    fun aPasswordCheckWithoutTheServiceSaysThereIsNoNetwork() {
        val page = settings().get()
        page.click(R.id.rl_delete_account)
        val password = next(page, DeleteAccountPwdActivity::class.java)
        // The cloud is shut down only after the password screen is open, so opening the screen
        // still works but the password check fails.
        cloud.shutdown()
        password.type(R.id.text_input_edit_text_password, "Secret123")
        password.click(R.id.tv_continue)
        idleMainLooperUntil { toasted(password.getString(R.string.error_no_net)) }
        // The screen stays open after the no-network toast, so the user can try again.
        assertFalse(password.isFinishing)
    }

    @Test
    fun anExpiredLoginClearsTheAccountAndLeadsBackToLogIn() {
        val page = settings().get()
        page.click(R.id.rl_nick_name)
        val rename = next(page, RenameNickNameActivity::class.java)
        // Sessions expire before the save, so the rename request is the one that meets the expired
        // login.
        cloud.accounts.expireSessions("ann@example.com")
        rename.type(R.id.et_rename, "Annie")
        rename.clickToolbarRight()
        val expired = rename.getString(R.string.login_expired)
        val dialog = shownDialog(expired)
        // The local account info is already cleared while the dialog is still showing, before OK
        // is tapped.
        assertNull(AccountManager.getInstance().info)
        dialog.clickText(rename.getString(R.string.ok))
        next(rename, LoginAndRegisterActivity::class.java)
        assertTrue(rename.isFinishing)
        // The name in cloud is unchanged because the rename never succeeded.
        assertEquals("Ann", ann.name)
    }
}
