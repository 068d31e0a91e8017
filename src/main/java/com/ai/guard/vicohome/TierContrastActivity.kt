/*
 * Compares common and paid service tiers in three rows built by addItem, followed by four storage
 * lines formatted from number pairs. Each opening increments a count stored in SPUtils. An
 * analytics event then reports that count together with how the page was left: back, to pay, or to
 * background. The buy button opens CloudSaveFragment. The free button asks MineViewModel for a
 * free VIP, and the mGetFreeLiveData observer reports the result and hides the button on success.
 * The app status listener is registered in initView and removed in onDestroy, and the background
 * callback drives the "to_background" report.
 */
package com.ai.guard.vicohome

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.belvovia.common.utils.SPUtils
import com.belvovia.common.utils.SizeUtils
import com.belvovia.common.utils.TintUtils
import com.belvovia.common.utils.Utils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.payment.AddxPayState
import com.ai.addx.model.response.cloudsave.UserVipResponse
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.MineViewModel
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxvideo.track.other.TrackManager
import com.ai.addxvideo.track.other.TrackManager.EventPair
import com.ai.guard.vicohome.fragment.CloudSaveFragment
import com.ai.guard.vicohome.weiget.dialog.PurchaseNewDialog

class TierContrastActivity : BaseToolBarActivity(), Utils.OnAppStatusChangedListener {
    /**
     * Null until initView assigns it, so it must not be read before initView runs.
     */
    var mineViewModel: MineViewModel? = null
    private var dialog: PurchaseNewDialog? = null

    var userInfo: UserVipResponse.DataBean? = null
    /**
     * The count is read after initView has already incremented it, so the first opening reports
     * show_num 1. The "introduction_toPay_click" end way also sends a separate to-pay click event
     * after the show event.
     */
    private fun reportViewEvent(endWay: String) {
        val showTimes =
            SPUtils.getInstance(this).getInt(KEY_TIRE_CONTRAST_ACTIVITY_SHOW_TIMES, 0)
        val segmentation = TrackManager.get().getSegmentation(EventPair.VIPSERVER_INTRODUCTION_SHOW)
        segmentation["show_num"] = showTimes
        segmentation["end_way"] = endWay
        TrackManager.get().reportEvent(segmentation)

        when (endWay) {
            "introduction_toPay_click" -> {
                val segmentation1 = TrackManager.get()
                    .getSegmentation(EventPair.VIPSERVER_INTRODUCTION_TOPAY_CLICK)
                TrackManager.get().reportEvent(segmentation1)
            }
        }
    }

