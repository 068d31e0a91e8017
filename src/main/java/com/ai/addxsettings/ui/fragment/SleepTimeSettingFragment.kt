// The scheduled-sleep plans of a device (hosted by DeviceSettingActivity): a week grid shows every plan;
// tapping a free cell starts a new plan there, tapping a plan opens it. The editor shows the plan on its
// own, its days (toggles) and its start and end times (hour/minute wheels), and saves, changes or deletes
// it on the server; the grid is reloaded after each change.
package com.ai.addxsettings.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.LocalPlanData
import com.ai.addx.model.SleepPlanResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.view.TimeChooseView
import com.ai.addxsettings.view.picker.PickerView
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar
import com.belvovia.common.utils.ViewModelHelper
import java.util.Locale

/**
 * mTotal shows the week grid and mSplit previews the plan being edited. The editor group and the
 * grid are shown one at a time: openEditor and closeEditor swap them.
 */
class SleepTimeSettingFragment : SwipeDismissFragment() {
    private var device: DeviceBean? = null
    private lateinit var mViewModel: DeviceConfigViewModel
    private lateinit var mTotal: TimeChooseView
    private lateinit var mSplit: TimeChooseView
    private lateinit var mEditor: View
    private lateinit var mPicker: PickerView<String>
    /**
     * There is one box per weekday name. A box's index is the day value that selectedDays returns
     * and save sends as planDay.
     */
    private val mDayBoxes = ArrayList<CheckBox>()

    /** The plan being edited: its period (null for a new plan), days and times in minutes of the day. */
    private var mPeriod: Int? = null
    /**
     * These are minutes from midnight. A plan read from the server can have an end past 24:00,
     * because save stores overnight ends that way, so mEnd may be 1440 or more. format and the
     * picker fold it back onto the clock.
     */
    private var mStart = 0
    private var mEnd = 0

    override fun getLayoutId(): Int = R.layout.fragment_sleep_time_setting

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar's back arrow goes through onBackPressed, so an open editor closes before the
        // page does.
        view.findViewById<MyToolBar>(R.id.my_tool_bar).setTitle(R.string.sleep_plan)
            .setOnLeftClickListener { onBackPressed() }
            .setLeftDrawable(R.mipmap.ic_arrow_black).setBackgroundColor(Color.WHITE)
        device = (activity as? DeviceSettingActivity)?.device
        val sn = device?.serialNumber
        // Without a serial number the fragment dismisses itself before any lateinit field is set;
        // onBackPressed checks isInitialized because of this path.
        if (sn == null) {
            onDismiss()
            return
        }
        mViewModel = ViewModelHelper.get(DeviceConfigViewModel::class.java, this)
        mTotal = view.findViewById(R.id.time_choose_total)
        mTotal.mCurrentMode = TimeChooseView.Mode.MODE_TOTAL
        mSplit = view.findViewById(R.id.time_choose_split)
        mSplit.mCurrentMode = TimeChooseView.Mode.MODE_SPLIT
        mEditor = view.findViewById(R.id.editor_group)
        mPicker = view.findViewById(R.id.picker)
        buildDayBoxes(view.findViewById(R.id.day_group))

