/*
 * A settings screen for a device's sleep state and its scheduled sleep plan, which sends switch
 * changes to DeviceConfigViewModel. It takes the device from the hosting DeviceSettingActivity and
 * asks the view model for the plan switch status. It then watches two LiveData streams: one
 * reports each pending update under a string key naming its switch, and the other carries the plan
 * status. Switch listeners send updates only for pressed changes, and a failed update flips its
 * switch back.
 */
package com.ai.addxsettings.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar
import com.blankj.rxbus.RxBus

class SleepSettingMainFragment : SwipeDismissFragment() {
    private var device: DeviceBean? = null
    private lateinit var mMineViewModel: DeviceConfigViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_sleep_setting_main
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MyToolBar>(R.id.my_tool_bar).setTitle(R.string.sleep_setting)
            .setOnLeftClickListener {
                onDismiss()
            }.setLeftDrawable(R.mipmap.ic_arrow_black).setBackgroundColor(Color.WHITE)
        // The cast assumes the host is a DeviceSettingActivity. Without a device the screen closes
        // before the view model is created, so later code relies on device being set.
        device = (activity as DeviceSettingActivity).device
        if (device == null) {
            onDismiss()
            return
        }
        requireView().findViewById<TextView>(R.id.close_remind).text = GlobalSwap.resConfig(R.string.auto_sleep_prompt).configWith(DeviceUtil.getDeviceCategray(device))
        mMineViewModel =
            ViewModelHelper.get(
                DeviceConfigViewModel::class.java,
                this
            )
        // Each emission pairs a switch key with a state. That key's loading indicator is cleared
        // first, so only LOADING turns it back on.
        mMineViewModel.sleepMainLiveData.observe(viewLifecycleOwner, {
            showLoadingWithKey(it.first, false)
            when (it.second) {
                RxViewModel.State.LOADING -> {
                    showLoadingWithKey(it.first, true)
                }
                RxViewModel.State.NET_ERROR,
                RxViewModel.State.ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    // Passing false flips the switch back, undoing the user's change that failed
                    // to save.
                    setInfo(it.first, false)
                }
                RxViewModel.State.SUCCESS -> {
                    setInfo(it.first)
                    // Posts to this RxBus tag so that listeners on "REFRESH_DEVICE_LIST" are told
                    // a sleep setting was saved.
                    RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")
                }
                else->{

                }

            }
        })
        mMineViewModel.sleepPlanSwitchStatusLiveData.observe(viewLifecycleOwner, Observer {
            when (it.first) {
                RxViewModel.State.LOADING -> showLoadDialog()
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> dismissLoadDialog()
                RxViewModel.State.SUCCESS -> {
                    dismissLoadDialog()
                    // Only SUCCESS applies the plan status to the switch, and its second value is
                    // unwrapped with !! here.
                    requireView().findViewById<CommonSettingItemView>(R.id.sleep_time_switch).setSwitchCheck(it.second!!)
                }else -> {

                }
            }
        })
        requireView().findViewById<CommonSettingItemView>(R.id.sleep_state_switch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                updateTopIcon(isChecked)
                // isPressed separates a user tap from programmatic setSwitchCheck calls, so
                // restoring the saved state does not send an update.
                if (buttonView.isPressed) {
                    setUserConfig("KEY_SLEEP_STATE_SWITCH", isChecked)
                }
            }
        requireView().findViewById<CommonSettingItemView>(R.id.sleep_time_switch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    requireView().findViewById<TextView>(R.id.close_remind).visibility = View.GONE
                    requireView().findViewById<CommonSettingItemView>(R.id.sleep_time_setting)
                        .visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.close_remind).visibility =
                        View.VISIBLE
                    requireView().findViewById<CommonSettingItemView>(R.id.sleep_time_setting)
                        .visibility = View.GONE
                }
                if (buttonView.isPressed) {
                    setUserConfig("KEY_SLEEP_TIME_SWITCH", isChecked)
                }
            }

        // The initial sleep state comes from the device's isDeviceSleep. The next line syncs the
        // top icon to whatever the switch now shows.
        device.let { requireView().findViewById<CommonSettingItemView>(R.id.sleep_state_switch).setSwitchCheck(it!!.isDeviceSleep) }
        requireView().findViewById<CommonSettingItemView>(R.id.sleep_state_switch).let { updateTopIcon(it.isSwitchCheck) }
        requireView().findViewById<CommonSettingItemView>(R.id.sleep_time_setting)
            .setOnClickListener {
                jumpToPage(SleepTimeSettingFragment())
            }
        // The plan status result arrives through sleepPlanSwitchStatusLiveData, which drives the
        // plan switch above.
        mMineViewModel.loadSleepPlanSwitchStatus(device!!.serialNumber!!)
    }

    /**
     * Sets the top drawable of the sleep_top text: one image when sleep is on, another when it is
     * off.
     */
    private fun updateTopIcon(it: Boolean) {
        requireView().findViewById<TextView>(R.id.sleep_top)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                if (it) R.mipmap.sleep_setting_main_top else R.mipmap.sleep_top_main_close,
                0,
                0
            )
    }

    /**
     * setLoadingState gets 1 to show and 0 to hide. Keys that match no switch are ignored.
     */
    private fun showLoadingWithKey(key: String?, show: Boolean) {
        val view = getViewByKey(key)
        if (view != null) {
            view.setLoadingState(if (show) 1 else 0)
        }
    }

    /**
     * With isSuccess true nothing changes. With false the matched switch is flipped, so a failed
     * turn-on goes back to off.
     */
    private fun setInfo(key: String?, isSuccess: Boolean = true) {
        if (key != null) {
            var view: CommonSettingItemView? = getViewByKey(key)
            if (view != null) {
                if (!isSuccess) {
                    view.toggle()

                }
            }
        }
    }

    /**
     * Passes the device back to the activity to refresh its info before the screen closes.
     */
    override fun onDismiss() {
        val activity = activity as? DeviceSettingActivity
        activity?.refreshDeviceInfo(device)
        super.onDismiss()
    }

    /**
     * Maps the keys used by setUserConfig and the view model back to their switches. Any other
     * key, or null, gives null.
     */
    private fun getViewByKey(key: String?): CommonSettingItemView? {
        var view: CommonSettingItemView? = null
        when (key) {

            "KEY_SLEEP_TIME_SWITCH" -> {
                view = requireView().findViewById(R.id.sleep_time_switch)
            }
            "KEY_SLEEP_STATE_SWITCH" -> {
                view = requireView().findViewById<CommonSettingItemView>(R.id.sleep_state_switch)
            }
        }
        return view
    }

    /**
     * Without a device the switch is reverted at once. Otherwise the view model saves the value
     * under the key, and the result returns through sleepMainLiveData.
     */
    private fun setUserConfig(key: String, isOpen: Boolean) {
        if (device == null) {
            setInfo(key, false)
            return
        }
        mMineViewModel.updateSleepSwitchs(device!!.serialNumber!!, isOpen, key)
    }
}
