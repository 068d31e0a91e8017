/*
 * Robolectric end-to-end tests of the camera-binding flows: QR code over Wi-Fi, Bluetooth, cable
 * with Bluetooth, cable with QR, a friend's share code, the hotspot flow and the install guide.
 * Each test starts from the app's own entry screens and walks from screen to screen with taps.
 * SimCamera objects react to what the phone does: they read the shown QR bitmap, hear Bluetooth
 * and serve a hotspot. The cloud records devices, bind operations and help or share requests, and
 * each test checks those records at the end. phoneReadyToBind prepares the phone before each test,
 * and next<T>() follows started intents to the next screen and records it through screen() so that
 * closeScreens can destroy every screen once the test ends.
 */
package com.ai.addxbind.devicebind

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.DhcpInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cloud.SimCamera
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.MultiItemDevice
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.ui.APSetDeviceNameActivity
import com.ai.addxbind.devicebind.ui.APSetPasswordActivity
import com.ai.addxbind.devicebind.ui.AddAPDevice1Activity
import com.ai.addxbind.devicebind.ui.AddAPDevice2Activity
import com.ai.addxbind.devicebind.ui.AddDevice1Activity
import com.ai.addxbind.devicebind.ui.AddDeviceQRCodeActivity
import com.ai.addxbind.devicebind.ui.BindCameraAPDingDongActivity
import com.ai.addxbind.devicebind.ui.BindCameraAPSearchingActivity
import com.ai.addxbind.devicebind.ui.BindCameraActivity
import com.ai.addxbind.devicebind.ui.BindDeviceCourseActivity
import com.ai.addxbind.devicebind.ui.BindNetworkActivity
import com.ai.addxbind.devicebind.ui.CableGuideActivity
import com.ai.addxbind.devicebind.ui.CableWireChooseActivity
import com.ai.addxbind.devicebind.ui.ChooseWifiActivity
import com.ai.addxbind.devicebind.ui.ConnResultActivity
import com.ai.addxbind.devicebind.ui.DeviceInstallGuaideActivity
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity
import com.ai.addxbind.devicebind.ui.SelectionQuestionActivity
import com.ai.addxbind.devicebind.ui.SetDeviceNameActivity
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.SignedInHome
import com.ai.guard.vicohome.modules.home.CameraFragment
import com.ai.guard.vicohome.modules.mine.device.list.DeviceManagerActivity
import com.ai.guard.vicohome.modules.mine.device.list.DeviceManagerFragment
import com.ai.testsupport.idleMainLooperUntil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWifiInfo
import com.ai.testsupport.dialogWith
import com.ai.testsupport.shownDialog
import com.ai.addxbind.devicebind.ui.BlankFinishActivity
import com.ai.testsupport.tap
import com.ai.testsupport.wordOf

