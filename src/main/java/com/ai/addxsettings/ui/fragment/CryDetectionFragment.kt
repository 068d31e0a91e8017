/*
 * Lets the user turn the device's cryDetect flag on or off and pick a cryDetectLevel of 1 to 3
 * from three tabs, each level with its own background and light images. DeviceConfigViewModel
 * drives the UI through two LiveData streams: the fetch result redraws from the cached config, and
 * each set result shows loading, redraws or reverts. setUserConfig builds each request with a
 * string key, which the set observer uses to choose the switch's inline spinner or the full
 * loading dialog. mIsLoading blocks tab clicks while a change is pending.
 */
package com.ai.addxsettings.ui.fragment

import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.UserConfigBean
import com.ai.addxbase.DeviceConfigHelp
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar

class CryDetectionFragment : SwipeDismissFragment() {

    private var mClickIndex = 0
    private lateinit var mMineViewModel: DeviceConfigViewModel
    /**
     * True from a LOADING set result until the next set result of any state; while it is true, tab
     * clicks are ignored.
     */
    private var mIsLoading = false
    /**
     * Image pairs of background and light for levels 1, 2 and 3, read by setIndexSelected at level
     * minus one.
     */
    private val mPic by lazy {
        arrayListOf(
            Pair(R.mipmap.bg_cry_1, R.mipmap.light_cry_1),
            Pair(R.mipmap.bg_cry_2, R.mipmap.light_cry_2),
            Pair(R.mipmap.bg_cry_3, R.mipmap.light_cry_3)
        )
    }

    override fun getLayoutId() = R.layout.fragment_cry_detection

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MyToolBar>(R.id.my_tool_bar)
            .setTitle(R.string.crying_detection)
            .setOnLeftClickListener {
                onDismiss()
            }
            .setLeftDrawable(R.mipmap.ic_arrow_black)
            .setBackgroundColor(android.graphics.Color.WHITE)

        // The host must be a DeviceSettingActivity with a non-null device, because the cast here
        // and the !! uses below throw otherwise.
        val device = (activity as DeviceSettingActivity).device

        mMineViewModel = ViewModelHelper.get(DeviceConfigViewModel::class.java, this)

        // it.second is the request state. On SUCCESS the screen redraws from the config cache with
        // no key, and the dialog is shown for LOADING and hidden for every other state.
        mMineViewModel.fetchConfigLiveData.observe(viewLifecycleOwner) {
            if (it.second == RxViewModel.State.SUCCESS) {
                setInfo(null, device!!)
            }
            if (it.second == RxViewModel.State.LOADING) {
                showLoadDialog()
            } else dismissLoadDialog()
        }

