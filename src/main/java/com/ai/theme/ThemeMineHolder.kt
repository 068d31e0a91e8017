/*
 * Builds the "Mine" page for this theme from a layout: fixed entries for account, cloud storage
 * and AI assistant, plus a two-column grid of feature entries. Every click, whether on a fixed
 * view or a grid cell, reaches the host only as a numeric type code passed to mItemClickListener.
 * onCreate must run first, because it stores the root view in binding and the context that the
 * list builder and the later setters read. onDestroy drops the listener, so any click after it
 * does nothing.
 */
package com.ai.theme

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.utils.SizeUtils
import com.ai.addx.theme2.R
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.theme.ItemEntry
import com.ai.addxbase.theme.MineDataItem
import com.ai.addxbase.theme.ThemeMineViewBase
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.GridSpacingItemDecoration

class ThemeMineHolder : ThemeMineViewBase() {

    /**
     * Assigned only in onCreate, so reading it before onCreate throws as an uninitialized lateinit
     * property.
     */
    private lateinit var appAdapter: AppAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_theme_2
    }

    override fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    /**
     * Clicks after this go through the null-safe calls below and are dropped instead of reaching a
     * destroyed host.
     */
    override fun onDestroy() {
        mItemClickListener = null
    }

    override fun onCreate(context: Context, content: View) {
        // Delegates with an empty tenant id so both entry points build the same page.
        onCreate(context, content, "")
    }

    override fun onCreate(context: Context, content: View, tenentId: String) {
        // Stored first because every findViewById below and in the setters goes through binding.
        binding = content
        // Must be set before buildItemListData, which calls context.getString for the About entry.
        this.context = context;
        // The cloud storage entry is shown unconditionally in this theme.
        binding.findViewById<RelativeLayout>(R.id.cloud_save).setVisibility(View.VISIBLE)
        // Each entry forwards its numeric type code to the host listener
        binding.findViewById<LinearLayout>(R.id.iv_account_setting)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mItemClickListener?.onClickListener(v, 1008)
                }
            })
        binding.findViewById<RelativeLayout>(R.id.cloud_save)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mItemClickListener?.onClickListener(v, 1009)
                }
            })

        val itemDecoration = GridSpacingItemDecoration(2, SizeUtils.dp2px(10f), false)
        val data = buildItemListData(tenentId)
        appAdapter = AppAdapter(R.layout.item_mine_theme_2, data)
        appAdapter.setOnItemClickListener(object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                holder: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View,
                index: Int
            ) {
                // data is the same list given to the adapter, so the clicked index maps straight
                // to its entry; every entry built here holds a MineDataItem, so the cast holds.
                val entry = data.get(index)
                mItemClickListener?.onClickListener(view, (entry.data as MineDataItem).type)
            }
        })
        var recyclerView = binding.findViewById<RecyclerView>(R.id.list_item);
        recyclerView.setAdapter(appAdapter)
        // Two columns: five base entries give three rows, with the last row half filled; with both
        // optional entries there are seven, which is also three rows.
        recyclerView.setLayoutManager(GridLayoutManager(context, 2))

        binding.findViewById<CommonSettingItemView>(R.id.ai_assistant)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mItemClickListener?.onClickListener(v, 2014)
                }
            })


    }

    /**
     * Order of the adds is the grid order; codes 1001 to 1007 and 1056 are what the host receives
     * on click.
     */
    private fun buildItemListData(tenentId: String): List<ItemEntry> {
        val data = mutableListOf<ItemEntry>()
        data.add(
            ItemEntry(
                1,
                MineDataItem(R.mipmap.theme_2_camera_manager, R.string.device_manager, 1001)
            )
        )
        data.add(
            ItemEntry(
                1,
                MineDataItem(R.mipmap.theme_2_add_friend, R.string.join_friend_device, 1002)
            )
        )
        data.add(
            ItemEntry(
                1,
                MineDataItem(R.mipmap.theme_2_language, R.string.language, 1003)
            )
        )
        data.add(
            ItemEntry(
                1,
                MineDataItem(
                    R.mipmap.theme_2_location,
                    R.string.location_management,
                    1004
                )
            )
        )
        // Feedback appears only when the feature flag allows it and the app is not the build that
        // isUniarLift reports.
        if (AppFuntionHelper.supportMinePageFeedback() && !AppFuntionHelper.isUniarLift()) {
            data.add(
                ItemEntry(
                    1,
                    MineDataItem(R.mipmap.theme_2_feed_back, R.string.feedback, 1056)
                )
            )
        }

        // Help Center is left out when isProvisionhome is true.
        if (!AppFuntionHelper.isProvisionhome()) {
            data.add(
                ItemEntry(
                    1,
                    MineDataItem(R.mipmap.theme_2_chat, R.string.help_center, 1006)
                )
            )
        }


        // The extra argument is the About string formatted with the app name, so it depends on
        // context already being set.
        data.add(
            ItemEntry(
                1,
                MineDataItem(
                    R.mipmap.theme_2_ablout,
                    R.string.about,
                    1007,
                    context.getString(R.string.about, AppUtils.getAppName())
                )
            )
        )

        return data;
    }


    override fun setUserInfo(userName: String, userAccount: String) {
        binding.findViewById<TextView>(R.id.tv_nick_name).setText(userName)
        binding.findViewById<TextView>(R.id.tv_account).setText(userAccount)
    }

    override fun setVipInfo(title: String, desc: String, descColor: Int, visible: Int) {
        // The plan name always comes from a fixed string resource, whatever the caller passes in.
        binding.findViewById<TextView>(R.id.vip_plan_name).setText(R.string.awareness_service)
        // desc controls the text, its color and whether the description is shown at all.
        binding.findViewById<TextView>(R.id.vip_plan_desc).apply {
            setText(desc)
            setTextColor(descColor)
            visibility = visible
        }
    }

    /**
     * GONE rather than INVISIBLE, so for non-VIP users the assistant row takes no space in the
     * layout.
     */
    override fun setAiAssistentVisable(isVip: Boolean) {
        if (isVip) {
            binding.findViewById<CommonSettingItemView>(R.id.ai_assistant).setVisibility(View.VISIBLE)
        }else{
            binding.findViewById<CommonSettingItemView>(R.id.ai_assistant).setVisibility(View.GONE)
        }
    }

    override fun setFAQRedPoint(visible: Int) {

    }

    override fun setRedPointVisible(visible: Int) {

    }


}
