/*
 * Shows the cloud storage subscription screen, where the user picks a tier from a row of tabs and
 * a product within it, reads its terms and starts a payment. Data comes from PayViewModel as
 * LiveData: the user's VIP info fills the header, the tier list builds the tabs, and the product
 * descriptions fill the terms text. Picking a tab rebuilds two product containers, the
 * common/subscription one and the upgrade one, and only one of them holds a check at a time. The
 * pay button routes the checked product to a platform-specific payment path, and the shared
 * pay-result LiveData drives toasts, the loading dialog, data refreshes and tracking events.
 * mTierList, the selected tab view and the product lists are shared by these paths, so the tab
 * index found with tab_group.indexOfChild(selectTextView) has to line up with mTierList.
 */
package com.ai.guard.vicohome.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.belvovia.common.ui.MyClickSpan
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.PaymentUtil
import com.belvovia.common.utils.SPUtils
import com.belvovia.common.utils.SizeUtils
import com.belvovia.common.utils.StatusBarUtil
import com.belvovia.common.utils.Utils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.ProductBean
import com.ai.addx.model.payment.AddxPayState
import com.ai.addx.model.response.TierListResponseV2
import com.ai.addx.model.response.cloudsave.PaymentResponse
import com.ai.addx.model.response.cloudsave.UserVipResponse
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.TimeUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxvideo.addxvideoplay.LiveHelper
import com.ai.addxvideo.track.other.TrackManager
import com.ai.guard.vicohome.ChoosePayTypeDialog
import com.ai.guard.vicohome.ExchangeActivity
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.TierContrastActivity
import com.ai.guard.vicohome.manager.GooglePayHelper
import com.ai.guard.vicohome.utils.JumpUtils
import com.ai.guard.vicohome.utils.NodeUtils
import com.ai.guard.vicohome.viewmodel.PayViewModel
import com.ai.guard.vicohome.weiget.dialog.LoadingDialog
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer
import com.android.billingclient.api.Purchase
import kotlinx.android.synthetic.main.fragment_cloud_service.*