/**
 * Native graphics mode gives bitmaps real pixels, which the QR tests need so that SimCamera.readQr
 * can decode the code the page draws.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BindJobsTest : SignedInHome() {

    /**
     * Runs before every test, so each flow starts with location, Bluetooth and camera permissions
     * granted, location and Bluetooth switched on, and a Wi-Fi scan that lists two networks.
     */
    @Before
    fun phoneReadyToBind() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The frequencies are in MHz: 2437 puts Home on the 2.4 GHz band and 5180 puts Home5 on
        // the 5 GHz band. The QR test expects the chooser to flag the second one with tv_5g_tip
        // and to keep Next disabled for it.
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(
            listOf(network("Home", 2437), network("Home5", 5180)))
    }

    private fun network(ssid: String, frequency: Int) = ScanResult().apply { SSID = ssid; this.frequency = frequency }

    /**
     * Runs the main-looper tasks that fall due within ms of simulated time. This is how the tests
     * let scan waits and the 120 s and 180 s timeouts pass without real waiting.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The Wi-Fi chooser's list, once its scan (answered after the page's scan wait) has listed the networks. */
    private fun scanned(chooser: ChooseWifiActivity): RecyclerView {
        val list = chooser.findViewById<RecyclerView>(R.id.wifi_list)
        // Plain idling runs only the tasks that are already due, so each poll also moves the clock
        // on by 100 ms until the delayed scan answer fills the adapter.
        idleMainLooperUntil { advance(100); list.adapter!!.itemCount > 0 }
        return list
    }

    /** Builds the screen of type T that the activity (or the app) starts, waiting for it. */
    private inline fun <reified T : Activity> next(from: Activity): T {
        var intent: Intent? = null
        // Permission requests (no component) and screens of other types are passed over.
        idleMainLooperUntil {
            // The activity's own starts are checked first, then the application's, so screens
            // started through the application context are found too. The loop drains intents until
            // one targets T or none are left, so any unrelated start it passes is consumed and
            // lost to later checks.
            do intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            while (intent != null && intent!!.component?.className != T::class.java.name)
            intent != null
        }
        // The matched intent builds T through create, start and resume, and the controller is
        // recorded for teardown.
        return screen(Robolectric.buildActivity(T::class.java, intent).setup()).get()
    }

    /** The screens a test opened: closed after it, so that the flow's singletons let go of them. */
    private val screens = ArrayList<ActivityController<out Activity>>()

    private fun <T : Activity> screen(controller: ActivityController<T>): ActivityController<T> {
        screens.add(controller)
        return controller
    }

    @After
    fun closeScreens() {
        // Screens are torn down newest first, the way a back stack unwinds. Each lifecycle step
        // runs inside runCatching because a screen may already be finished or destroyed, and one
        // failure must not stop the remaining teardown.
        for (controller in screens.reversed()) {
            runCatching { controller.pause() }
            runCatching { controller.stop() }
            runCatching { controller.destroy() }
        }
        // Runs the tasks that the teardown posted, so they do not leak into the next test.
        ShadowLooper.idleMainLooper()
    }

    /** Waits until the found-cameras list shows the camera and taps it. */
    private fun tapFound(found: BindCameraActivity, camera: SimCamera) {
        val list = found.findViewById<RecyclerView>(R.id.found_list)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Search results arrive while the search runs, so the test waits until one carries the
        // camera's userSn as deviceUserSn. The cast fails if the adapter holds any other item
        // type.
        idleMainLooperUntil { adapter.data.any { (it as DeviceSearcher.ScanData).deviceUserSn == camera.userSn } }
        // The index is looked up again after the wait because the list may have grown while it
        // ran.
        tapItem(list, adapter.data.indexOfFirst { (it as DeviceSearcher.ScanData).deviceUserSn == camera.userSn })
    }

    /** Home's "+" → add a camera → the power-on page, confirmed → the found-cameras page. */
    private fun openFoundCameras(home: HomeActivity): BindCameraActivity {
        home.findViewById<View>(com.ai.addx.theme2.R.id.add_device).tap()
        // The + button opens a popup window rather than a new screen, so the entry is reached
        // through the latest popup the app shadow recorded.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.ai.addx.theme2.R.id.add_new_device).tap()
        // Adding a new device passes through BlankFinishActivity, which then starts the power-on
        // page.
        val blank = next<BlankFinishActivity>(home)
        val powerOn = next<AddDevice1Activity>(blank)
        idleMainLooperUntil { DeviceViewModel.sBindCode.isNotEmpty() } // the page's own request for the flow's bind code
        // The light-on confirmation is tapped before Next, and the flow expects that order to
        // reach the found-cameras page.
        powerOn.findViewById<View>(R.id.heard_light_on).tap()
        powerOn.findViewById<View>(R.id.tv_next).tap()
        return next(powerOn)
    }

    /**
     * Returns null until the page has put a BitmapDrawable into qr_code, so callers poll on it.
     */
    private fun shownQr(page: Activity): Bitmap? =
        ((page.findViewById<ImageView>(R.id.qr_code).drawable) as? android.graphics.drawable.BitmapDrawable)?.bitmap

    private fun homeDevices(home: HomeActivity): List<String> {
        // first throws NoSuchElementException if no CameraFragment is attached. The casts below
        // assume every item wraps a DeviceBean.
        val fragment = home.supportFragmentManager.fragments.first { it is CameraFragment }
        val list = findRecycler(fragment.requireView())!!
        return (list.adapter as BaseQuickAdapter<*, *>).data.map { ((it as MultiItemDevice).data as DeviceBean).serialNumber }
    }

    private fun findRecycler(view: View): RecyclerView? {
        // A depth-first search that returns the first RecyclerView backed by a BaseQuickAdapter,
        // or null. If several lists match, child order decides which one is returned.
        if (view is RecyclerView && view.adapter is BaseQuickAdapter<*, *>) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRecycler(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Without Bluetooth: a QR code for a camera on Wi-Fi. */
    private fun chooseWifiForQr(found: BindCameraActivity): ChooseWifiActivity {
        // use_qr_code bypasses the Bluetooth search. On the wire chooser, wire_title_root picks
        // Wi-Fi, and the cable tests tap cable_title_root instead.
        found.findViewById<View>(R.id.use_qr_code).tap()
        val choose = next<CableWireChooseActivity>(found)
        choose.findViewById<View>(R.id.wire_title_root).tap()
        return next(choose)
    }

    /** Taps the list's item at position once the list has laid it out. */
    private fun tapItem(list: RecyclerView, position: Int) {
        // A view holder exists only for positions the list has laid out, so tapping straight away
        // could hit null.
        idleMainLooperUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.tap()
    }

    /** Names the new camera on the naming page in a location made there, and goes on. */
    private fun nameInNewLocation(naming: SetDeviceNameActivity, name: String, location: String) {
        val locations = naming.findViewById<ViewGroup>(R.id.location_list)
        idleMainLooperUntil { locations.childCount > 0 }
        // The last chip in location_list is the one that opens the new-location dialog.
        locations.getChildAt(locations.childCount - 1).tap()
        val dialog = shownDialog(AlertDialog::class.java)
        dialog.findViewById<EditText>(R.id.text_input_edit_text_location_name)!!.setText(location)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).tap()
        val next = naming.findViewById<TextView>(R.id.tv_next)
        // Next becomes enabled only after the dialog's save has taken effect, so the name is typed
        // after this wait.
        idleMainLooperUntil { next.isEnabled }
        naming.findViewById<EditText>(R.id.et_device_name).setText(name)
        next.tap()
    }

    @Test
    fun qrFlowAddsTheCameraWithItsNameInANewLocation() {
        // inRangeOf places the camera where it can join Home with this password, so the QR flow
        // can succeed.
        val camera = SimCamera(cloud, "SN-QR-1", "U-QR-1").inRangeOf("Home", "wifi-pass", -50)
        val home = screen(openHome()).get()
        val found = openFoundCameras(home)
        val chooser = chooseWifiForQr(found)
        val list = scanned(chooser)
        assertEquals(2, list.adapter!!.itemCount)
        val next = chooser.findViewById<TextView>(R.id.tv_next)
        // Position 1 is Home5, the 5 GHz network; position 0 is Home.
        tapItem(list, 1)
        assertEquals(View.VISIBLE, chooser.findViewById<View>(R.id.tv_5g_tip).visibility)
        assertFalse(next.isEnabled)
        tapItem(list, 0)
        assertEquals("Home", chooser.findViewById<EditText>(R.id.et_wifi).text.toString())
        assertTrue(next.isEnabled)
        chooser.findViewById<EditText>(R.id.et_wifi_password).setText("wifi-pass")
        next.tap()
        val qr = next<AddDeviceQRCodeActivity>(chooser)
        idleMainLooperUntil { shownQr(qr) != null }
        // The simulated camera must be able to read the bitmap currently on screen, which is how
        // the Wi-Fi details reach it in this flow.
        assertTrue(camera.readQr(shownQr(qr)!!))
        val connecting = next<ConnResultActivity>(qr)
        // Once the camera has joined, the connection page moves on to naming without any tap.
        val naming = next<SetDeviceNameActivity>(connecting)
        nameInNewLocation(naming, "Porch", "Garden")
        val signal = next<BindNetworkActivity>(naming)
        // The signal page's level text must come to include the strong label before Next is
        // tapped.
        idleMainLooperUntil { signal.findViewById<TextView>(R.id.wifi_level_text).text.contains(signal.getString(R.string.strong)) }
        signal.findViewById<View>(R.id.tv_next).tap()
        assertTrue(signal.isFinishing)
        // Next finishes the signal page, and the test then waits for home's list to show the new
        // serial.
        idleMainLooperUntil { "SN-QR-1" in homeDevices(home) }
        val device = cloud.devices.get("SN-QR-1")
        assertEquals("Porch", device.getString("deviceName"))
        assertEquals("Garden", device.getString("locationName"))
        // The cloud record must carry the chosen name, the new location and the signed-in account
        // as admin.
        assertEquals(ann.id, device.getIntValue("adminId"))

        // The next time, the network the camera joined is offered with its password, and can be forgotten.
        val again = openFoundCameras(home)
        val chooser2 = chooseWifiForQr(again)
        val saved = chooser2.findViewById<RecyclerView>(R.id.saved_wifi_list)
        // Exactly one saved network is expected: the one the camera joined.
        assertEquals(1, saved.adapter!!.itemCount)
        tapItem(saved, 0)
        assertEquals("wifi-pass", chooser2.findViewById<EditText>(R.id.et_wifi_password).text.toString())
        saved.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.wifi_delete).tap()
        // dialogWith finds the shown dialog that holds R.id.right. Confirming the deletion empties
        // the saved list, and the saved list is then hidden.
        dialogWith(R.id.right).findViewById<View>(R.id.right).tap()
        assertEquals(View.GONE, saved.visibility)
    }

    /** The QR flow for a typed-in network, left until it times out: the failed page it opens. */
    private fun qrFlowTimedOut(found: BindCameraActivity): ConnResultActivity {
        val chooser = chooseWifiForQr(found)
        // manual_input lets an SSID be typed in. No simulated camera is near Office, so the QR
        // page can only time out.
        chooser.findViewById<View>(R.id.manual_input).tap()
        chooser.findViewById<EditText>(R.id.et_wifi).setText("Office")
        chooser.findViewById<View>(R.id.tv_next).tap()
        val qr = next<AddDeviceQRCodeActivity>(chooser)
        idleMainLooperUntil { shownQr(qr) != null }
        // Advancing 180 s of simulated time runs past the QR page's wait, after which the page
        // opens the connection result page.
        advance(180_000)
        return next(qr)
    }

    @Test
    fun qrFlowTimeoutLeadsToHelpWithTheCamerasSerialNumber() {
        // The help paths below run with chat support switched on in the cloud.
        cloud.support.chatOffered = true
        val home = screen(openHome()).get()
        val failed = qrFlowTimedOut(openFoundCameras(home))
        assertEquals(View.VISIBLE, failed.findViewById<View>(R.id.conn_failed).visibility)
        // conn_help opens the sticker scanner. Reading a serial then opens the course page with
        // that serial, and the cloud logs one bind error and one help request whose id is passed
        // on as requestid.
        failed.findViewById<View>(R.id.conn_help).tap()
        val scan = next<ScanQrCodeOtherActivity>(failed)
        scan.onQRCodeRead("SN-STICKER-9", null, null)
        val course = next<BindDeviceCourseActivity>(scan)
        assertEquals("SN-STICKER-9", course.intent.getStringExtra("serialNumber"))
        assertEquals("SN-STICKER-9", cloud.binding.bindErrors.single().getString("serialNumber"))
        assertEquals(cloud.binding.helpRequests.single().getString("id"), course.intent.getStringExtra("requestid"))

        // The toolbar help label must be visible and read help, and its icon opens the question
        // list.
        val help = failed.findViewById<TextView>(R.id.tv_toolbar_right)
        assertTrue(help.isShown)
        assertEquals(app.getString(R.string.help), help.text.toString())
        failed.findViewById<View>(R.id.ic_toolbar_right).tap()
        val questions = next<SelectionQuestionActivity>(failed)
        tapItem(questions.findViewById(R.id.rv_question), 1)
        questions.findViewById<View>(R.id.tv_next).tap()
        // nextStartedActivityForResult returns the intent that the question page started for a
        // result. The test builds the scanner from it itself.
        val sticker = shadowOf(questions).nextStartedActivityForResult
        val scan2 = screen(Robolectric.buildActivity(ScanQrCodeOtherActivity::class.java, sticker.intent).setup()).get()
        scan2.onQRCodeRead("SN-STICKER-9", null, null)
        idleMainLooperUntil { scan2.isFinishing }
        // The scanner hands the serial back as result, the chosen question travels as
        // QUESTION_KEY, and this second path logs a second help request.
        assertEquals("SN-STICKER-9", shadowOf(scan2).resultIntent.getStringExtra("result"))
        assertEquals("live_issue", sticker.intent.getStringExtra("QUESTION_KEY"))
        assertEquals(2, cloud.binding.helpRequests.size)
    }

    @Test
    fun bluetoothFlowSendsTheWifiToTheCameraItFound() {
        val camera = SimCamera(cloud, "SN-BLE-1", "U-BLE-1").inRangeOf("Home", "wifi-pass", -70)
        val home = screen(openHome()).get()
        val found = openFoundCameras(home)
        // advertise makes the camera visible to the Bluetooth search that is already running on
        // the found page.
        camera.advertise()
        tapFound(found, camera)
        // A camera without support set goes straight to the Wi-Fi chooser. The support = both
        // cameras below first get the wire-or-cable choice.
        val chooser = next<ChooseWifiActivity>(found)
        tapItem(scanned(chooser), 0)
        chooser.findViewById<EditText>(R.id.et_wifi_password).setText("wifi-pass")
        chooser.findViewById<View>(R.id.tv_next).tap()
        val connecting = next<ConnResultActivity>(chooser)
        val naming = next<SetDeviceNameActivity>(connecting)
        // Over Bluetooth the camera itself joins Home, the naming page receives its serial, and
        // the cloud logs a single bind of type wifi_ble.
        assertEquals("Home", camera.joinedSsid())
        assertEquals("SN-BLE-1", naming.intent.getStringExtra("DEVICE_SERIAL_NO"))
        assertEquals("wifi_ble", cloud.binding.operations().single().type)
    }

    @Test
    fun aWrongWifiPasswordEndsInTheFailedStateWhichOffersTheCable() {
        val camera = SimCamera(cloud, "SN-BLE-2", "U-BLE-2").apply { support = "both" }.inRangeOf("Home", "wifi-pass", -70)
        val home = screen(openHome()).get()
        val found = openFoundCameras(home)
        camera.advertise()
        tapFound(found, camera)
        val choose = next<CableWireChooseActivity>(found)
        choose.findViewById<View>(R.id.wire_title_root).tap()
        val chooser = next<ChooseWifiActivity>(choose)
        tapItem(scanned(chooser), 0)
        chooser.findViewById<EditText>(R.id.et_wifi_password).setText("wrong")
        chooser.findViewById<View>(R.id.tv_next).tap()
        val connecting = next<ConnResultActivity>(chooser)
        // The clock is run out only after the camera has heard the phone over Bluetooth, so the
        // timeout ends an attempt that has really started.
        idleMainLooperUntil { camera.heard().isNotEmpty() }
        // 120 s of simulated time ends the attempt. With the wrong password the camera never
        // joins, and no device is created.
        advance(120_000)
        assertEquals(View.VISIBLE, connecting.findViewById<View>(R.id.conn_failed).visibility)
        assertEquals(connecting.getString(R.string.bindflow_connect_timeout),
            connecting.findViewById<TextView>(R.id.conn_failed_text).text.toString())
        // The camera supports both modes, so the failed page offers the cable.
        assertEquals(View.VISIBLE, connecting.findViewById<View>(R.id.conn_use_cable).visibility)
        assertEquals(null, camera.joinedSsid())
        assertEquals(null, cloud.devices.get("SN-BLE-2"))

        // a new flow without a Bluetooth camera does not offer the last flow's camera its cable
        assertEquals(View.GONE, qrFlowTimedOut(openFoundCameras(home)).findViewById<View>(R.id.conn_use_cable).visibility)
    }

    @Test
    fun cableFlowWaitsForTheCableThenBindsOverBluetooth() {
        // This camera is not placed near any Wi-Fi, so the cable is its only way online.
        val camera = SimCamera(cloud, "SN-CAB-1", "U-CAB-1").apply { support = "both" }
        val home = screen(openHome()).get()
        val found = openFoundCameras(home)
        camera.advertise()
        tapFound(found, camera)
        val choose = next<CableWireChooseActivity>(found)
        choose.findViewById<View>(R.id.cable_title_root).tap()
        val guide = next<CableGuideActivity>(choose)
        guide.findViewById<View>(R.id.checkbox_text).tap()
        guide.findViewById<View>(R.id.tv_next).tap()
        // The connection page is opened from the guide only after the cable is plugged in, the
        // cable is online and the camera advertises again.
        camera.cablePlugged = true
        camera.cableOnline = true
        camera.advertise()
        val connecting = next<ConnResultActivity>(guide)
        val naming = next<SetDeviceNameActivity>(connecting)
        nameInNewLocation(naming, "Garage", "Yard")
        // In this flow, naming is the last page: the test waits for it to finish and then reads
        // the cloud.
        idleMainLooperUntil { naming.isFinishing }
        assertEquals("Garage", cloud.devices.get("SN-CAB-1").getString("deviceName"))
        assertEquals("cable_ble", cloud.binding.operations().single().type)
    }

    @Test
    fun cableQrFlowShowsTheCableCodeToACameraOnItsCable() {
        // The camera is on its cable before the flow starts, so there is no Bluetooth advertising
        // in this test.
        val camera = SimCamera(cloud, "SN-CQR-1", "U-CQR-1").apply { support = "both"; cablePlugged = true; cableOnline = true }
        val home = screen(openHome()).get()
        val found = openFoundCameras(home)
        found.findViewById<View>(R.id.use_qr_code).tap()
        val choose = next<CableWireChooseActivity>(found)
        choose.findViewById<View>(R.id.cable_title_root).tap()
        val guide = next<CableGuideActivity>(choose)
        guide.findViewById<View>(R.id.tv_next).tap()
        // After Next on the guide, a CommonCornerDialog appears, and its right button leads to the
        // QR page.
        shownDialog(CommonCornerDialog::class.java).findViewById<View>(R.id.right).tap()
        val qr = next<AddDeviceQRCodeActivity>(guide)
        idleMainLooperUntil { shownQr(qr) != null }
        assertTrue(camera.readQr(shownQr(qr)!!))
        val naming = next<SetDeviceNameActivity>(next<ConnResultActivity>(qr))
        nameInNewLocation(naming, "Hall", "Inside")
        idleMainLooperUntil { naming.isFinishing }
        assertEquals("Hall", cloud.devices.get("SN-CQR-1").getString("deviceName"))
        // The cloud logs one bind, of type cable_qr, which tells this path apart from cable_ble
        // and wifi_ble.
        assertEquals("cable_qr", cloud.binding.operations().single().type)
    }

    @Test
    fun scanningAFriendsShareCodeAsksItsAdminToShare() {
        val bob = cloud.accounts.register("bob@example.com", "Secret123", "Bob")
        cloud.devices.add(bob, "SN-BOB-1", "Bob cam", 1)
        // The share id is the code a friend's share QR would carry for the camera that bob owns.
        val shareId = cloud.binding.shareId(bob, "SN-BOB-1")
        val home = screen(openHome()).get()
        home.findViewById<View>(com.ai.addx.theme2.R.id.add_device).tap()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.ai.addx.theme2.R.id.add_friend_device).tap()
        val scan = next<ScanQrCodeOtherActivity>(home)
        assertEquals(app.getString(R.string.bindflow_back), wordOf(scan.findViewById(R.id.back)))
        assertEquals(app.getString(R.string.bindflow_choose_picture), wordOf(scan.findViewById(R.id.choose_qr_code)))
        // An unknown code shows pb_loading while the cloud checks it.
        scan.onQRCodeRead("SHARE-UNKNOWN", null, null)
        val loading = scan.findViewById<View>(R.id.pb_loading)
        assertEquals(View.VISIBLE, loading.visibility)
        // Refused: scanning resumes.
        idleMainLooperUntil { advance(100); loading.visibility == View.GONE }
        assertFalse(scan.isFinishing)
        assertTrue(cloud.binding.shareRequests.isEmpty())
        // A valid share id finishes the scanner and sends one share request from the signed-in
        // account for bob's camera.
        scan.onQRCodeRead(shareId, null, null)
        idleMainLooperUntil { scan.isFinishing }
        val request = cloud.binding.shareRequests.single()
        assertEquals(ann.id, request.getIntValue("userId"))
        assertEquals("SN-BOB-1", request.getString("serialNumber"))
    }

    @Test
    fun hotspotFlowReadsTheCameraOverBluetoothAndShowsItsNewHotspotPassword() {
        // ap marks the camera for the hotspot flow. apPassword is the hotspot's starting password,
        // and the test expects safePassword to replace it.
        val camera = SimCamera(cloud, "SN-AP-1", "U-AP-1").apply {
            ap = true; apSsid = "CAM-AP-1"; apPassword = "factory1"; safePassword = "fresh-pw-9"
        }
        val manager = screen(Robolectric.buildActivity(DeviceManagerActivity::class.java).setup()).get()
        // The hotspot entry sits on the device manager's second page. Advancing the clock lets the
        // pager attach that fragment, and the second DeviceManagerFragment is the one whose
        // bottom_text is tapped.
        manager.findViewById<ViewPager>(com.ai.guard.vicohome.R.id.vp_device).currentItem = 1
        advance(100)
        val hotspotTab = manager.supportFragmentManager.fragments.filterIsInstance<DeviceManagerFragment>()[1]
        hotspotTab.requireView().findViewById<View>(com.ai.guard.vicohome.R.id.bottom_text).tap()
        val blank = next<BlankFinishActivity>(manager)
        val ap1 = next<AddAPDevice1Activity>(blank)
        ap1.findViewById<View>(R.id.connect_ap_bind).tap()
        val ap2 = next<AddAPDevice2Activity>(ap1)
        ap2.findViewById<View>(R.id.connect_ap_bind).tap()
        val powerOn = next<AddDevice1Activity>(ap2)
        powerOn.findViewById<View>(R.id.heard_light_on).tap()
        powerOn.findViewById<View>(R.id.tv_next).tap()
        val dingDong = next<BindCameraAPDingDongActivity>(powerOn)
        assertEquals(app.getString(R.string.bindflow_play_ding), wordOf(dingDong.findViewById(R.id.voice_icon)))
        dingDong.findViewById<View>(R.id.heard_scan_qr).tap()
        dingDong.findViewById<View>(R.id.tv_next).tap()
        // The searching page waits for the camera's advertisement before it opens the naming page.
        val searching = next<BindCameraAPSearchingActivity>(dingDong)
        camera.advertise()
        val naming = next<APSetDeviceNameActivity>(searching)
        naming.findViewById<EditText>(R.id.et_device_name).setText("Shed")
        // serveHotspot starts the camera's hotspot and returns its address. The try/finally block
        // shuts the hotspot down even if an assertion fails.
        val gateway = camera.serveHotspot().address
        try {
            // The phone is on the camera's hotspot.
            val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
            wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("CAM-AP-1") })
            // The four address bytes are packed into DhcpInfo's int low byte first, each masked
            // with 0xff because Kotlin bytes are signed. For example, the bytes 10, 0, 0, 1 give
            // 0x0100000A.
            wifi.setDhcpInfo(DhcpInfo().apply { this.gateway = (gateway[0].toInt() and 0xff) or ((gateway[1].toInt() and 0xff) shl 8) or
                ((gateway[2].toInt() and 0xff) shl 16) or ((gateway[3].toInt() and 0xff) shl 24) })
            naming.findViewById<View>(R.id.tv_next).tap()
            // With the phone on the camera's hotspot, Next also finishes the searching page behind
            // it.
            assertTrue(searching.isFinishing)
            val password = next<APSetPasswordActivity>(naming)
            assertEquals("CAM-AP-1", password.findViewById<TextView>(R.id.ap_ssid_name).text.toString())
            assertEquals("fresh-pw-9", password.findViewById<TextView>(R.id.ap_ssid_password).text.toString())
            // The local hotspot record for the camera's userSn is read again on each call, so the
            // waits below see later updates.
            val saved = { APDeviceManager.INSTANCE.getLocalApDeviceInfo("U-AP-1")!! }
            assertEquals("Shed", saved().deviceName)
            idleMainLooperUntil { saved().apDeviceSSIDPassword == "fresh-pw-9" }
            assertEquals("fresh-pw-9", camera.hotspot.password())
            // The new password is already on the hotspot. Advancing 2 s lets a second login
            // happen, so the camera logs the factory password first and the new password second.
            advance(2000)
            idleMainLooperUntil { camera.hotspot.logins.size == 2 }
            assertEquals(listOf("factory1", "fresh-pw-9"), camera.hotspot.logins.toList())
        } finally {
            camera.shutdownHotspot()
        }
    }

    @Test
    fun installGuideOpensTheDoorbellGuideAndSkipEndsTheFlow() {
        val home = screen(openHome()).get()
        // The guide is opened while a bind flow is under way, as openFoundCameras leaves one.
        openFoundCameras(home)
        val guide = screen(Robolectric.buildActivity(DeviceInstallGuaideActivity::class.java,
            Intent().putExtra("DEVICE_SERIAL_NO", "SN-DB-1")).setup()).get()
        guide.findViewById<View>(R.id.doorbell_battery).tap()
        // doorbell_battery opens a web page for a result. Its URL lies under the cloud's h5
        // doorbell guide path and carries battery=true.
        val web = shadowOf(guide).nextStartedActivityForResult
        assertTrue(web.intent.getStringExtra("WEBVIEW_URL")!!.startsWith(cloud.baseUrl() + "h5/doorbell-install-guide?"))
        assertTrue(web.intent.getStringExtra("WEBVIEW_URL")!!.contains("battery=true"))
        // Cancelling the web page must leave the guide open.
        shadowOf(guide).receiveResult(web.intent, Activity.RESULT_CANCELED, null)
        assertFalse(guide.isFinishing)
        guide.findViewById<View>(R.id.tv_toolbar_right).tap()
        assertTrue(guide.isFinishing)
        // Skipping from the toolbar finishes the guide, and ADDXBind then holds the serial from
        // the guide's intent.
        assertEquals("SN-DB-1", ADDXBind.getMSN())
    }
}
