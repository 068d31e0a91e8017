/*
 * Drives the rows of the Mine tab on a signed-in home screen under Robolectric, following each row
 * to the screen it starts and checking what that screen shows or what the `cloud` server recorded.
 * fromMine opens home, selects the Mine page, waits for the tab's support-request load, drains
 * intents started earlier, taps the row whose text matches, and returns the intent that tap
 * produced. open and next then build that intent's activity after checking its class. Tests share
 * `cloud`, `app` and `ann` from SignedInHome. Some tests set static state
 * (ZenDeskViewModel.initSuccess, Zendesk init) before calling fromMine, because the tab reads that
 * state as it loads.
 */
package com.ai.guard.vicohome.modules.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloud.Accounts
import com.ai.addxbase.A4xContext
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.mvvm.LocationActivity
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.zendesk.FeedbackActivity
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity
import com.ai.addxbind.devicebind.ui.SelectionQuestionActivity
import com.ai.addxbind.devicebind.viewmodel.ZenDeskViewModel
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.SignedInHome
import com.ai.guard.vicohome.modules.home.addDevice.LocationManagerActivity
import com.ai.guard.vicohome.modules.mine.account.MineFragment
import com.ai.guard.vicohome.modules.mine.account.RegisterActivity
import com.ai.guard.vicohome.modules.mine.account.VerificationCodeActivity
import com.ai.guard.vicohome.modules.mine.about.AboutActivity
import com.ai.guard.vicohome.modules.mine.about.FeedbackHistoryActivity
import com.ai.guard.vicohome.modules.mine.appSetting.LanguageSettingActivity
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.ai.testsupport.idleMainLooperUntil
import com.belvovia.common.utils.ViewModelHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import zendesk.core.Zendesk
import com.ai.testsupport.shownDialog
import com.ai.testsupport.started
import com.ai.guard.vicohome.modules.mine.account.LoginActivity
import com.ai.testsupport.tap

