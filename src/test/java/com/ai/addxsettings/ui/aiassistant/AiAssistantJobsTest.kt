/*
 * Robolectric tests that drive the AI-assistant screens through their views against the `cloud`
 * object inherited from SignedInHome. Each test seeds that cloud with devices, AI-event flags or
 * vehicles. It then opens the assistant from the Mine tab and taps through to one screen. Last, it
 * waits on the cloud's state or on the views. Screens are chained by building the next activity
 * from the intent the previous one started, and every wait goes through idleMainLooperUntil
 * because answers land only after main-looper work.
 */
package com.ai.addxsettings.ui.aiassistant

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.addxsettings.ui.AISettingActivity
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.SignedInHome
import com.ai.guard.vicohome.modules.mine.account.MineFragment
import com.ai.guard.vicohome.viewmodel.PayViewModel
import com.ai.testsupport.answered
import com.ai.testsupport.idleMainLooperUntil
import com.belvovia.common.utils.ViewModelHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.ai.testsupport.dialogWith
import com.ai.testsupport.shownDialog
import com.ai.testsupport.started
import com.ai.testsupport.tap

@RunWith(RobolectricTestRunner::class)
class AiAssistantJobsTest : SignedInHome() {

    /** The text of the last toast (the app's toasts set their text into the toast's view). */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    /**
     * Serial number of the camera added to the signed-in account; AI-event and
     * vehicle-notification lookups are keyed by it.
     */
    private val sn = "CAM0001"

    /**
     * Takes the intent `from` last started for `type` and runs that activity through create, start
     * and resume with it, so the extras the earlier screen put in reach the next one.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        return Robolectric.buildActivity(type, started(from, type)).setup().get()
    }

    /**
     * Flattens a view tree depth-first, each parent before its children in child order; a view
     * that is not a ViewGroup yields only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * first throws NoSuchElementException when no TextView in the tree has exactly this text, so a
     * missing label fails the test at the lookup.
     */
    private fun textView(root: View, text: String): TextView =
        views(root).filterIsInstance<TextView>().first { it.text.toString() == text }

    /** The user taps the switch of a settings row. */
    private fun tapSwitch(row: View) {
        // The first SwitchCompat of the row in depth-first order; a row without one throws here.
        val switch = views(row).filterIsInstance<SwitchCompat>().first()
        // The pressed flag is held only around the tap, so a listener that tells user changes from
        // code changes by isPressed sees a user tap.
        switch.isPressed = true
        switch.tap()
        switch.isPressed = false
    }

    /** Ann pays (set by the test: billing itself stays unpaid), so Mine shows the AI assistant; it is opened. */
    private fun assistant(): AiAssistantActivity {
        // Sets the plan's paidUntil to a fixed far-off value so Mine shows the AI assistant row.
        cloud.vip.plan(ann).paidUntil = 1_900_000_000L
        val home = openHome().get()
        // The third child of the bottom bar (index 2) is the Mine tab; its text view takes the
        // tap.
        home.findViewById<LinearLayout>(com.ai.addx.theme2.R.id.bottom_container).getChildAt(2)
            .findViewById<View>(com.ai.addx.theme2.R.id.mian_text).tap()
        val mine = home.getCurrentFragment() as MineFragment
        val row = home.findViewById<View>(R.id.ai_assistant)
        // The row is only shown once the user info has loaded, so the tap must wait for both
        // conditions.
        idleMainLooperUntil { mine.mUserInfoData != null && row.visibility == View.VISIBLE }
        row.tap()
        return next(home, AiAssistantActivity::class.java)
    }

    private fun carMarks(): CarMarkActivity {
        val marks = next(assistant().apply { findViewById<View>(R.id.car_mark).tap() }, CarMarkActivity::class.java)
        // Waits until the car-mark list has at least one item, so callers can address row 0 at
        // once.
        idleMainLooperUntil { marks.findViewById<RecyclerView>(R.id.rv_car_marks).adapter!!.itemCount > 0 }
        return marks
    }

    /**
     * Rows are laid out after main-looper work, so this waits until the layout manager has a view
     * at the position; the final !! cannot fail after that wait.
     */
    private fun RecyclerView.row(position: Int): View {
        idleMainLooperUntil { layoutManager!!.findViewByPosition(position) != null }
        return layoutManager!!.findViewByPosition(position)!!
    }