class CloudSaveFragment : SwipeDismissFragment(), View.OnClickListener,
    GooglePayHelper.CallBack, Utils.OnAppStatusChangedListener {

    // Kept so the dialog can be dismissed from the pay-result observer on success (states 1 and 4)
    // and on state 16.
    private var choosePayTypeDialog: ChoosePayTypeDialog? = null

    // Set in onViewCreated before any observer or click handler can use it.
    private lateinit var mPayViewModel: PayViewModel

    // Assigned only by the tier-list observer. Tab positions and tab_group child indexes are used
    // as indexes into this list, so it must not be read before the first tier list arrives.
    internal lateinit var mTierList: List<TierListResponseV2.DataBean.TierBean>

    // The tab view that currently has the selected style, or null before any tabs are built. Its
    // index among tab_group's children is the selected tier's index in mTierList.
    internal var selectTextView: TextView? = null

    // Products of the selected tier, merged from its common and subscription lists. Checked
    // indexes in llContainerCommonAndSub are read as indexes into this list, so both must be
    // rebuilt together.
    private lateinit var commonAndSubProductList: ArrayList<ProductBean>

    // Upgrade products of the selected tier. Checked indexes in llContainerUpgrade index into this
    // list.
    private lateinit var upgradeProductList: ArrayList<ProductBean>

    // Created only when the pay state is 14. It is dismissed at the end of most pay-state updates.
    private var mLoadingHandler: LoadingDialog? = null

    // Backing list handed to the tier description adapter. It is changed in place and then the
    // adapter is notified, so the adapter must keep using this same instance.
    private val tierDescribeList = arrayListOf<TierListResponseV2.DataBean.TierBean.TierDescribeListBean>()

    private var mIsZh = true

    // Lazy because requireActivity() only works once the fragment is attached. It is first read
    // when tabs are laid out.
    val screentWidth: Int by lazy { SizeUtils.getScreenWidth(requireActivity()) }
    // Pixel sizes for the tabs: the extra width and padding added to each tab, the height of an
    // unselected tab, and the taller height of the selected one.
    var singleOffset = SizeUtils.dp2px(30f)
    var singleHeight = SizeUtils.dp2px(40f)
    var singleSelectHeight = SizeUtils.dp2px(45f)
    var list = arrayListOf<PaymentResponse.PaymentData.PaymentItem>()

    // Maps GooglePayHelper result codes to user feedback. A code not listed in any branch, such as
    // 0, shows nothing.
    override fun onTrack(code: Int) {
        when (code) {
            -2, 1, 2, 4, 5, 6, 8 -> ToastUtils.showShort(
                R.string.payment_pay_failed_totally
            )

            -1, 3 -> LiveHelper.showUnSupportPayDialog(
                requireActivity(), R.string.android_google_payment_not_detected
            )

            -3 -> ToastUtils.showShort(R.string.request_timeout_and_try)
            // This message is formatted with the app name, as the pay-state 12 branch also does.
            7 -> ToastUtils.showShort(
                getString(
                    R.string.payment_product_already_paid,
                    AppUtils.getAppName()
                )
            )
        }
    }

    // The common/subscription container wins when both report a check. The upgrade container is
    // only consulted when the first has none. Returns null if nothing is checked or the synthetic
    // view is gone because the layout is not inflated.
    private fun getSelectedProduct(): ProductBean? {
        var selectProduct: ProductBean? = null
        if (llContainerCommonAndSub != null) {
            if (llContainerCommonAndSub.checkedIndex != -1) {
                selectProduct = commonAndSubProductList[llContainerCommonAndSub.checkedIndex]
            } else if (llContainerUpgrade.checkedIndex != -1) {
                selectProduct = upgradeProductList[llContainerUpgrade.checkedIndex]
            }
        }
        return selectProduct
    }

    // Looks up the user's current tier by id in mTierList. Returns null when there is no user
    // info, when tierId is 0, or when no tier has a matching id.
    private fun getUsingTire(): TierListResponseV2.DataBean.TierBean? {
        val userInfo = PayViewModel.sUserInfo.value
        if (userInfo == null || userInfo.tierId == 0) {
            return null
        }
        for (tier in mTierList) {
            if (tier.id == userInfo.tierId) {
                return tier
            }
        }
        return null
    }

    // Rebuilds both product containers and the description grid for the tier at pos. pos must be a
    // valid index into mTierList.
    internal fun onTabSelected(pos: Int) {
        val tierBean = mTierList[pos]
        commonAndSubProductList.clear()
        if (tierBean.commomProductList != null) {
            commonAndSubProductList.addAll(tierBean.commomProductList)
        }
        if (tierBean.subProductList != null) {
            commonAndSubProductList.addAll(tierBean.subProductList)
        }

        // sortBy is stable, so products with equal order keep their common-then-subscription
        // order.
        if (commonAndSubProductList.size > 1) {
            commonAndSubProductList.sortBy {
                it.order
            }
        }

        llContainerCommonAndSub.visibility =
            if (commonAndSubProductList.isEmpty()) View.GONE else View.VISIBLE
        // Clears the old check and views before the listener is replaced and new items are added.
        // Otherwise a stale checked index could point past the rebuilt list.
        llContainerCommonAndSub.clearCheck()
        llContainerCommonAndSub.removeAllViews()
        // Checking an item here clears the upgrade container, so at most one container holds a
        // check and getSelectedProduct reads a single product.
        llContainerCommonAndSub.setOnCheckedChangeListener { i, view ->
            llContainerUpgrade.clearCheck()
            updateProductDesc(commonAndSubProductList[i])
        }
        upgradeProductList.clear()

        if (tierBean.upgradeProductList != null) {
            upgradeProductList.addAll(tierBean.upgradeProductList)
        }
        if (upgradeProductList.size > 1) {
            upgradeProductList.sortBy {
                it.order
            }
        }
        llContainerUpgrade.visibility =
            if (upgradeProductList.isNotEmpty()) View.VISIBLE else View.GONE
        llContainerUpgrade.clearCheck()
        llContainerUpgrade.removeAllViews()
        // Checking an upgrade item clears the common/subscription container, which mirrors the
        // listener above.
        llContainerUpgrade.setOnCheckedChangeListener { i, view ->
            llContainerCommonAndSub.clearCheck()
            updateProductDesc(upgradeProductList[i])
        }

        // setProductItemInfo checks the tier's default product as it is added. The fallback below
        // only runs when neither container got a check.
        for (info in commonAndSubProductList) {
            setProductItemInfo(llContainerCommonAndSub, info, tierBean, info.getMonth())
        }
        for (info in upgradeProductList) {
            // Each upgrade item's top label is built from the user's current tier subhead and this
            // tier's subhead.
            setProductItemInfo(
                llContainerUpgrade, info, tierBean,
                getString(
                    R.string.upgrage_to_plan,
                    getUsingTire()?.getSubhead(), tierBean.getSubhead()
                )
            )
        }
        // Without a default product, the first common/subscription item is checked so a product is
        // always preselected. This assumes that list is not empty.
        if (llContainerCommonAndSub.checkedIndex == -1 && llContainerUpgrade.checkedIndex == -1) {
            llContainerCommonAndSub.check(0)
        }

        // The last description entry is the title of the tier comparison link, not a grid item
        tierDescribeList.clear()
        // The tier's description list must be non-empty, because last() throws
        // NoSuchElementException on an empty list.
        tierDescribeList.addAll(tierBean.tierDescribeList)
        requireView().findViewById<TextView>(R.id.tv_tc).text =
            tierDescribeList.last().title
        tierDescribeList.removeAt(tierDescribeList.size - 1)
        // The adapter holds tierDescribeList itself, so notifying is enough to show the new grid
        // items.
        rv_tier_desc.adapter?.notifyDataSetChanged()
    }

    // Inflates one product row, fills its currency, price and labels, adds it to llContainer, and
    // checks it when it is the tier's default product.
    private fun setProductItemInfo(
        llContainer: CheckLinearLayoutContainer,
        productBean: ProductBean,
        tierBean: TierListResponseV2.DataBean.TierBean,
        str: String
    ) {
        // There is no parent at inflate time, so explicit LinearLayoutCompat params are set to
        // make the row fill the container's width.
        val view = LayoutInflater.from(context).inflate(R.layout.item_product_desc, null)
        view.layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.findViewById<TextView>(R.id.top_text).text = str
        view.findViewById<TextView>(R.id.price_unit).text = productBean.getCurrency()
        view.findViewById<TextView>(R.id.price).text = productBean.getCurrentPrice()
        // The category label is taken from the tier of the tab that selectTextView currently
        // points to.
        view.findViewById<TextView>(R.id.item_categray).text =
            mTierList[tab_group.indexOfChild(selectTextView)].subhead
        llContainer.addView(view)

        // The product ids are compared with ==, which in Kotlin is equals, so boxed ids compare by
        // value.
        if (tierBean.defaultProductId == productBean.productId) {
            llContainer.check(commonAndSubProductList.indexOf(productBean))
        }
    }

    // Builds the terms text for the product's type from the cached descriptions. If none are
    // cached yet, it only asks the view model to load them, and the mProductDescLiveData observer
    // calls back here when they arrive.
    private fun updateProductDesc(productBean: ProductBean) {
        var textForStatement = mPayViewModel.mProductDescLiveData.value
        if (textForStatement == null) {
            mPayViewModel.getProductDesc()
        } else {
            var text: String? = null
            // Type 0 uses the common lines, 1 the subscription lines and 2 the upgrade lines. Any
            // other type leaves text null, and product_desc is not changed.
            when (productBean.productType) {
                0 -> {
                    // For example, the lines ["A", "B"] become "-A\n\n-B": a dash before every
                    // line and a blank line between lines.
                    text = textForStatement.common.joinToString(prefix = "-", separator = "\n\n-")
                }
                1 -> {
                    text = textForStatement.sub.joinToString(prefix = "-", separator = "\n\n-")
                }
                2 -> {
                    text = textForStatement.upgrade.joinToString(prefix = "-", separator = "\n\n-")
                    // Upgrade lines hold placeholders for the current tier, the target tier and
                    // the month count. They are replaced with the current tier's subhead, the
                    // selected tab's subhead and the product's month text.
                    text = text.replace("\${fromTier}", getUsingTire()?.subhead!!, false)
                    text = text.replace(
                        "\${toTier}",
                        mTierList[tab_group.indexOfChild(selectTextView)].getSubhead(),
                        false
                    )
                    text = text.replace("\${month}", productBean.getMonth(), false)
                }
            }
            text?.let {
                // LinkMovementMethod is needed for the click span to receive taps. A transparent
                // highlight color stops the tapped link from being painted over.
                product_desc.movementMethod = LinkMovementMethod.getInstance()
                product_desc.highlightColor = Color.TRANSPARENT
                var stringForStatement: String? = null
                stringForStatement = getString(R.string.privacy_policy)
                val spannableStringBuilder = SpannableString.valueOf(text)
                // Makes the first occurrence of the privacy policy title clickable. Tapping it
                // opens the policy page in a web view and sends a tracking event.
                val spannableString = replaceClickSpan(spannableStringBuilder, stringForStatement) {
                    JumpUtils.toWebViewActivity(
                        context,
                        getString(R.string.privacy_policy),
                        AppUrlManager.getInstance().privacyPolicy
                    )
                    reportShowEvent("statement_link_click ")
                }
                product_desc.text = spannableString
            }
        }
    }

    // Adds a click span and a theme-colored foreground span over the first occurrence of
    // matchText. The same instance is changed in place and returned, and it comes back unchanged
    // when matchText is absent.
    fun replaceClickSpan(
        spannableString: SpannableString,
        matchText: String,
        onClickListener: View.OnClickListener
    ): SpannableString {
        if (spannableString.contains(matchText)) {
            val startIndex = spannableString.indexOf(matchText)
            // For example, with "-Read the Privacy Policy" and matchText "Privacy Policy",
            // startIndex is 10 and endIndex is 24.
            val endIndex = startIndex + matchText.length
            spannableString.setSpan(object : MyClickSpan() {
                override fun onClick(widget: View) {
                    onClickListener.onClick(widget)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // The text is drawn in the paint's link color with no other change, so no
                    // underline is added here.
                    ds.color = ds.linkColor
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.theme_color)),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    // Only the pay button is registered with this listener in onViewCreated.
    override fun onClick(v: View?) {
        when (v?.id) {
            com.btw.shenmou.R.id.go_pay -> payForProduct()
        }
    }

    // Sends the checked product to a payment path. When PaymentUtil.isMomoPay reports true,
    // payment info goes straight to PaymentUtil and the method returns before the pay_click event.
    // Otherwise PaymentUtil.isDzeesPay, or a non-China server, leads to startOverseaPay, and a
    // China server shows the pay type dialog.
    private fun payForProduct() {
        val product = getSelectedProduct()
        if (product != null) {
            val pid = product.productId.toString()
            val isChineseZone = NodeUtils.isChinaUrl(context)
            if (PaymentUtil.isMomoPay("shenmou")) {
                // isMomoPayCheck false marks this as an actual payment carrying product id and
                // price. onViewCreated sends the same tentId with isMomoPayCheck true and no
                // product.
                PaymentUtil.parsePaymentInfo(requireContext(), PaymentUtil.PaymentData().apply {
                    tentId = "shenmou"
                    paymentId = pid
                    isMomoPayCheck = false
                    price = product.getCurrentPrice()
                })
                return
            }
            if (PaymentUtil.isDzeesPay("shenmou")) {
                startOverseaPay(product)
            } else {
                if (isChineseZone) {
                    showChoosePayTypePop(product)
                } else {
                    startOverseaPay(product)
                }
            }
            reportShowEvent("pay_click")
        } else {
            ToastUtils.showShort(R.string.payment_please_choose_time)
        }
    }

    // Product type 1 starts a Google Play subscription and every other type starts a one-time
    // Google Play purchase. The fragment is passed as the callback, so billing results come back
    // through onTrack.
    private fun startOverseaPay(selectProduct: ProductBean) {
        val pid = selectProduct.productId.toString()
        if (selectProduct.productType == 1) {
            mPayViewModel.startGoogleSubscription(pid, this)
        } else {
            mPayViewModel.startGooglePay(pid, this)
        }
    }

    private fun getTierList() {
        mPayViewModel.getTierList()
    }

    private fun getPlayInfo() {
        mPayViewModel.getUserVipPlanInfo()
    }

    // Wires every view listener and LiveData observer first and only then requests user and tier
    // data, so the first responses always find their observers registered.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Counts how many times this screen has been shown, kept under a shared-preferences key.
        val showTimes: Int = SPUtils.getInstance(context).getInt("key_cloud_save_fragment_show_times", 0)
        SPUtils.getInstance(context).put("key_cloud_save_fragment_show_times", showTimes + 1)
        // Registered here and unregistered in onDestroyView, so onBackground only reports while
        // the view exists.
        AppUtils.registerAppStatusChangedListener(this, this)
        setSwipeEnable(false)
        // The product lists must exist before the tier-list observer can call onTabSelected.
        commonAndSubProductList = arrayListOf()
        upgradeProductList = arrayListOf()
        mPayViewModel = ViewModelHelper.get(PayViewModel::class.java, this) as PayViewModel
        mIsZh = LanguageUtils.isZhCn(context)


        requireView().findViewById<CommonSettingItemView>(R.id.cs_exchange_code).setOnClickListener {
            reportShowEvent("redeem_code")
            startActivity(Intent(requireContext(), ExchangeActivity::class.java))
        }

        requireView().findViewById<CommonSettingItemView>(R.id.cs_purchase_record).setOnClickListener {
            reportShowEvent("restore_purchase_record")
            jumpToPage(DetailVipFragment())
        }
        // When this LiveData reports true, both the user plan and the tier list are fetched again.
        mPayViewModel.mGetFreeLiveData?.observe(viewLifecycleOwner, Observer {
            if (it) {
                getPlayInfo()
                getTierList()
            }
        })
        initTool(false)
        // Fills the header from the user's VIP info. With two or more sub-tiers, the first two are
        // shown with their start-end periods. With exactly one, only its period goes into
        // vip_content and the title keeps currentTierName.
        PayViewModel.sUserInfo.observe(
            viewLifecycleOwner,
            Observer { userInfo: UserVipResponse.DataBean? ->
                if (userInfo == null) {
                    return@Observer
                }
                requireView().findViewById<TextView>(R.id.vip_title).text = userInfo.currentTierName

                if (userInfo.vip) {
                    // The purchase record entry is made visible only for VIP users. This observer
                    // never hides it again.
                    requireView().findViewById<CommonSettingItemView>(R.id.cs_purchase_record).visibility = View.VISIBLE
                    iv_background.setBackgroundResource(R.drawable.bg_vip)
                    if (userInfo.subTierList.isNullOrEmpty().not()) {
                        if (userInfo.subTierList.size >= 2) {
                            vip_more_line.visibility = View.VISIBLE
                            vip_title1.visibility = View.VISIBLE
                            vip_content1.visibility = View.VISIBLE

                            vip_title.text = userInfo.subTierList[0].tierName
                            // Each period is written as the formatted start time, a dash, and the
                            // formatted end time.
                            vip_content.text = StringBuilder(TimeUtils.formatYearDaySecond(userInfo.subTierList[0].tierStartTime)).append("-").append(TimeUtils.formatYearDaySecond(userInfo.subTierList[0].tierEndTime))

                            vip_title1.text = userInfo.subTierList[1].tierName
                            vip_content1.text = StringBuilder(TimeUtils.formatYearDaySecond(userInfo.subTierList[1].tierStartTime)).append("-").append(TimeUtils.formatYearDaySecond(userInfo.subTierList[1].tierEndTime))
                        } else {
                            vip_content.text = StringBuilder(TimeUtils.formatYearDaySecond(userInfo.subTierList[0].tierStartTime)).append("-").append(TimeUtils.formatYearDaySecond(userInfo.subTierList[0].tierEndTime))
                        }
                        initTool(true)
                    }
                } else {
                    initTool(false)
                    iv_background.setBackgroundResource(R.drawable.bg_common)
                    // When the tier has not been received, the period text is cleared. In both
                    // branches the title ends up as tierName.
                    if (!userInfo.tierReceive) {
                        vip_title.text = getString(R.string.common_service)
                        vip_content.text = ""
                        vip_title.text = userInfo.tierName
                    }
                    else {
                        vip_title.text = userInfo.tierName
                    }
                }
            })

        // The local purchase query shows the loading dialog while in LOADING. Any other state
        // closes it and reloads the user's plan so the header reflects restored purchases.
        mPayViewModel.mLocalQueryState.observe(
            viewLifecycleOwner,
            Observer { state: Pair<RxViewModel.State, ArrayList<Purchase>> ->
                if (state.first == RxViewModel.State.LOADING) {
                    showLoadDialog()
                } else {
                    dismissLoadDialog()
                    mPayViewModel.getUserVipPlanInfo()
                }
            })
        // Each new tier list rebuilds every tab and then selects tab 0. addTabLayoutItem gives the
        // first tab the selected style, and onTabSelected(0) fills its products.
        mPayViewModel.mTierListLiveData?.observe(viewLifecycleOwner, Observer { tierList ->
            mTierList = tierList
            tab_group.removeAllViews()
            val total = tierList.size
            tierList.forEachIndexed { index, tier ->
                addTabLayoutItem(total, index, tier.subhead, object : OnTabClickListener {
                    override fun onClick(position: Int) {
                        onTabSelected(position)
                    }

                })
            }
            onTabSelected(0)
            // Moves the selected tab above its overlapping neighbours added after it.
            selectTextView?.bringToFront()
        })
        // mPayResultState lives on the PayViewModel class and can emit when the fragment has no
        // context. Such updates are dropped.
        PayViewModel.mPayResultState.observe(viewLifecycleOwner, Observer {
            if (context == null) {
                return@Observer
            }
            LogUtils.df(TAG, "pay state : %s", it)
            when (it.payState) {
                // States 1 and 4 are handled as success: the dialogs are closed and both the plan
                // and the tier list are reloaded, because upgrade options depend on the current
                // tier.
                1, 4 -> {
                    mLoadingHandler?.dismiss()
                    reportPayResultEvent(it.apply { errorKey = "payment_pay_success" })
                    ToastUtils.showShort(R.string.payment_pay_success)
                    choosePayTypeDialog?.dismiss()
                    mPayViewModel.getUserVipPlanInfo()
                    getTierList()
                }

                0 -> {
                    ToastUtils.showShort(R.string.payment_user_cancel)
                    reportPayResultEvent(it.apply { errorKey = "payment_user_cancel" })
                }

                3, 6 -> {
                    ToastUtils.showShort(R.string.payment_pay_failed)
                    reportPayResultEvent(it.apply { errorKey = "payment_pay_failed" })
                }

                // States 8, 10 and 15 start a follow-up query and return early, so the loading
                // dialog stays open until a later state reaches the dismiss call at the end.
                8 -> {
                    mPayViewModel.getWeChatPayResult(activity)
                    return@Observer
                }

                10 -> {
                    mPayViewModel.getGooglePayOrder(activity)
                    return@Observer
                }

                11 -> {
                    reportPayResultEvent(it.apply { errorKey = "payment_product_not_exist" })
                    ToastUtils.showShort(R.string.payment_product_not_exist)
                }

                12 -> {
                    reportPayResultEvent(it.apply { errorKey = "payment_product_already_paid" })
                    ToastUtils.showShort(getString(R.string.payment_product_already_paid, AppUtils.getAppName()))
                }

                13 -> {
                    reportPayResultEvent(it)
                }

                // State 14 opens a non-cancelable loading dialog and returns so it is not
                // dismissed immediately.
                14 -> {
                    mLoadingHandler = LoadingDialog(requireActivity())
                    mLoadingHandler?.setCancelable(false)
                    mLoadingHandler?.show()
                    return@Observer
                }

                15 -> {
                    mPayViewModel.refreshGooglePayInfoWhenLocalPaySuccess(activity)
                    reportPayResultEvent(it)
                    return@Observer
                }

                16 -> {
                    choosePayTypeDialog?.dismiss()
                    mPayViewModel.getUserVipPlanInfo()
                    reportPayResultEvent(it)
                }
            }
            // Reached by every state that does not return early, including states with no branch,
            // so those also close the loading dialog.
            mLoadingHandler?.dismiss()
        })
        // Completes the loop started by updateProductDesc: once descriptions arrive, the currently
        // checked product's terms are rendered.
        mPayViewModel.mProductDescLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                val product = getSelectedProduct()
                if (product != null) {
                    updateProductDesc(product)
                }
            }
        })
        // The description grid has three columns. The adapter is bound to tierDescribeList, which
        // onTabSelected refills.
        this.rv_tier_desc.layoutManager = GridLayoutManager(context, 3)
        val adapter = TierDescAdapter(
            R.layout.item_tier_desc,
            tierDescribeList
        )
        this.rv_tier_desc.adapter = adapter

        requireView().findViewById<TextView>(R.id.tv_tc).setOnClickListener {
            val intent = Intent(context, TierContrastActivity::class.java)
            // This extra is sent to the comparison screen so it can be opened without its buy
            // button.
            intent.putExtra("HIDE_BUY_BUTTON", true)
            context?.startActivity(intent)
            reportShowEvent("details_introduction_click")
        }
        requireView().findViewById<TextView>(R.id.go_pay).setOnClickListener(this)
        getPlayInfo()
        getTierList()

        // Sends a check-only request with no product id when PaymentUtil.isMomoPay is true.
        if (PaymentUtil.isMomoPay("shenmou")) {
            PaymentUtil.parsePaymentInfo(requireContext(), PaymentUtil.PaymentData().apply {
                tentId = "shenmou"
                isMomoPayCheck = true
            })
        }
    }

    // Receives the index of a tapped tab, which is also its tier's index in mTierList.
    interface OnTabClickListener {
        fun onClick(position: Int)
    }

    // Lays out one tier tab inside the tab_group FrameLayout by absolute margins, since a
    // FrameLayout places children on top of each other. The first tab gets the selected style when
    // added.
    fun addTabLayoutItem(
        totalCount: Int,
        currentIndex: Int,
        name: String,
        listener: OnTabClickListener
    ) {
        // Tabs are wider than their slot and overlap their neighbours by half the extra width
        val singleWidth = screentWidth.toFloat() / totalCount
        // singleItemOffset always works out to singleOffset / 2. For example, with a 1080 px
        // screen, 3 tabs and singleOffset 90 px, each slot is 360 px, each tab is 450 px wide and
        // the offset is 45 px.
        val singleItemWidth = singleWidth + singleOffset
        val singleItemOffset = (singleItemWidth - singleWidth) / 2f
        val textView = TextView(context)
        textView.setPadding(singleOffset, 0, singleOffset, 0)
        textView.textSize = 14f
        textView.text = name
        textView.gravity = (Gravity.CENTER)
        textView.setTextColor(0xFF666666.toInt())
        textView.setBackgroundResource(R.drawable.ic_normal_card_bg_gray_layer)
        val layoutParams =
            FrameLayout.LayoutParams(singleItemWidth.toInt(), singleHeight)
        layoutParams.gravity = (Gravity.START or Gravity.BOTTOM)
        if (currentIndex == 0) {
            // With those numbers the first tab gets marginStart (-45 * 5) / 4 = -56.25, truncated
            // to -56, so it starts slightly off the left edge. The last tab is anchored to the end
            // with marginEnd -56.
            layoutParams.marginStart = ((-singleItemOffset * 5) / 4f).toInt()
        } else if (currentIndex == totalCount - 1) {
            layoutParams.gravity = (Gravity.END or Gravity.BOTTOM)
            layoutParams.marginEnd = ((-singleItemOffset * 5) / 4f).toInt()
        } else {
            // A middle tab is centred on its slot: index 1 gets marginStart 1 * 360 - 45 = 315 px.
            layoutParams.marginStart = (currentIndex * singleWidth - singleItemOffset).toInt()
        }
        textView.layoutParams = layoutParams
        textView.setOnClickListener {
            // Taps on the already selected tab are ignored. setSelectStyle runs before
            // selectTextView is reassigned because it restores the previous tab's normal style
            // through that field.
            if (selectTextView != it) {
                setSelectStyle(it as TextView)
                listener.onClick(currentIndex)
                selectTextView = it
            }
        }
        LogUtils.d(TAG, textView.layoutParams.width)
        requireView().findViewById<FrameLayout>(R.id.tab_group).addView(textView)
        if (currentIndex == 0) {
            setSelectStyle(textView)
            selectTextView = textView
        }
    }

    // Animates the tab change with a 200 ms AutoTransition. The chosen tab is made taller, bold
    // and white, and brought to the front. The tab held in selectTextView is put back to normal
    // height, regular weight and the gray background.
    private fun setSelectStyle(selectedItem: TextView) {
        val layout = requireView().findViewById<FrameLayout>(R.id.tab_group)
        val transition: Transition = AutoTransition()
        transition.duration = 200
        TransitionManager.beginDelayedTransition(layout, transition)
        selectedItem.setTextColor(0xFF333333.toInt())
        selectedItem.setBackgroundResource(R.drawable.ic_select_card_bg_white)
        selectedItem.typeface = (Typeface.DEFAULT_BOLD)
        var layoutParams = selectedItem.layoutParams as FrameLayout.LayoutParams
        layoutParams.height = singleSelectHeight
        selectedItem.layoutParams = layoutParams
        selectedItem.bringToFront()
        if (selectTextView != null) {

            layoutParams = selectTextView!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = singleHeight
            selectTextView!!.layoutParams = layoutParams
            selectTextView!!.typeface = (Typeface.DEFAULT)
            selectTextView!!.setTextColor(0xFF666666.toInt())
            selectTextView!!.setBackgroundResource(R.drawable.ic_normal_card_bg_gray_layer)
        }
    }

    // Sets the toolbar title, back action, colors and dark background, and gives the status bar
    // the same color. onDestroyView sets the status bar back to white.
    private fun initTool(isVip: Boolean) {
        requireView().findViewById<com.base.resmodule.view.MyToolBar>(R.id.toolbar).setTitle(getString(R.string.payment_cloud_save, "Example Home")).setOnLeftClickListener {
            onDismiss()
        }
        val backgroundColor = 0xFF322926.toInt()
        requireView().findViewById<com.base.resmodule.view.MyToolBar>(R.id.toolbar).setTitle(getString(R.string.payment_cloud_save, "Example Home"))
            .setTitleColor(resources.getColor(R.color.white))
            .setOnLeftClickListener {
                reportShowEvent("back_click ")
                onDismiss()
            }.setLeftDrawable(R.mipmap.tnav_arrow_left).setBackgroundColor(backgroundColor)
        StatusBarUtil.setStatusBarColor(activity, backgroundColor)
    }

    override fun onBackground() {
        reportShowEvent("to_background")
    }

    // Undoes what onViewCreated and initTool changed outside this fragment: the app status
    // listener and the status bar color.
    override fun onDestroyView() {
        super.onDestroyView()
        AppUtils.unregisterAppStatusChangedListener(this)
        StatusBarUtil.setStatusBarColor(activity, Color.WHITE)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cloud_service
    }

    // The pay type dialog is shown only when an activity is attached. The dialog is stored so pay
    // results can dismiss it.
    private fun showChoosePayTypePop(selectProduct: ProductBean) {
        activity?.let {
            choosePayTypeDialog = ChoosePayTypeDialog(it, selectProduct, mPayViewModel).apply {
                show()
            }
        }
    }

    override fun onForeground() {
    }

    // Reports the screen event with the way it ended. For example, a tier with subhead "Basic" and
    // a product whose month text is "12" gives selected_content "Basic-12". Upgrade products use
    // the formatted upgrade label instead of the subhead.
    private fun reportShowEvent(end_way: String) {
        val segmentation =
            TrackManager.get().getSegmentation(TrackManager.EventPair.VIPSERVER_SUBSCRIPTION_SHOW)
        segmentation["end_way"] = end_way
        val product = getSelectedProduct()
        val tabLayoutSelectIndex = tab_group.indexOfChild(selectTextView)
        // selected_content is added only when a product is checked and a tab is selected.
        // Otherwise the event carries end_way alone.
        if (product != null && tabLayoutSelectIndex != -1) {
            val tierBean = mTierList.get(tabLayoutSelectIndex)
            val suffix =
                if (product.productType != 2) {
                    tierBean.subhead
                } else {
                    getString(R.string.upgrage_to_plan, getUsingTire()?.getSubhead(), tierBean.getSubhead())
                }
            segmentation["selected_content"] = "${suffix}-${product.getMonth()}"
        }
        TrackManager.get().reportEvent(segmentation)
    }

    // Reports a payment result event. Product-related fields are added only when a product is
    // checked, and pay_content also needs a selected tab.
    private fun reportPayResultEvent(info: AddxPayState) {
        val segmentation =
            TrackManager.get().getSegmentation(TrackManager.EventPair.VIPSERVER_SUBSCRIPTION_TOPAY_CLICK)
        val tabLayoutSelectIndex = tab_group.indexOfChild(selectTextView)
        // State 1 is reported as 1 and state 15 as 2. Every other state is reported as 0, which
        // also sends the error event below.
        val result = when (info.payState) {
            1 -> 1
            15 -> 2
            else -> 0
        }
        segmentation["pay_result"] = result

        // Pay types 1 to 3 map to fixed labels and any other value to "unkonw".
        val type = when (info.payType) {
            1 -> "支付宝"
            2 -> "微信"
            3 -> "Android内购"
            else -> "unkonw"
        }
        segmentation["pay_type"] = type

        val productId = info.productId
        val payFailedErrorCode = info.errorInfo
        val payFailedDesc = info.errorDesc

        val product = getSelectedProduct()
        if (product != null) {
            if (tabLayoutSelectIndex != -1) {
                val tierBean = mTierList.get(tabLayoutSelectIndex)
                val suffix =
                    if (product.productType != 2) {
                        tierBean.subhead
                    } else {
                        getString(R.string.upgrage_to_plan, getUsingTire()?.getSubhead(), tierBean.subhead)
                    }
                segmentation["pay_content"] = "${suffix}-${product.getMonth()}"
            }
            segmentation["pay_price"] = "${product.getCurrency()}${product.getCurrentPrice()}"
            segmentation["is_continuous_subscription"] =
                product.productType == 1
            if (productId != null) {
                segmentation["product_id"] = productId
            }
            if (payFailedErrorCode != null) {
                segmentation["error_code"] = payFailedErrorCode
            }
            if (payFailedDesc != null) {
                segmentation["error_info"] = payFailedDesc
            }
            // Missing error key or order info are sent as the text "null" rather than being left
            // out.
            segmentation["error_key"] = info.errorKey ?: "null"
            segmentation["order_info"] = info.orderInfo ?: "null"
        }
        TrackManager.get().reportEvent(segmentation)

        if (result == 0) {
            // The error event is a copy of the result event under the error event pair, with
            // pay_result removed.
            val segmentation = TrackManager.get().copySegmentation(
                segmentation,
                TrackManager.EventPair.VIPSERVER_SUBSCRIPTION_TOPAY_ERROR
            )
            segmentation.remove("pay_result")
            TrackManager.get().reportEvent(segmentation)
        }
    }

    // Sends the back event before letting the base class decide whether the press is consumed.
    override fun onBackPressed(): Boolean {
        reportShowEvent("back_click ")
        return super.onBackPressed()
    }
}