        // A free cell opens a new plan (period null) for the one tapped weekday. An existing plan
        // opens with its own period, days and times, each converted to minutes: a start of 22:30
        // becomes 22*60+30 = 1350.
        mTotal.setOnAreaClickListener(object : TimeChooseView.AreaClickListener {
            override fun onClickArea(clickWeek: Int, timeMinuteStart: Int, timeMinuteEnd: Int) {
                openEditor(null, listOf(clickWeek), timeMinuteStart, timeMinuteEnd)
            }

            override fun onClickArea(data: SleepPlanResponse.DataBean) {
                openEditor(data.period, data.planDay, data.startHour * 60 + data.startMinute,
                    data.endHour * 60 + data.endMinute)
            }
        })
        view.findViewById<CommonSettingItemView>(R.id.item_start_time).setOnClickListener { pickTime(true) }
        view.findViewById<CommonSettingItemView>(R.id.item_end_time).setOnClickListener { pickTime(false) }
        view.findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }
        view.findViewById<TextView>(R.id.tv_delete).setOnClickListener { delete() }

        // Each load of the plan list shows a loading dialog; on success the whole list goes to the
        // week grid.
        mViewModel.sleepPlanLiveData.observe(viewLifecycleOwner) {
            when (it.first) {
                RxViewModel.State.LOADING -> showLoadDialog()
                RxViewModel.State.SUCCESS -> {
                    dismissLoadDialog()
                    mTotal.setTotalModeTime(it.second)
                }
                else -> {
                    dismissLoadDialog()
                    ToastUtils.showShort(R.string.network_error)
                }
            }
        }
        // After an add, edit or delete succeeds, the editor closes and the plans are reloaded,
        // which drives the observer above again. On failure the editor stays open with its values,
        // so the user can retry.
        mViewModel.sleepPlanEditLiveData.observe(viewLifecycleOwner) {
            when (it.first) {
                RxViewModel.State.LOADING -> showLoadDialog()
                RxViewModel.State.SUCCESS -> {
                    dismissLoadDialog()
                    closeEditor()
                    mViewModel.loadSleepPlans(sn)
                }
                else -> {
                    dismissLoadDialog()
                    ToastUtils.showShort(R.string.open_fail_retry)
                }
            }
        }
        mViewModel.loadSleepPlans(sn)
    }

    private fun buildDayBoxes(group: LinearLayout) {
        // The number of boxes follows the length of this string array, and box i stands for day
        // value i.
        val names = resources.getStringArray(R.array.year_view_week_string_array)
        for (index in names.indices) {
            val box = CheckBox(context)
            box.text = names[index]
            // Every toggle redraws the preview, so mSplit always matches the checked days.
            box.setOnCheckedChangeListener { _, _ -> showSplit() }
            group.addView(box, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            mDayBoxes.add(box)
        }
    }

    /**
     * Returns the indices of the checked boxes in ascending order.
     */
    private fun selectedDays(): List<Int> = mDayBoxes.indices.filter { mDayBoxes[it].isChecked }

    private fun openEditor(period: Int?, days: List<Int>?, start: Int, end: Int) {
        mPeriod = period
        mStart = start
        mEnd = end
        // Setting isChecked fires each box's listener, so showSplit can run several times here
        // before the last call below. A null days list leaves every box unchecked.
        mDayBoxes.forEachIndexed { index, box -> box.isChecked = days?.contains(index) == true }
        // Delete is offered only for a plan that already has a period.
        requireView().findViewById<TextView>(R.id.tv_delete).visibility = if (period == null) View.GONE else View.VISIBLE
        mEditor.visibility = View.VISIBLE
        mTotal.visibility = View.GONE
        showSplit()
    }

    private fun closeEditor() {
        mEditor.visibility = View.GONE
        mPicker.visibility = View.GONE
        mTotal.visibility = View.VISIBLE
    }

    private fun showSplit() {
        mSplit.setSplitModeTime(mStart, mEnd, selectedDays())
        requireView().findViewById<CommonSettingItemView>(R.id.item_start_time).setDescText(format(mStart))
        requireView().findViewById<CommonSettingItemView>(R.id.item_end_time).setDescText(format(mEnd))
    }

    /**
     * The hour is folded into 0..23, so 1530 minutes shows as "01:30": 1530/60 = 25, 25%24 = 1,
     * and 1530%60 = 30.
     */
    private fun format(minutes: Int) = String.format(Locale.US, "%02d:%02d", minutes / 60 % 24, minutes % 60)

    /** Hour and minute wheels for the start or end time. */
    private fun pickTime(start: Boolean) {
        // The wheels open on the current value, folded onto the clock; an end of 1530 opens at 01
        // and 30.
        val value = if (start) mStart else mEnd
        val hours = (0 until 24).map { String.format(Locale.US, "%02d", it) }
        val minutes = (0 until 60).map { String.format(Locale.US, "%02d", it) }
        mPicker.setTitle(if (start) R.string.start_time else R.string.end_time)
        mPicker.setFirstList(hours, value / 60 % 24)
        mPicker.setSecondList(minutes, value % 60)
        mPicker.setConfirmListener(object : PickerView.ConfirmListener {
            override fun onConfirmClick(firstIndex: Int?, secondIndex: Int?) {
                // A null index counts as 0, so picked is always in 0..1439. Any next-day offset in
                // mEnd is dropped here, and save works it out again.
                val picked = (firstIndex ?: 0) * 60 + (secondIndex ?: 0)
                if (start) mStart = picked else mEnd = picked
                mPicker.visibility = View.GONE
                showSplit()
            }

            override fun onFirstListSelectedListener(index: Int) {
            }

            override fun onCancelClick() {
                mPicker.visibility = View.GONE
            }
        })
        mPicker.visibility = View.VISIBLE
    }

    private fun save() {
        val sn = device?.serialNumber ?: return
        val days = selectedDays()
        // A plan needs at least one day and a start that differs from its end; otherwise only a
        // toast is shown and nothing is sent.
        if (days.isEmpty()) {
            ToastUtils.showShort(R.string.select_one_day)
            return
        }
        if (mStart == mEnd) {
            ToastUtils.showShort(R.string.start_end_time_same)
            return
        }
        val plan = LocalPlanData(sn)
        plan.period = mPeriod
        plan.planDay = days
        plan.startHour = mStart / 60
        plan.startMinute = mStart % 60
        // an end at or before the start (on the clock) runs into the next day
        val endOfDay = mEnd % (24 * 60)
        // With a start of 22:00 (1320) and an end of 07:00 (420), 420 ≤ 1320, so end becomes 1860
        // and is sent as 31:00. An end of 23:00 (1380) stays 23:00.
        val end = if (endOfDay <= mStart) endOfDay + 24 * 60 else endOfDay
        plan.endHour = end / 60
        plan.endMinute = end % 60
        // A plan without a period is added; one with a period is changed in place.
        mViewModel.editSleepPlan(plan,
            if (mPeriod == null) DeviceConfigViewModel.SleepPlanEditMode.ADD else DeviceConfigViewModel.SleepPlanEditMode.EDIT)
    }

    private fun delete() {
        val sn = device?.serialNumber ?: return
        val plan = LocalPlanData(sn)
        // A delete sends only the serial number and the period. A new plan has no period, so
        // nothing is sent.
        plan.period = mPeriod ?: return
        mViewModel.editSleepPlan(plan, DeviceConfigViewModel.SleepPlanEditMode.DELETE)
    }

    override fun onBackPressed(): Boolean {
        // The isInitialized check covers the early return in onViewCreated. While the editor is
        // open, back closes it (and any open picker), and returning true keeps the page.
        if (::mEditor.isInitialized && mEditor.visibility == View.VISIBLE) {
            closeEditor()
            return true
        }
        return super.onBackPressed()
    }
}
