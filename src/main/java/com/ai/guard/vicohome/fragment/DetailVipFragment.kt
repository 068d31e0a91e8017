/*
 * Shows the user's subscription tiers as rows of tier name and date range, and rebuilds them
 * whenever the shared user info on PayViewModel emits. A second observer watches the view model's
 * local query state. It shows a loading dialog while the query is loading. Once the query is no
 * longer loading, it closes the dialog and asks the view model for the VIP plan info. The
 * toolbar's left button dismisses the fragment.
 */
package com.ai.guard.vicohome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.TimeUtils
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.viewmodel.PayViewModel
import com.alibaba.fastjson.JSON
import com.base.resmodule.view.MyToolBar

class DetailVipFragment : SwipeDismissFragment() {
    private lateinit var mMineViewModel: PayViewModel


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMineViewModel = ViewModelHelper.get(PayViewModel::class.java, this)
        val toolbar = requireView().findViewById<MyToolBar>(R.id.toolbar)
        toolbar.setTitle(R.string.more_info)
            .setOnLeftClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    onDismiss()
                }
            })
            .setLeftDrawable(R.mipmap.ic_arrow_black)
            .setBackgroundColor(0xFFF6F7F9.toInt())

        // sUserInfo is read from PayViewModel itself, not from mMineViewModel, so every observer
        // sees one shared value; a null emission leaves the current list untouched.
        PayViewModel.sUserInfo.observe(viewLifecycleOwner, Observer {
            if (it == null){
                return@Observer
            }
            LogUtils.d(TAG, JSON.toJSONString(it.subTierList));
            if (it.subTierList != null && it.subTierList.size > 0) {
                val userListView = requireView().findViewById<LinearLayout>(R.id.vip_list)
                // Clearing first stops repeated emissions from stacking duplicate rows.
                userListView.removeAllViews()
                for (tierBean in it.subTierList) {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_vip_info, null, false)
                    val titleView = view.findViewById<TextView>(R.id.item_title)
                    titleView.text = tierBean.tierName
                    val contentView = view.findViewById<TextView>(R.id.item_content)
                    // Each row reads as the start time, a hyphen, then the end time, both
                    // formatted by TimeUtils.formatYearDaySecond.
                    contentView.text = TimeUtils.formatYearDaySecond(tierBean.tierStartTime)+"-"+
                            TimeUtils.formatYearDaySecond(tierBean.tierEndTime)
                    requireView().findViewById<LinearLayout>(R.id.vip_list).addView(view)
                }
            }
            // The description only appears with two or more tiers: three tiers give three rows
            // plus the text, while one tier gives one row and no text.
            if (it.subTierList != null && it.subTierList.size > 1){
                requireView().findViewById<TextView>(R.id.desc_title).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.desc_title).text =
                               getString(R.string.other_plans_des, "ExampleBrand");
            }

        })

        // Every state other than LOADING, errors included, closes the dialog and calls
        // getUserVipPlanInfo.
        mMineViewModel.mLocalQueryState.observe(viewLifecycleOwner, Observer{
            if (it.first == RxViewModel.State.LOADING) {
                showLoadDialog()
            } else {
                dismissLoadDialog()
                mMineViewModel.getUserVipPlanInfo()
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_vip_list

}