    /**
     * Success is reported as error_code 1 and failure as -1.
     */
    private fun reportFreeVipClickEvent(acquireSuccess: Boolean) {
        TrackManager.get().reportEvent(
            TrackManager.get().getSegmentation(EventPair.VIPSERVER_INTRODUCTION_SHOW_FREE_CLICK)
                .apply {
                    val result = if (acquireSuccess) 1 else -1
                    put("error_code", result)
                }
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_tier_constrast

    override fun getToolBarTitle(): String = getString(R.string.service_detail)

    override fun initView() {
        super.initView()
        // A missing key reads as 0, so the stored count goes 0 to 1 on the first opening; a stored
        // 2 becomes 3.
        val showTimes =
            SPUtils.getInstance(this).getInt(KEY_TIRE_CONTRAST_ACTIVITY_SHOW_TIMES, 0)
        SPUtils.getInstance(this).put(KEY_TIRE_CONTRAST_ACTIVITY_SHOW_TIMES, showTimes + 1)
        // This pairs with the unregister in onDestroy, so onBackground stops reporting once the
        // page is destroyed.
        AppUtils.registerAppStatusChangedListener(this, this)
        // The left toolbar button reports "back_click" before finishing, since this path does not
        // go through onBackPressed.
        myToolBar.setOnLeftClickListener {
            reportViewEvent("back_click")
            finish()
        }

        mineViewModel = ViewModelHelper.get(MineViewModel::class.java, this)
        // The rows are added in call order: cloud storage, notification, then activity zones. Only
        // the first row gets no top margin.
        addItem(
            R.mipmap.payment_cloud,
            R.string.cloud_strorage,
            R.string.service_cloud_desc,
            R.mipmap.tier_common_cloud,
            R.string.common_service,
            R.mipmap.tier_vip_cloud,
            R.string.payment_cloud_save
        )
        addItem(
            R.mipmap.paymeng_ai_notify,
            R.string.dialog_payment_ling_title,
            R.string.dialog_payment_ling_content,
            R.mipmap.tier_common_notify,
            R.string.common_service,
            R.mipmap.tier_vip_notify,
            R.string.payment_cloud_save
        )
        addItem(
            R.mipmap.paymeng_ai_area,
            R.string.activity_zones,
            R.string.dialog_payment_zone_content,
            R.mipmap.tier_common_area,
            R.string.common_service,
            R.mipmap.tier_vip_area,
            R.string.payment_cloud_save
        )
        // Each line passes two numbers into cloud_storage_params, and the result is parsed as HTML
        // so markup in the string renders. For example, vip_0 uses 7 and 1.
        findViewById<TextView>(R.id.vip_0).text = Html.fromHtml(
            getString(
                R.string.cloud_storage_params,
                7,
                1
            )
        )
        findViewById<TextView>(R.id.vip_1).text = Html.fromHtml(
            getString(
                R.string.cloud_storage_params,
                15,
                3
            )
        )
        findViewById<TextView>(R.id.vip_2).text = Html.fromHtml(
            getString(
                R.string.cloud_storage_params,
                30,
                5
            )
        )
        findViewById<TextView>(R.id.vip_3).text = Html.fromHtml(
            getString(
                R.string.cloud_storage_params,
                60,
                10
            )
        )

        // The extra defaults to false, so the buttons show unless the caller sets it, as
        // ExchangeDetailActivity does.
        findViewById<LinearLayout>(R.id.ll_btn).visibility =
            if (intent.getBooleanExtra(HIDE_BUY_BUTTON, false)) {
                View.GONE
            } else View.VISIBLE
        // The stored received flag hides the free button across openings; a successful claim below
        // hides it only for this page.
        val receive = SharePreManager.getInstance(MyApp.getInstance()).isUserVipTierReceive
        if (receive) {
            findViewById<TextView>(R.id.tv_go_buy_free).visibility = View.GONE
        }
        // The 80dp bottom padding depends on tv_go_buy's own visibility flag, not on whether
        // ll_btn was hidden above.
        findViewById<ConstraintLayout>(R.id.content_container).setPaddingRelative(
            0,
            0,
            0,
            if (findViewById<TextView>(R.id.tv_go_buy).visibility == View.VISIBLE) SizeUtils.dp2px(
                80f
            ) else 0
        )

        findViewById<TextView>(R.id.little_title).text =
            getString(R.string.smart_common_contrast, "示例品牌")

        findViewById<TextView>(R.id.text1).text =
            getString(R.string.smart_service_desc, "示例品牌")

        // reportViewEvent sends both the show event and the to-pay click event before the fragment
        // is opened.
        findViewById<TextView>(R.id.tv_go_buy).setOnClickListener { view ->
            reportViewEvent("introduction_toPay_click")
            jumpToPage(CloudSaveFragment())
        }

        findViewById<TextView>(R.id.tv_go_buy_free).text =
            getString(R.string.free_30d_plus, "示例品牌")

        // The call has no result here; the outcome arrives through the mGetFreeLiveData observer
        // registered below.
        findViewById<TextView>(R.id.tv_go_buy_free).setOnClickListener {
            mineViewModel!!.getFreeVip(activity)
        }


        // The pay state is read but no state is handled here. An object, not a lambda: a lambda that
        // captures nothing is one shared instance, which a second open page could not observe with.
        MineViewModel.mPayResultState.observe(this, object : Observer<AddxPayState?> {
            override fun onChanged(payResult: AddxPayState?) {
                payResult?.payState
            }
        })
        // A null value is reported as a failure. Only an explicit true dismisses the dialog, shows
        // the toast and hides the free button.
        mineViewModel?.mGetFreeLiveData?.observe(this, Observer { success ->
            reportFreeVipClickEvent(success ?: false)
            if (success == true) {
                dialog?.dismiss()
                ToastUtils.showShort(R.string.receive_scuess)
                findViewById<TextView>(R.id.tv_go_buy_free).visibility = View.GONE
            }
        })
    }

    /**
     * The service icon is tinted with the theme color. The service name and both tier names are
     * formatted with the same fixed brand string, while the description takes no format arguments.
     */
    private fun addItem(
        @DrawableRes serviceIconRes: Int,
        @StringRes serviceNameRes: Int,
        serviceDescRes: Int,
        @DrawableRes tier1PicRes: Int,
        @StringRes tier1NameRes: Int,
        @DrawableRes tier2PicRes: Int,
        @StringRes tier2NameRes: Int,
    ) {
        val itemView = View.inflate(context, R.layout.item_tier_contrast, null)
        val serviceIcon = itemView.findViewById<ImageView>(R.id.iv_service_icon)
        serviceIcon.setImageDrawable(
            TintUtils.tintDrawable(
                context,
                serviceIconRes,
                R.color.theme_color
            )
        )
        itemView.findViewById<TextView>(R.id.tv_service_name).text =
            getString(serviceNameRes, "示例品牌")
        itemView.findViewById<TextView>(R.id.tv_service_desc).text = getString(serviceDescRes)
        itemView.findViewById<ImageView>(R.id.icon_tier_1).setImageResource(tier1PicRes)
        itemView.findViewById<TextView>(R.id.tv_tier_1_name)
            .text = getString(tier1NameRes, "示例品牌")
        itemView.findViewById<ImageView>(R.id.icon_tier_2)
            .setImageResource(tier2PicRes)
        itemView.findViewById<TextView>(R.id.tv_tier_2_name)
            .text = getString(tier2NameRes, "示例品牌")


        (findViewById<View>(R.id.container) as LinearLayout).run {
            // The first row keeps its default params with no margin. Later rows get a 12dp top
            // margin; for example, the third call sees childCount 2 and adds the margin.
            if (childCount != 0) {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                )
                layoutParams.topMargin = SizeUtils.dp2px(12f)
                itemView.layoutParams = layoutParams
            }
        }

        (findViewById<View>(R.id.container) as LinearLayout).addView(itemView)
    }

    /**
     * The report runs after super has begun finishing the activity, so the hardware back path
     * still sends "back_click".
     */
    override fun onBackPressed() {
        super.onBackPressed()
        reportViewEvent("back_click")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.unregisterAppStatusChangedListener(this)
    }

    override fun onForeground() {
    }

    /**
     * Leaving the app while this page is open ends the view with "to_background". This can repeat,
     * reporting the same show count each time the app goes to the background.
     */
    override fun onBackground() {
        reportViewEvent("to_background")
    }


    companion object {
        /**
         * This SPUtils key holds the open count that both initView and reportViewEvent use.
         */
        private const val KEY_TIRE_CONTRAST_ACTIVITY_SHOW_TIMES =
            "key_tire_contrast_activity_show_times"
        /**
         * This intent extra is read in initView; when it is true, the whole ll_btn button bar is
         * hidden.
         */
        const val HIDE_BUY_BUTTON = "HIDE_BUY_BUTTON"
    }
}
