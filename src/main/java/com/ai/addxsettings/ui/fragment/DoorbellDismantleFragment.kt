/*
 * Shows and changes the doorbell removal alarm switch for the device held by the hosting
 * DeviceSettingActivity. The switch starts from the "doorbellswitch" argument. A user tap sends
 * updateDoorbellConfig through DeviceConfigViewModel. The view model's mDoorbellAlarmSwitchData
 * then drives the switch's loading state, reverts the switch on failure and updates the tip text
 * on success. Leaving the page by the toolbar arrow or by back asks the activity to refresh, so
 * the parent screen can show the new value.
 */
package com.ai.addxsettings.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar

/**
 * 功能：门铃拆卸报警开关页面
 */
class DoorbellDismantleFragment : SwipeDismissFragment() {
    /**
     * Read from the hosting activity; when it is null the page dismisses itself before any
     * listener or observer is attached.
     */
    private var device: DeviceBean? = null
    private lateinit var mMineViewModel: DeviceConfigViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_doorbell_dismantle
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MyToolBar>(R.id.my_tool_bar)
            .setTitle(R.string.setting_db_remove)
            .setOnLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The page is dismissed first, then the activity is asked to refresh so it can
                    // show any change made here.
                    onDismiss()
                    (activity as DeviceSettingActivity).refreshing()
                }
            })
            .setLeftDrawable(R.mipmap.ic_arrow_black)
            .setBackgroundColor(Color.WHITE)

        device = (activity as DeviceSettingActivity).device
        // The argument must be supplied, because the !! throws when arguments is null. The switch
        // state is set before the null-device check, so it is also set when the page then closes.
        requireView().findViewById<CommonSettingItemView>(R.id.switch_alarm_doorbell)
            .setSwitchCheck(arguments?.getBoolean("doorbellswitch")!!)

        if (device == null) {
            onDismiss()
            return
        }
        // setTip reads the switch's current state, so it has to run after setSwitchCheck.
        setTip()

        mMineViewModel = ViewModelHelper.get(DeviceConfigViewModel::class.java, this)

        requireView().findViewById<CommonSettingItemView>(R.id.switch_alarm_doorbell).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // isPressed lets only real user taps reach the view model, not changes made in
                // code such as setSwitchCheck or the toggle on error.
                if (buttonView.isPressed) {
                    mMineViewModel.updateDoorbellConfig(device!!.serialNumber!!, isChecked)
                }
            }
        })

        mMineViewModel.mDoorbellAlarmSwitchData.observe(getViewLifecycleOwner(), object :
            Observer<Pair<Boolean, RxViewModel.State?>> {
            override fun onChanged(booleanStatePair: Pair<Boolean, RxViewModel.State?>) {
                // Only the state half of the pair is used here; a null state is ignored.
                if (booleanStatePair.second != null) {
                    when (booleanStatePair.second) {
                        RxViewModel.State.LOADING -> requireView().findViewById<CommonSettingItemView>(R.id.switch_alarm_doorbell).setLoadingState(
                            1
                        )

                        RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                            // toggle puts the switch back to its state before the tap. For
                            // example, the user turns it on, the request fails, and the switch
                            // returns to off; passing 0 then clears the loading indicator.
                            requireView().findViewById<CommonSettingItemView>(R.id.switch_alarm_doorbell).toggle()
                            requireView().findViewById<CommonSettingItemView>(R.id.switch_alarm_doorbell).setLoadingState(
                                0
                            )
                        }

                        RxViewModel.State.SUCCESS -> {
                            requireView().findViewById<CommonSettingItemView>(R.id.switch_alarm_doorbell).setLoadingState(
                                0
                            )
                            // The tip changes only after a confirmed success, so it always matches
                            // the saved state rather than a pending one.
                            setTip()
                        }

                        else -> {}
                    }
                }
            }
        })
    }

    /**
     * Chooses the "on" or "off" explanation string from the switch's current checked state.
     */
    private fun setTip() {
        if (requireView().findViewById<CommonSettingItemView>(R.id.switch_alarm_doorbell).isSwitchCheck) {
            requireView().findViewById<TextView>(R.id.tv_tip_doorbell).setText(getString(R.string.setting_db_remove_on))
        } else {
            requireView().findViewById<TextView>(R.id.tv_tip_doorbell).setText(getString(R.string.setting_db_remove_off))
        }
    }

    /**
     * System back triggers the same activity refresh as the toolbar arrow.
     */
    public override fun onBackPressed(): Boolean {
        (activity as DeviceSettingActivity).refreshing()
        return super.onBackPressed()
    }
}