    @Test
    fun aiAnalysisListsTheOwnDevicesWithTheirAiEventsAndSwitchesOne() {
        // The own camera gets person and vehicle on and pet off; a camera from a second account is
        // shared to ann with person on, and the list is expected to hold only one device.
        cloud.devices.add(ann, sn, "Garden", 1)
        cloud.assistant.aiEvents(sn, "person", true, "vehicle", true, "pet", false)
        val bob = cloud.accounts.register("bob@example.com", "Secret123", "Bob")
        cloud.devices.add(bob, "CAM0002", "Bob's", 1)
        cloud.devices.share("CAM0002", ann)
        cloud.assistant.aiEvents("CAM0002", "person", true)
        val analysis = next(assistant().apply { findViewById<View>(R.id.ai_analyse).tap() }, AiAnalysisActivity::class.java)
        val list = analysis.findViewById<com.ai.guard.vicohome.weiget.view.CustomerRecycleView>(R.id.crv_analysis_devices).refreshableView
        // Waits for both the single row and the description text, since they arrive separately.
        idleMainLooperUntil { list.adapter!!.itemCount == 1 && analysis.findViewById<TextView>(R.id.tv_content).text.isNotEmpty() }
        assertEquals(analysis.getString(R.string.ai_analysis_description1), analysis.findViewById<TextView>(R.id.tv_content).text.toString())
        list.row(0).findViewById<View>(R.id.cs_ai_device).tap()
        val settings = next(analysis, AISettingActivity::class.java)
        // Tapping the device passes its AI flags as extras; the default of false means an absent
        // extra would also read as off.
        assertTrue(settings.intent.getBooleanExtra("EXTRA_PERSON", false))
        assertTrue(settings.intent.getBooleanExtra("EXTRA_VEHICLE", false))
        assertFalse(settings.intent.getBooleanExtra("EXTRA_PET", false))

        tapSwitch(settings.findViewById(R.id.ai_person))
        // Turning the person switch off must reach the cloud's AI-event state for this serial.
        idleMainLooperUntil { !cloud.assistant.aiEventOn(sn, "person") }
    }

