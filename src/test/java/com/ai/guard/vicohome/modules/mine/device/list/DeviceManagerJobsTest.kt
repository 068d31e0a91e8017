/*
 * Checks the device manager reached from the Mine tab. Each test seeds cloud with cameras, then
 * openManager walks home → Mine → Device manager and builds DeviceManagerActivity from the Intent
 * home started. page() selects a tab and returns the view of that tab's fragment. rows() waits for
 * the list to fill, then reads three text columns per row. Because manager is lateinit and set
 * only in openManager, page and rows must be called after it. Video players are released after
 * each test.
 */
package com.ai.guard.vicohome.modules.mine.device.list

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ai.addx.model.DeviceBean
import com.ai.addxbind.devicebind.ui.BlankFinishActivity
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.SignedInHome
import com.ai.guard.vicohome.modules.clickText
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.ai.testsupport.idleMainLooperUntil
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.ai.testsupport.started
import com.ai.testsupport.tap

@RunWith(RobolectricTestRunner::class)
class DeviceManagerJobsTest : SignedInHome() {
    /**
     * Assigned only by openManager; any helper that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var manager: DeviceManagerActivity

    /** Mine → Device manager, as the user goes there. */
    private fun openManager() {
        val home = openHome().get()
        // Switches to the Mine page by index, then idles so the fragment's view exists before
        // clickText searches it for the device-manager label.
        home.selectFragmentPage(HomeActivity.INDEX_MINE)
        ShadowLooper.idleMainLooper()
        clickText(home.getCurrentFragment()!!.requireView(), home.getString(R.string.device_manager))
        manager = Robolectric.buildActivity(DeviceManagerActivity::class.java, started(home, DeviceManagerActivity::class.java)).setup().get()
    }

    /** Selects the tab and returns its page. */
    private fun page(tab: Int): View {
        // Selects the tab and idles the looper, then reads the page view through the adapter's
        // getItem for the same index.
        manager.findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab)!!.select()
        ShadowLooper.idleMainLooper()
        return (manager.findViewById<ViewPager>(R.id.vp_device).adapter as FragmentPagerAdapter).getItem(tab).requireView()
    }

    /** Each row's name, location (or sharer) and status, once the page has rows. */
    private fun rows(page: View): List<List<String>> {
        val list = page.findViewById<CustomerRecycleView>(R.id.crv_device).refreshableView
        // Waits until at least one child exists and the first one carries a name view, so rows are
        // read only once they are bound.
        idleMainLooperUntil { list.childCount > 0 && list.getChildAt(0).findViewById<View>(R.id.tv_device_name) != null }
        // Each row becomes [name, location or sharer, status], in that column order, following the
        // list's child order.
        return (0 until list.childCount).map { i ->
            listOf(R.id.tv_device_name, R.id.tv_location_name, R.id.tv_device_statue)
                .map { list.getChildAt(i).findViewById<TextView>(it).text.toString() }
        }
    }

    @After
    fun releasePlayers() {
        AddxPlayerManager.getInstance().releaseAll()
    }

    @Test
    fun myHotspotAndSharedTabsListTheirCamerasAndARowOpensItsSettings() {
        val room = cloud.locations.add(ann, "Living room")
        // Setting online to 0 is what makes the owned camera's row show the offline status string.
        cloud.devices.add(ann, "CAM1", "Sofa", 1).put("online", 0)
        cloud.devices.place("CAM1", room)
        val bob = cloud.accounts.register("bob@example.com", "Secret123", "Bob")
        cloud.devices.add(bob, "CAM3", "Porch", 1)
        // The camera is owned by the second account and shared with the signed-in user, so it
        // lands in the shared tab. Its second column reads shared_by plus the owner's name, e.g.
        // "<shared_by> Bob".
        cloud.devices.share("CAM3", ann)
        cloud.devices.addApDevice(ann, "USN1", "APCAM1", "Shed", "CAM-Shed", "pass1234")
        openManager()
        val tabs = manager.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf(R.string.my_device, R.string.add_method_hotspot, R.string.shared_devices).map { manager.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val mine = page(0)
        assertEquals(listOf(listOf("Sofa", "Living room", manager.getString(R.string.offline))), rows(mine))
        mine.findViewById<CustomerRecycleView>(R.id.crv_device).refreshableView.getChildAt(0).tap()
        val settings = started(manager, DeviceSettingActivity::class.java)
        // Tapping a row passes the whole DeviceBean to the settings screen under the DEVICE_BEAN
        // extra.
        assertEquals("CAM1", (settings.getSerializableExtra("DEVICE_BEAN") as DeviceBean).serialNumber)

        // For the hotspot tab only columns 0 and 2 (name and status) are compared; the location
        // column is not checked there.
        assertEquals(listOf(listOf("Shed", manager.getString(R.string.set_info_status1))), rows(page(1)).map { listOf(it[0], it[2]) })
        assertEquals(listOf(listOf("Porch", manager.getString(R.string.shared_by) + " Bob", manager.getString(R.string.online))),
            rows(page(2)))
    }

    @Test
    fun eachTabsButtonAddsItsKindOfCamera() {
        openManager()
        // Taps the bottom_text button on the given tab's page.
        fun add(tab: Int) = page(tab).findViewById<View>(R.id.bottom_text).tap()
        add(0)
        val wifi = started(manager, BlankFinishActivity::class.java)
        // The my-device tab starts Wi-Fi binding. The hotspot tab's check uses true as the
        // default, so a missing extra would fail it. The shared tab opens the scanner in friend-QR
        // mode.
        assertEquals(true, wifi.getBooleanExtra("bind_type_wifi", false))
        add(1)
        assertFalse(started(manager, BlankFinishActivity::class.java).getBooleanExtra("bind_type_wifi", true))
        add(2)
        val scan = started(manager, ScanQrCodeOtherActivity::class.java)
        assertEquals(ScanQrCodeOtherActivity.TYPE_GET_FRIEND_QR, scan.getIntExtra(ScanQrCodeOtherActivity.TYPE, -1))
    }
}