        // Both loading indicators are cleared and mIsLoading is reset first, so every result
        // starts from idle and only LOADING turns one back on. The switch key uses the switch's
        // own spinner, and any other key, such as the level, uses the dialog.
        mMineViewModel.setConfigLiveData.observe(viewLifecycleOwner) { it ->
            mIsLoading = false
            dismissLoadDialog()
            if (it.first == "KEY_CRY_DETECTION_SWITCH") {
                showLoadingWithKey(false)
            }
            when (it.second) {
                RxViewModel.State.LOADING -> {
                    mIsLoading = true
                    if (it.first == "KEY_CRY_DETECTION_SWITCH")
                        showLoadingWithKey(true)
                    else showLoadDialog()
                }
                RxViewModel.State.SUCCESS -> {
                    setInfo(it.first, device!!)
                }
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    setInfo(it.first, device!!, false)
                }
                else -> {}
            }

        }

        requireView().findViewById<CommonSettingItemView>(R.id.cry_switch).apply {
            // Visibility follows the checked state whether the change came from a tap or from
            // setSwitchCheck or toggle in setInfo. A request is sent only when the button is
            // pressed, so redraws from setInfo do not call setDeviceConfig again.
            setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    requireView().findViewById<TextView>(R.id.close_remind).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.crying_root).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.cry_tab_root).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.close_remind).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.crying_root).visibility = View.INVISIBLE
                    requireView().findViewById<FrameLayout>(R.id.cry_tab_root).visibility = View.INVISIBLE
                }
                if (buttonView.isPressed) setUserConfig("KEY_CRY_DETECTION_SWITCH", device!!.serialNumber)
            }
        }

        mMineViewModel.fetchDeviceConfig(null, device!!.serialNumber)

        for (index in 0 until requireView().findViewById<LinearLayout>(R.id.tab_root).childCount) {
            requireView().findViewById<LinearLayout>(R.id.tab_root).getChildAt(index).setOnClickListener {
                // Taps on the tab already selected, or taps during a pending set request, are
                // dropped. Child index 0 to 2 is sent as level 1 to 3, so the third tab sends
                // level 3.
                if (it.isSelected || mIsLoading) return@setOnClickListener
                mClickIndex = index
                setUserConfig("KEY_CRY_DETECTION_LEVEL", device.serialNumber, index + 1)
            }
        }
    }

    private fun showLoadingWithKey(isShow: Boolean) {
        requireView().findViewById<CommonSettingItemView>(R.id.cry_switch).setLoadingState(if (isShow) 1 else 0)
    }

    /**
     * index is a level from 1 to 3, and tab index - 1 is the one highlighted. mPic has only three
     * entries, so the level must stay in that range.
     */
    private fun setIndexSelected(index: Int) {
        for (i in 0 until requireView().findViewById<LinearLayout>(R.id.tab_root).childCount) {
            val child = requireView().findViewById<LinearLayout>(R.id.tab_root).getChildAt(i)
            child.isSelected = false
            child.isActivated = false
            (child as TextView).setTextColor(0xFF333333.toInt())
            if (i == index - 1) {
                child.isSelected = true
                child.setTextColor(android.graphics.Color.WHITE)
                requireView().findViewById<TextView>(R.id.text_state_cry).text = when (i) {
                    0 -> GlobalSwap.resConfig(R.string.crying_detection_low).configDevice()
                    1 -> GlobalSwap.resConfig(R.string.crying_detection_mid).configDevice()
                    2 -> GlobalSwap.resConfig(R.string.crying_detection_high).configDevice()
                    else -> ""
                }
            }
        }

        with(mPic[index - 1]) {
            requireView().findViewById<ImageView>(R.id.bg_cry).setBackgroundResource(this.first)
            requireView().findViewById<ImageView>(R.id.light).setBackgroundResource(this.second)
        }
    }

    /**
     * Reads DeviceConfigHelp's cached config for this serial number instead of the LiveData
     * payload. A cryDetect of 1 means the switch is checked.
     */
    private fun setInfo(key: String?, device: DeviceBean, isSuccess: Boolean = true) {
        DeviceConfigHelp.getCacheConfig(device.serialNumber)?.let {
            setIndexSelected(it.cryDetectLevel)
            requireView().findViewById<CommonSettingItemView>(R.id.cry_switch).setSwitchCheck(it.cryDetect == 1)
        } ?: run {
            // Revert the switch when the change failed and no cached config is available
            if (!isSuccess) {
                requireView().findViewById<CommonSettingItemView>(R.id.cry_switch).toggle()
            }
        }
    }

    /**
     * Only the field for the given key is set on a new UserConfigBean. The switch key reads the
     * current switch state as 1 or 0, and the level key copies cryDetectLevel unless it is still
     * the default -1. The key is passed on so the set observer can tell the two requests apart.
     */
    private fun setUserConfig(key: String, sn: String?, cryDetectLevel: Int = -1) {
        val userConfig = UserConfigBean()
        userConfig.serialNumber = sn
        when (key) {
            "KEY_CRY_DETECTION_SWITCH" -> {
                userConfig.cryDetect = if (requireView().findViewById<CommonSettingItemView>(R.id.cry_switch).isSwitchCheck) 1 else 0
            }
        }
        if (key == "KEY_CRY_DETECTION_LEVEL" && cryDetectLevel != -1) {
            userConfig.cryDetectLevel = cryDetectLevel
        }
        mMineViewModel.setDeviceConfig(key, userConfig)
    }
}