/** The Mine tab's remaining rows (language, locations, about, help centre, feedback, a friend's camera) and the web page screen. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest : SignedInHome() {

    /**
     * Advances the main looper's clock by 50 ms and runs the tasks that fall due in that time, so
     * RecyclerView can lay out its rows before rowOf scans its children.
     */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Collects, depth-first, every TextView at or under view. Any other leaf view yields an empty
     * list, so a row's shown text can be matched however deeply it is nested.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Only attached children count, which is why callers run frame first. first throws
     * NoSuchElementException when no row shows exactly text, and that failure ends the test.
     */
    private fun rowOf(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { row -> texts(row).any { it.text.toString() == text } }

    /** Opens the Mine tab of the home screen, taps the row named [label] and returns the screen it opens. */
    private fun fromMine(label: Int) = fromMine(app.getString(label))

    private fun fromMine(label: String): Pair<HomeActivity, Intent> {
        val home = openHome().get()
        home.selectFragmentPage(HomeActivity.INDEX_MINE)
        // the tab's own load of the support requests answered: the feedback row's choice rests on it
        val mine = home.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        // A null value means the view model has not posted an answer yet. Any posted value, true
        // or false, ends the wait.
        idleMainLooperUntil { ViewModelHelper.get(ZenDeskViewModel::class.java, mine).hasNewReplayLiveData.value != null }
        frame()
        val rows = home.findViewById<RecyclerView>(com.ai.addx.theme2.R.id.list_item)
        while (shadowOf(home).nextStartedActivity != null) continue // what the row opens, not what home opened before
        rowOf(rows, label).tap()
        // The row may start its screen only after async work, so the test waits until a start is
        // queued. nextStartedActivity then pops that start, which is the row's own because the
        // earlier ones were drained.
        idleMainLooperUntil { shadowOf(home).peekNextStartedActivity() != null }
        return home to shadowOf(home).nextStartedActivity
    }

    /**
     * Checks the intent targets exactly type by class name before building it, so a row that opens
     * a different screen fails here. component!! throws on an implicit intent, so the help centre
     * tests read their ACTION_VIEW intent directly instead of calling open.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Takes the intent that started returns for from and type, then builds it through open.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T = open(type, started(from, type))

    @Test
    fun choosingALanguageSavesAndAppliesItAndReopensHomeOnMine() {
        val (_, intent) = fromMine(R.string.language)
        val languages = open(LanguageSettingActivity::class.java, intent)
        val list = languages.findViewById<RecyclerView>(R.id.rv_languages)
        frame()
        // Tapping the German row is expected to save that locale and apply it to the app context
        // at once; the next two asserts check both.
        rowOf(list, "Deutsch (Deutschland)").tap()
        assertEquals(Locale.GERMANY, LanguageUtils.getSupportLocalBySaveLocal())
        assertEquals(Locale.GERMANY, A4xContext.getInstance().getmContext().resources.configuration.locales[0])
        val toHome = started(languages, HomeActivity::class.java)
        // The infix and binds tighter than !=, so this masks the flags before comparing. If the
        // intent lacks CLEAR_TASK, the mask gives 0 and the assert fails.
        assertTrue(toHome.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The intent alone must select the Mine page, because the rebuilt home receives no other
        // input.
        val home = Robolectric.buildActivity(HomeActivity::class.java, toHome).setup().get()
        assertTrue(home.getCurrentFragment() is MineFragment)
        assertEquals(Locale.GERMANY, home.resources.configuration.locales[0])
    }

    @Test
    fun locationsAreListedAddedRenamedAndDeleted() {
        // add returns a JSON object, and its id is kept to look the location up again after the
        // edits.
        val garden = cloud.locations.add(ann, "Garden").getIntValue("id")
        val (_, intent) = fromMine(R.string.location_management)
        val manager = open(LocationManagerActivity::class.java, intent)
        val list = manager.findViewById<RecyclerView>(R.id.rv_location)
        // Only the one location added above is listed at first.
        idleMainLooperUntil { list.adapter!!.itemCount == 1 }

        manager.findViewById<View>(R.id.tv_create_new_location).tap()
        val add = next(manager, LocationActivity::class.java)
        add.findViewById<EditText>(R.id.text_input_edit_text_location_name).setText("Living room")
        add.findViewById<View>(R.id.tv_save_location).tap()
        idleMainLooperUntil { add.isFinishing }
        // The manager started the add screen for a result. Separately built activities do not pass
        // results to each other, so the test delivers the add screen's result, keyed by the
        // original request intent.
        shadowOf(manager).receiveResult(shadowOf(manager).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(add).resultIntent)
        idleMainLooperUntil { list.adapter!!.itemCount == 2 }
        frame()

        rowOf(list, "Living room").tap()
        val edit = next(manager, LocationActivity::class.java)
        edit.findViewById<EditText>(R.id.text_input_edit_text_location_name).setText("Lounge")
        edit.findViewById<View>(R.id.tv_save_location).tap()
        idleMainLooperUntil { edit.isFinishing }
        // The test takes the new location's id to be one more than the first location's id; for
        // example, 7 gives 8.
        val added = garden + 1
        assertEquals("Lounge", cloud.locations.get(added).getString("locationName"))

        shadowOf(manager).receiveResult(shadowOf(manager).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        idleMainLooperUntil { list.adapter!!.itemCount == 2 && texts(list).any { it.text.toString() == "Lounge" } }
        frame()
        rowOf(list, "Lounge").tap()
        val delete = next(manager, LocationActivity::class.java)
        delete.findViewById<View>(R.id.tv_delete_location).tap()
        idleMainLooperUntil { delete.isFinishing }
        // Only the renamed location is gone; the first one keeps its name.
        assertEquals(null, cloud.locations.get(added))
        assertEquals("Garden", cloud.locations.get(garden).getString("locationName"))
    }

    @Test
    fun aboutShowsTheVersionAndOpensTheTermsPageTheServiceServes() {
        // The About row's label is formatted with the app name, so the label must be built the
        // same way to match the row's text.
        val (_, intent) = fromMine(app.getString(R.string.about, com.blankj.utilcode.util.AppUtils.getAppName()))
        val about = open(AboutActivity::class.java, intent)
        assertEquals("Version 1.0.0",
            about.findViewById<TextView>(R.id.tv_app_version_name).text.toString())
        about.findViewById<View>(R.id.rl_term_of_us).tap()
        val web = next(about, WebViewActivity::class.java)
        val url = shadowOf(web.findViewById<WebView>(R.id.webview_)).lastLoadedUrl
        // The url is the assertion message, so a mismatch prints the address that was actually
        // loaded.
        assertTrue(url, url.startsWith(cloud.baseUrl() + "h5/terms-of-use?language=en"))
        // Fetches the loaded address over HTTP to show the server really serves that page; use
        // closes the response.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { page ->
            assertEquals(200, page.code())
            assertTrue(page.body()!!.string().contains("terms-of-use"))
        }
    }

    @Test
    fun helpCentreOpensTheSiteTheNodeLookupNamed() {
        Zendesk.INSTANCE.init(app, "", "", "") // as in a new process: no help centre known yet
        // a sign-up on this phone asks for the address's node, whose reply names the help centre
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<EditText>(R.id.text_input_edit_text_register_account).setText("neo@example.com")
        register.findViewById<EditText>(R.id.text_input_edit_text_register_name).setText("Neo")
        register.findViewById<View>(R.id.cb_agreement).tap()
        register.findViewById<View>(R.id.tv_continue).tap()
        // The first continue tap shows this dialog. Once it is dismissed, a second tap proceeds.
        shownDialog(register.getString(R.string.registrationsharing)).dismiss()
        register.findViewById<View>(R.id.tv_continue).tap()
        // Reaching the code screen means the sign-up step completed, and the help centre check
        // below relies on what that step set.
        started(register, VerificationCodeActivity::class.java)

        val (_, page) = fromMine(R.string.help_center)
        // The row starts a view intent for a browser rather than an app activity, so only the
        // action and data are checked.
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(cloud.baseUrl() + "h5/help-centre/hc", page.dataString)
        // After the sign-up, Zendesk holds the application and OAuth ids taken from Accounts
        // instead of the empty ones set at the top.
        assertEquals(listOf(Accounts.HELP_APP_ID, Accounts.HELP_CLIENT_ID),
            listOf(Zendesk.INSTANCE.applicationId, Zendesk.INSTANCE.oauthClientId))
        OkHttpClient().newCall(Request.Builder().url(page.dataString!!).build()).execute().use {
            assertTrue(it.body()!!.string().contains("help-centre"))
        }
    }

    @Test
    fun helpCentreOpensAfterASignInToo() {
        Zendesk.INSTANCE.init(app, "", "", "") // as in a new process: no help centre known yet
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.text_input_edi_text_login_account).setText(ann.account)
        login.findViewById<EditText>(R.id.text_input_edit_text_login_password).setText(ann.password)
        login.findViewById<View>(R.id.tv_login_btn).tap()
        // The same help centre check, this time reached through a sign-in instead of a sign-up.
        started(login, HomeActivity::class.java)

        val (_, page) = fromMine(R.string.help_center)
        assertEquals(cloud.baseUrl() + "h5/help-centre/hc", page.dataString)
    }

    @Test
    fun thePagesBridgeSetsTheDoorbellRemovalAlarmOrGoesBack() {
        cloud.devices.add(ann, "SN-BELL", "Porch", 2)
        // The page reads the serial number of the device it acts on from this extra.
        val intent = Intent().putExtra("DEVICE_SERIAL_NO", "SN-BELL")
        val page = Robolectric.buildActivity(WebViewActivity::class.java,
            intent.setClass(app, WebViewActivity::class.java).putExtra("WEBVIEW_URL", cloud.baseUrl() + "h5/doorbell-install-guide"))
            .setup().get()
        // The object registered under the name android is the activity itself, so the test calls
        // its bridge methods the way page script would.
        val bridge = shadowOf(page.findViewById<WebView>(R.id.webview_)).getJavascriptInterface("android") as WebViewActivity
        // With 1 as the argument, the page is expected to turn the removal alarm on at the server
        // and finish with RESULT_OK.
        bridge.openDoorbellBreakWarning("1")
        idleMainLooperUntil { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(cloud.deviceSettings.removalAlarm("SN-BELL"))

        val other = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra("WEBVIEW_URL", cloud.baseUrl() + "h5/privacy-policy")).setup().get()
        (shadowOf(other.findViewById<WebView>(R.id.webview_)).getJavascriptInterface("android") as WebViewActivity).back(null)
        assertTrue(other.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).resultCode)
    }

    @Test
    fun feedbackListsTheUsersRequestsAndFilesANewOne() {
        // Set before fromMine, because the tab reads this flag when it loads.
        ZenDeskViewModel.initSuccess = false
        // One filed request makes the feedback row open the history screen, and that list should
        // then hold exactly one item.
        cloud.support.fileRequest(ann, "Live view", "The live view stops after a minute")
        val (_, intent) = fromMine(R.string.feedback)
        val history = open(FeedbackHistoryActivity::class.java, intent)
        val list = history.findViewById<CustomerRecycleView>(R.id.crv_feed_back_list).refreshableView
        idleMainLooperUntil { list.adapter!!.itemCount == 1 }
        frame()
        assertTrue(texts(list).any { it.text.toString().contains("The live view stops after a minute") })

        // The form is built directly rather than from the history screen.
        val form = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        form.findViewById<EditText>(R.id.et_feedback_description).setText("No motion alerts at night")
        form.findViewById<View>(R.id.tv_feedback_submit).tap()
        idleMainLooperUntil { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // Index 0 is expected to be the form's new request, ahead of the one filed at the start.
        assertEquals("No motion alerts at night", cloud.support.requests(ann)[0].getString("subject"))
    }

    @Test
    fun aFirstFeedbackStartsWithTheQuestionPicker() {
        ZenDeskViewModel.initSuccess = false
        // With no request filed, the same row opens the question picker instead of the history
        // screen.
        val (_, intent) = fromMine(R.string.feedback)
        val questions = open(SelectionQuestionActivity::class.java, intent)
        val list = questions.findViewById<RecyclerView>(R.id.rv_question)
        frame()
        // The third row is expected to carry the key motion_issue, which the next screen receives.
        list.getChildAt(2).tap()
        questions.findViewById<View>(R.id.tv_next).tap()
        val scan = shadowOf(questions).nextStartedActivityForResult.intent
        assertEquals(ScanQrCodeOtherActivity::class.java.name, scan.component!!.className)
        assertEquals("motion_issue", scan.getStringExtra("QUESTION_KEY"))
    }

    @Test
    fun scanningAFriendsShareCodeAsksForTheCamera() {
        // A second account owns the camera, and its share id is what a QR code would hold.
        val bob = cloud.accounts.register("bob@example.com", "Secret456", "Bob")
        cloud.devices.add(bob, "SN-BOB", "Bob's garage", 1)
        val code = cloud.binding.shareId(bob, "SN-BOB")
        val (_, intent) = fromMine(R.string.join_friend_device)
        val scan = open(ScanQrCodeOtherActivity::class.java, intent)
        // Feeds the code in as if the camera had read it; the other two arguments are null.
        scan.onQRCodeRead(code, null, null)
        idleMainLooperUntil { scan.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        val request = cloud.binding.shareRequests.single()
        // The share request records the serial number, the requesting user and the owner as admin.
        assertEquals(listOf("SN-BOB", ann.id, bob.id), listOf(request.getString("serialNumber"), request.getIntValue("userId"), request.getIntValue("adminId")))
    }
}
