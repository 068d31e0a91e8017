/*
 * Shows and toggles notification settings for known (my_car) and unknown (other_car) vehicles on
 * the device whose id arrives in EXTRA_DEVICE. loadBgData asks CarMarkViewModel for the current
 * settings, and the mNotifyLabel observer applies a non-empty result through refreshNotifyUi,
 * which also stores the list. A click calls setNotify, which sends the update, changes the
 * matching stored entry and posts it on RxBus. The mUpdateNotifyLabel observer flips the matching
 * box once the update succeeds. mCarMarkViewModel is lateinit and set in initView, so loadBgData
 * and addListeners must run after initView.
 */
package com.ai.addxsettings.ui.aiassistant

import android.os.Bundle

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.request.NotifyLabelEntry
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.blankj.rxbus.RxBus
import kotlinx.android.synthetic.main.activity_car_mark_notify.*

class CarMarkNotifyActivity : BaseToolBarActivity() {


    // Read from EXTRA_DEVICE and passed to the view model unchanged, even when null.
    private var mSn: String? = null

    private lateinit var mCarMarkViewModel: CarMarkViewModel

    private var TAG:String = "CarMarkNotifyActivity"

    // Set only by refreshNotifyUi; until a non-empty list arrives, setNotify updates no local entry.
    private var mList : List<NotifyLabelEntry> = emptyList()
    override fun getToolBarTitle(): String = this.getString(R.string.vehicle_notification)

    override fun getLayoutId(): Int = R.layout.activity_car_mark_notify

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        mCarMarkViewModel = ViewModelHelper.get(CarMarkViewModel::class.java, this)
    }

    override fun loadBgData() {
        super.loadBgData()
        mSn = intent.getStringExtra(EXTRA_DEVICE)
        mCarMarkViewModel.queryNotifySetting(mSn)
    }



    override fun addListeners() {
        super.addListeners()
        my_car.setOnClickListener {
            LogUtils.d(TAG,"my_car--------other_car:"+other_car.isChecked+"---my_car:"+my_car.isChecked)
            // If other_car is unchecked while my_car is checked, turning my_car off would leave
            // neither option on, so a toast is shown instead. Otherwise the request asks for the
            // opposite of my_car's current state.
            if (!other_car.isChecked && my_car.isChecked) {
                ToastUtils.showShort(R.string.select_one_option)
            } else {
                setNotify(NotifyLabelEntry.KNOWN, "vehicle",!my_car.isChecked)
            }
        }
        other_car.setOnClickListener {
            LogUtils.d(TAG,"my_car--------other_car:"+other_car.isChecked+"---my_car:"+my_car.isChecked)
            // Mirror of the my_car rule, so at least one of the two options stays on.
            if (other_car.isChecked && !my_car.isChecked) {
                ToastUtils.showShort(R.string.select_one_option)
            } else {
                setNotify(NotifyLabelEntry.UNKNOWN, "vehicle", !other_car.isChecked)
            }
        }

        // Emits a state paired with a list: LOADING shows the dialog, any other state dismisses
        // it, and only a successful non-empty list updates the boxes.
        mCarMarkViewModel.mNotifyLabel?.observe(this
        ) {
            if (it.first === RxViewModel.State.LOADING) {
                showLoadingDialog()
            } else {
                if (it.first === RxViewModel.State.SUCCESS) {
                    if (it.second != null && it.second.size != 0) {
                        refreshNotifyUi(it.second)
                    }
                } else if (it.first === RxViewModel.State.NET_ERROR) {
                }
                dismissLoadingDialog()
            }
        }

        mCarMarkViewModel.mUpdateNotifyLabel?.observe(this
        ) {
            if (it.first === RxViewModel.State.LOADING) {
                showLoadingDialog()
            } else {
                if (it.first === RxViewModel.State.SUCCESS) {
                    // The second value is the mark that was updated. The box flips only on
                    // success, so the UI follows the confirmed state rather than the click.
                    if (it.second == NotifyLabelEntry.KNOWN) {
                        my_car.isChecked = !my_car.isChecked
                    } else if (it.second == NotifyLabelEntry.UNKNOWN) {
                        other_car.isChecked = !other_car.isChecked
                    }
                } else {
                    if(it.second == NotifyLabelEntry.KNOWN){
                        my_car.isChecked = my_car.isChecked
                    }else if (it.second == NotifyLabelEntry.UNKNOWN) {
                        other_car.isChecked = other_car.isChecked
                    }
                }
                dismissLoadingDialog()
            }
        }
    }


    // Stored entries are changed and posted under the "notify_car_mark" tag right away, without
    // waiting for the update result. For example, setNotify(KNOWN, "vehicle", false) sets checked
    // to false on the KNOWN entry and posts it.
    fun setNotify(mark: String, eventObject: String, enable: Boolean) {
        mCarMarkViewModel.updateNotifySetting(mSn, mark, eventObject, enable)
        for (notifyLabelEntry in mList) {
            if (mark == notifyLabelEntry.mark) {
                notifyLabelEntry.checked = enable
                RxBus.getDefault().post(notifyLabelEntry, "notify_car_mark")
            }
        }
    }


    fun refreshNotifyUi(list: List<NotifyLabelEntry>) {
        // Stored before any check; entries whose mark is neither KNOWN nor UNKNOWN are kept but do
        // not affect either box.
        mList = list
        if (list.size > 0) {
            for (option in list) {
                LogUtils.d(TAG,"it.options?.get(0)?.mark------")
                if (option.mark==NotifyLabelEntry.KNOWN) {
                    my_car.isChecked = option.checked
                } else if (option.mark==NotifyLabelEntry.UNKNOWN) {
                    other_car.isChecked = option.checked
                }
            }
        }
    }

    companion object {
        /**
         * Intent key for the string stored in mSn.
         */
        val EXTRA_DEVICE = "EXTRA_DEVICE"
    }
}