    @Test
    fun theVehicleLabelsListMarkedFirstAndAVehicleIsRenamed() {
        // The unmarked vehicle is added before the marked "Van", so "Van" in row 0 shows that
        // marked vehicles sort first and not by insertion order.
        cloud.assistant.addVehicle(ann, false, null, 2)
        val car = cloud.assistant.addVehicle(ann, true, "Van", 3)
        val marks = carMarks()
        val list = marks.findViewById<RecyclerView>(R.id.rv_car_marks)
        assertEquals("Van", list.row(0).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(marks.getString(R.string.unknown_vehicle), list.row(1).findViewById<TextView>(R.id.tv_name).text.toString())

        list.row(0).tap()
        val detail = next(marks, CarMarkDetailActivity::class.java)
        val grid = detail.findViewById<RecyclerView>(R.id.gl_img_container)
        grid.row(0).findViewById<View>(R.id.cl_change_name_contariner).tap()
        // The intent is kept because the rename result has to be handed back to the detail screen
        // against it.
        val toRename = started(detail, CarMarkChangeNameActivity::class.java)
        val rename = Robolectric.buildActivity(CarMarkChangeNameActivity::class.java, toRename).setup().get()
        rename.findViewById<EditText>(R.id.text_input_edi_text__change_name).setText("Blue van")
        rename.findViewById<com.base.resmodule.view.MyToolBar>(R.id.my_tool_bar).rightTextView.tap()
        // The rename is confirmed through the dialog's right button before the screen finishes.
        dialogWith(R.id.right).findViewById<View>(R.id.right).tap()
        assertTrue(rename.isFinishing)
        // Robolectric does not deliver results between built activities, so the rename's result
        // code and intent are fed to the detail screen by hand.
        shadowOf(detail).receiveResult(toRename, shadowOf(rename).resultCode, shadowOf(rename).resultIntent)
        idleMainLooperUntil { car.getString("labelName") == "Blue van" }
        idleMainLooperUntil { grid.row(0).findViewById<TextView>(R.id.tv_title).text.toString() == "Blue van" }
    }

    @Test
    fun unmarkedVehiclesAreMarkedFromTheCardsUpToFive() {
        // Four vehicles are already marked, so with a cap of five only one of the two unmarked
        // vehicles can be marked.
        repeat(4) { cloud.assistant.addVehicle(ann, true, "Car $it", 1) }
        val first = cloud.assistant.addVehicle(ann, false, null, 1)
        val second = cloud.assistant.addVehicle(ann, false, null, 1)
        val marks = carMarks()
        marks.findViewById<View>(R.id.tv_mark_vehicles).tap()
        val cards = shownDialog(CarMarkCardListDialog::class.java)
        val mark = marks.getString(R.string.mark_my_vehicle)
        // The label is looked up again before each tap, so the second tap hits whatever card then
        // shows the mark button.
        textView(cards.window!!.decorView, mark).tap()
        textView(cards.window!!.decorView, mark).tap()
        idleMainLooperUntil { toast() == marks.getString(R.string.five_vehicle_marked) }
        idleMainLooperUntil { first.getBooleanValue("marked") }
        idleMainLooperUntil { toast() == marks.getString(R.string.marked_success) }
        // The second tap hits the cap: the second vehicle stays unmarked and the card dialog
        // closes.
        assertFalse(second.getBooleanValue("marked"))
        assertFalse(cards.isShowing)
    }

    @Test
    fun selectedPhotosOfAVehicleAreDeleted() {
        val car = cloud.assistant.addVehicle(ann, true, "Van", 3)
        val marks = carMarks()
        marks.findViewById<RecyclerView>(R.id.rv_car_marks).row(0).tap()
        val detail = next(marks, CarMarkDetailActivity::class.java)
        val grid = detail.findViewById<RecyclerView>(R.id.gl_img_container)
        // The edit button in row 0 switches the grid to selection, so row 0 is not one of the
        // photos.
        grid.row(0).findViewById<View>(R.id.tv_edit).tap()
        // Rows 1 and 3 are selected out of three photos, so the grid is expected to drop to two
        // items and the cloud to keep only the image whose id is the label id followed by -1.
        grid.row(1).tap()
        grid.row(3).tap()
        detail.findViewById<View>(R.id.delete).tap()
        shownDialog(detail.getString(R.string.delete_photos)).findViewById<View>(R.id.right).tap()
        idleMainLooperUntil { grid.adapter!!.itemCount == 2 }
        assertEquals(listOf("${car.getString("labelId")}-1"), car.getJSONArray("images").map { (it as com.alibaba.fastjson.JSONObject).getString("id") })
        idleMainLooperUntil { toast() == detail.getString(R.string.deleted_successfully) }
    }

    @Test
    fun vehicleNotificationsSwitchButOneStaysOn() {
        cloud.devices.add(ann, sn, "Garden", 1)
        // Only "unknown" is set off, so "known" is expected on and the screen should show My car
        // checked and Other cars unchecked.
        cloud.assistant.vehicleNotify(sn)["unknown"] = false
        val notify = Robolectric.buildActivity(CarMarkNotifyActivity::class.java,
            Intent(app, CarMarkNotifyActivity::class.java).putExtra(CarMarkNotifyActivity.EXTRA_DEVICE, sn)).setup().get()
        val mine = notify.findViewById<CheckedTextView>(R.id.my_car)
        val others = notify.findViewById<CheckedTextView>(R.id.other_car)
        idleMainLooperUntil { mine.isChecked }
        assertFalse(others.isChecked)
        // Unchecking the only checked box is refused with a toast, and "known" stays on in the
        // cloud.
        mine.tap()
        idleMainLooperUntil { toast() == notify.getString(R.string.select_one_option) }
        assertTrue(cloud.assistant.vehicleNotify(sn)["known"]!!)
        others.tap()
        idleMainLooperUntil { cloud.assistant.vehicleNotify(sn)["unknown"]!! }
        idleMainLooperUntil { others.isChecked }
    }

    @Test
    fun aTapBeforeAnySettingArrivedIsSentAndLeavesTheBoxAsItWas() {
        cloud.devices.add(ann, sn, "Garden", 1)
        // With the map cleared, no setting exists when the screen loads, and the tap is made
        // without any setting having arrived.
        cloud.assistant.vehicleNotify(sn).clear()
        val notify = Robolectric.buildActivity(CarMarkNotifyActivity::class.java,
            Intent(app, CarMarkNotifyActivity::class.java).putExtra(CarMarkNotifyActivity.EXTRA_DEVICE, sn)).setup().get()
        val model = ViewModelHelper.get(CarMarkViewModel::class.java, notify)
        // Waits for the view model's answer before the tap and again after it, so the final check
        // sees the box after the reply to the tap.
        idleMainLooperUntil { answered(model) }
        val mine = notify.findViewById<CheckedTextView>(R.id.my_car)
        mine.tap()
        idleMainLooperUntil { answered(model) }
        assertFalse(mine.isChecked)
    }
}
