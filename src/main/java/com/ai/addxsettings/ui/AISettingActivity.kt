// AI detection of one device: a switch for each kind of object the device's AI recognises (person, pet,
// vehicle, package). The switches start from the extras (EXTRA_PERSON, EXTRA_PET, EXTRA_VEHICLE,
// EXTRA_PACKGET_) when the AI-analysis list opens the page (FROM false), otherwise from the server. Vehicle
// detection also leads to the known-vehicle labels and the device's vehicle notifications.
package com.ai.addxsettings.ui

import android.content.Intent
import android.view.View
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.aiassistant.CarMarkActivity
import com.ai.addxsettings.ui.aiassistant.CarMarkNotifyActivity
import com.ai.addxsettings.viewmodel.AiViewModel
import com.belvovia.common.utils.ViewModelHelper

class AISettingActivity : BaseToolBarActivity() {
    private lateinit var device: DeviceBean
    private lateinit var mViewModel: AiViewModel
    private lateinit var mSwitches: Map<String, CommonSettingItemView>

    override fun getToolBarTitle(): String = getString(R.string.ai_analysis)

    override fun getLayoutId(): Int = R.layout.activity_ai_setting

    override fun initView() {
        super.initView()
        // The safe cast gives null for a missing or differently typed extra, and the Elvis
        // operator then supplies a blank DeviceBean, so device is always set.
        device = intent.getSerializableExtra("DEVICE_BEAN") as? DeviceBean ?: DeviceBean()
        mViewModel = ViewModelHelper.get(AiViewModel::class.java, this)
        // Maps each AI type key to its switch row, so the observers below find the row for the
        // type they are told about.
        mSwitches = mapOf(
            AiViewModel.AiType.PERSON to findViewById(R.id.ai_person),
            AiViewModel.AiType.PET to findViewById(R.id.ai_pet),
            AiViewModel.AiType.VEHICLE to findViewById(R.id.ai_vehicle),
            AiViewModel.AiType.PACKAGE to findViewById(R.id.ai_package)
        )
        // "FROM" defaults to true, so switch states come from the extras only when the caller
        // passes false; a missing state extra reads as off.
        if (!intent.getBooleanExtra("FROM", true)) {
            setChecked(AiViewModel.AiType.PERSON, intent.getBooleanExtra("EXTRA_PERSON", false))
            setChecked(AiViewModel.AiType.PET, intent.getBooleanExtra("EXTRA_PET", false))
            setChecked(AiViewModel.AiType.VEHICLE, intent.getBooleanExtra("EXTRA_VEHICLE", false))
            setChecked(AiViewModel.AiType.PACKAGE, intent.getBooleanExtra("EXTRA_PACKGET_", false))
        }
    }

    override fun addListeners() {
        super.addListeners()
        for ((type, item) in mSwitches) {
            item.setOnCheckedChangeListener { button, isChecked ->
                if (type == AiViewModel.AiType.VEHICLE) showVehicleEntries(isChecked)
                // Only a user's tap is pressed; setSwitchCheck and toggle calls are not, so only
                // taps send an update to the server.
                if (button.isPressed) {
                    mViewModel.updateEventObjectSwitch(device.serialNumber, isChecked, type)
                }
            }
        }
        // Each value pairs an AI type with the state of its update; a type without a row here is
        // ignored.
        mViewModel.mSwitchData.observe(this) { (type, state) ->
            val item = mSwitches[type] ?: return@observe
            when (state) {
                RxViewModel.State.LOADING -> item.setLoadingState(1)
                RxViewModel.State.SUCCESS -> item.setLoadingState(0)
                else -> {
                    item.setLoadingState(0)
                    // On failure the switch is flipped back to its state before the tap; the flip
                    // is not pressed, so it sends no new request, but it still updates the vehicle
                    // entries.
                    item.toggle()
                    ToastUtils.showShort(R.string.open_fail_retry)
                }
            }
        }
        mViewModel.mDetectionData.observe(this) { detection ->
            if (detection == null || detection.second != device.serialNumber) return@observe
            setChecked(detection.first, detection.third)
        }
        findViewById<View>(R.id.item_known_vehicles).setOnClickListener {
            startActivity(Intent(this, CarMarkActivity::class.java))
        }
        findViewById<View>(R.id.item_vehicle_notification).setOnClickListener {
            val intent = Intent(this, CarMarkNotifyActivity::class.java)
            intent.putExtra(CarMarkNotifyActivity.EXTRA_DEVICE, device.serialNumber)
            startActivity(intent)
        }
        // The same default as in initView: the server is queried only when the states did not come
        // from the extras.
        if (intent.getBooleanExtra("FROM", true)) {
            mViewModel.queryAiEventInfo(false, mutableListOf(device.serialNumber))
        }
    }

    private fun setChecked(type: String, on: Boolean) {
        mSwitches[type]?.setSwitchCheck(on)
        // The vehicle entries are updated here as well, so they match the state set by code in any
        // case.
        if (type == AiViewModel.AiType.VEHICLE) showVehicleEntries(on)
    }

    private fun showVehicleEntries(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.item_known_vehicles).visibility = visibility
        findViewById<View>(R.id.item_vehicle_notification).visibility = visibility
    }
}
