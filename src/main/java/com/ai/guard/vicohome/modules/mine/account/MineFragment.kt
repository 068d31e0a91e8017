/*
 * Drives the account ("mine") tab: it shows the user's name and plan, raises purchase and
 * notification dialogs, routes item taps to other screens, and starts Zendesk help or feedback
 * flows. Plan data arrives only through the shared PayViewModel.sUserInfo observer registered in
 * onCreate; planInfo merely asks the view model to reload it. Zendesk actions that need an
 * identity first call getIdentity with a Type, and the identityLiveData and feedbackLiveData
 * observers finish the action once a result comes back. The mHadShownDialog and mDialog fields are
 * shared between the observer, chechNotification and the app foreground and background callbacks.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtil
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.SPUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.UserBean
import com.ai.addx.model.response.GetLastAppResponse
import com.ai.addx.model.response.cloudsave.UserVipResponse
import com.ai.addxavlinkage.ui.LinkageActivity
import com.ai.addxbase.A4xContext
import com.ai.addxbase.AccountManager
import com.ai.addxbase.cache.CacheDoubleUtils
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.theme.ThemeMineViewBase
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.TimeUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.zendesk.ZenDeskRequestManager
import com.ai.addxbase.zendesk.ZendeskManager
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity
import com.ai.addxbind.devicebind.ui.SelectionQuestionActivity
import com.ai.addxbind.devicebind.utils.GlobalViewTest
import com.ai.addxbind.devicebind.viewmodel.ZenDeskViewModel
import com.ai.addxsettings.ui.aiassistant.AiAssistantActivity
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.TierContrastActivity
import com.ai.guard.vicohome.fragment.CloudSaveFragment
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.home.addDevice.LocationManagerActivity
import com.ai.guard.vicohome.modules.mine.about.AboutActivity
import com.ai.guard.vicohome.modules.mine.about.FeedbackHistoryActivity
import com.ai.guard.vicohome.modules.mine.appSetting.LanguageSettingActivity
import com.ai.guard.vicohome.modules.mine.device.list.DeviceManagerActivity
import com.ai.guard.vicohome.utils.AppUtils
import com.ai.guard.vicohome.utils.JumpUtils
import com.ai.guard.vicohome.utils.Utils
import com.ai.guard.vicohome.viewmodel.PayViewModel
import com.ai.guard.vicohome.weiget.dialog.PurchaseDialog
import com.ai.guard.vicohome.weiget.dialog.PurchaseNewDialog
import com.blankj.rxbus.RxBus

class MineFragment : BaseFragment(), Utils.OnAppStatusChangedListener,
    ThemeMineViewBase.OnItemClickListener {
    /**
     * The notification dialog currently built by chechNotification, kept so a second one is not
     * stacked while it is still showing.
     */
    private var mDialog: CommonCornerDialog? = null
    /**
     * Set once a notification dialog has been shown. It is cleared on onBackground and on the
     * REFRESH_DEVICE_LIST event, which allows another dialog after those.
     */
    private var mHadShownDialog: Boolean = false
    /**
     * Latest plan data from PayViewModel.sUserInfo. It stays null until the first emission, and
     * onGoToPurchaseClick does nothing while it is null.
     */
    var mUserInfoData: UserVipResponse.DataBean? = null

    var mineViewModel: PayViewModel? = null

    private var zenDeskViewModel: ZenDeskViewModel? = null

    /**
     * Created lazily by ThemeMineViewBase.create(). Its first use is in getLayoutId, so the layout
     * id comes from whichever view holder that call returns.
     */
    private val viewHolder: ThemeMineViewBase by lazy {
        ThemeMineViewBase.create()
    }

    override fun getLayoutId(): Int {
        return viewHolder.layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.registerAppStatusChangedListener(this, this)
        mineViewModel = ViewModelHelper.get(PayViewModel::class.java, this)
        // Observed with the fragment's own lifecycle, not the view's, because the view does not
        // exist yet in onCreate. Each emission stores the data, checks local Google purchases and
        // the notification dialog, then redraws the plan row.
        PayViewModel.sUserInfo.observe(this, Observer { dataBean ->
            mUserInfoData = dataBean
            dealLocalGooglePurchase()
            chechNotification()
            // The protection message is passed as the displayed name, and the desc field is passed
            // as the detail text that setPlanInfo may override.
            setPlanInfo(
                mUserInfoData!!,
                mUserInfoData!!.protectionMessage,
                mUserInfoData!!.desc,
                R.color.common_desc_normal_color
            )
            // The free-tier dialog appears only while the free tier has not been received and the
            // server asks for a reminder. Its main button claims the free plan, and its bottom
            // button opens CloudSaveFragment.
            if (!mUserInfoData!!.tierReceive && mUserInfoData!!.shouldReminder) {
                if (context != null) {
                    PurchaseNewDialog(context!!)
                        .setClickListener(DialogInterface.OnClickListener { dialog, _ ->
                            mineViewModel!!.getFreeVip(activity)
                            dialog.dismiss()
                        })
                        .setOnBottomClick(DialogInterface.OnClickListener { dialog, _ ->
                            jumpToPage(CloudSaveFragment())
                            dialog.dismiss()
                        })
                        .show()
                }
            }
            // The AI assistant entry is visible only to VIP users.
            viewHolder.setAiAssistentVisable(mUserInfoData != null && mUserInfoData!!.vip)
        })
        // Both RxBus subscriptions are keyed to this fragment and released together by
        // unregister(this) in onDestroy.
        RxBus.getDefault()
            .subscribe(this, "REFRESH_DEVICE_LIST", object : RxBus.Callback<Any>() {
                override fun onEvent(o: Any) {
                    if (mineViewModel != null) {
                        mHadShownDialog = false
                    }
                }
            })
        // Uses the app's top activity rather than this fragment's activity, because the event can
        // fire from another screen.
        RxBus.getDefault()
            .subscribe(this, "CLICK_GO_BUY", object : RxBus.Callback<Any>() {
                override fun onEvent(any: Any) {
                    LogUtils.d(TAG, "onEvent CLICK_GO_BUY")
                    val currentActivity: Activity =
                        com.belvovia.common.utils.Utils.getTopActivityOrApp() as Activity
                    // When VIP info should not be shown, a PurchaseDialog offers the free plan.
                    // Otherwise the purchase flow runs, but only if the top activity is a
                    // BaseActivity.
                    if (!AppFuntionHelper.shouldShowVipInfo()) {
                        PurchaseDialog(currentActivity)
                            .setClickListener(DialogInterface.OnClickListener { _, _ ->
                                if (mineViewModel != null) {
                                    mineViewModel!!.getFreeVip(currentActivity)
                                }
                            })
                            .setHideRemind(true)
                            .show()
                    } else if (currentActivity is BaseActivity) {
                        onGoToPurchaseClick(currentActivity as BaseActivity)
                    }
                }
            })
    }

    fun dealLocalGooglePurchase() {
        if (mineViewModel != null) {
            mineViewModel!!.queryLocalGooglePurchase(activity)
        }
    }

    /**
     * Both shared LiveData instances are replaced with fresh empty ones, so a later fragment does
     * not receive stale plan or payment state.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppUtils.unregisterAppStatusChangedListener(this)
        RxBus.getDefault().unregister(this)
        PayViewModel.sUserInfo = MutableLiveData()
        PayViewModel.mPayResultState = MutableLiveData()
    }

    /**
     * Shows at most one server-driven notification dialog. notifyType 0 means no dialog; 1 shows a
     * purchase prompt and 2 shows a prompt that switches HomeActivity to index 1002. Each type is
     * gated by its own SharePreManager flag, and both buttons of each dialog set a flag so the
     * prompt is suppressed afterwards.
     */
    fun chechNotification() {
        if (mUserInfoData!!.notifyType == 0) {
            return
        }
        if (mHadShownDialog) {
            return
        }
        if (mDialog != null && mDialog!!.isShowing) {
            return
        }
        LogUtils.df(
            TAG,
            "chechNotification show dialog is Vip: %s",
            mUserInfoData!!.vip
        )
        // An empty popupMessage becomes "" so Html.fromHtml always receives a string.
        val tips: String =
            if (TextUtils.isEmpty(mUserInfoData!!.popupMessage)) "" else mUserInfoData!!.popupMessage
        when (mUserInfoData!!.notifyType) {
            1 -> {
                // The dialog is skipped while shouldShownOverDay is false. Both of its buttons
                // call setShownOverDay(true).
                if (!SharePreManager.getInstance(context).shouldShownOverDay()) {
                    return
                }
                mDialog = CommonCornerDialog(requireContext())
                    .setTitleText(Html.fromHtml(tips))
                    .enableClose()
                    .setCancelOutside(false)
                    .setLeftText(R.string.no_tip)
                    .setRightText(R.string.payment_to_buy)
                    .setLeftClickListener {
                        SharePreManager.getInstance(context).setShownOverDay(true)
                    }
                    .setRightClickListener {
                        SharePreManager.getInstance(context).setShownOverDay(true)
                        val activity: BaseActivity? =
                            requireActivity() as? BaseActivity
                        if (activity != null) {
                            onGoToPurchaseClick(activity)
                        }
                    }
                mDialog!!.show()
                mHadShownDialog = true
            }
            2 -> {
                // The dialog is gated by shouldShownProtection, and both buttons record
                // setShownVipChange(true).
                if (!SharePreManager.getInstance(context).shouldShownProtection()) {
                    return
                }
                mDialog = CommonCornerDialog(requireContext())
                    .setTitleText(Html.fromHtml(tips))
                    .enableClose()
                    .setCancelOutside(false)
                    .setLeftText(R.string.no_tip)
                    .setRightText(R.string.payment_download_it)
                    .setLeftClickListener(View.OnClickListener {
                        SharePreManager.getInstance(context).setShownVipChange(true)
                    })
                    .setRightClickListener(View.OnClickListener {
                        SharePreManager.getInstance(context)
                            .setShownVipChange(true)
                        HomeActivity.jumpAndSelectIndex(context, 1002)
                    })
                mDialog!!.show()
                mHadShownDialog = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view holder is bound to the inflated view with the current tenant id before any of
        // its setters are used below.
        viewHolder.onCreate(requireContext(), view, A4xContext.getInstance().getmTenantId())
        zenDeskViewModel = ViewModelHelper.get(ZenDeskViewModel::class.java, this)
        // The initial FAQ dot comes from the value cached in SPUtils. hasNewReplayLiveData can
        // later replace it.
        val hadFAQRedPoint: Boolean =
            SPUtils.getInstance(MyApp.getInstance().applicationContext)
                .getBoolean("KEY_ZEN_DESK_RED_POINT_VISIABLE")
        viewHolder.setFAQRedPoint(if (hadFAQRedPoint) View.VISIBLE else View.GONE)
        viewHolder.setOnItemClickListener(this)

        // Updates that arrive while the view is not exactly RESUMED are dropped. When the value is
        // non-null, both the FAQ dot here and the mine-tab dot in HomeActivity are updated.
        zenDeskViewModel!!.hasNewReplayLiveData.observe(getViewLifecycleOwner(), Observer {
            if (getViewLifecycleOwner().lifecycle.currentState
                    .compareTo(Lifecycle.State.RESUMED) != 0
            ) {
                return@Observer
            }
            if (it != null) {
                val visibility: Int = if (it) View.VISIBLE else View.GONE
                viewHolder.setFAQRedPoint(visibility)
                (activity as HomeActivity?)!!.setMineRedViible(visibility)
            }
        })
        zenDeskViewModel!!.identityLiveData.observe(
            getViewLifecycleOwner(),
            Observer { typeStateLiveData ->
                if (getViewLifecycleOwner().lifecycle.currentState
                        .compareTo(Lifecycle.State.RESUMED) != 0
                ) {
                    return@Observer
                }
                // A failed identity lookup shows a timeout toast only for user-started requests
                // (FEEDBACK or HELP_CENTER), not for INIT_ONLY. Once Zendesk is INITED, the
                // pending request type decides the next step.
                when (typeStateLiveData.second) {
                    ZenDeskViewModel.State.GET_INDETITY_FAILED -> if (typeStateLiveData.first === ZenDeskViewModel.Type.FEEDBACK
                        || typeStateLiveData.first === ZenDeskViewModel.Type.HELP_CENTER
                    ) {
                        ToastUtils.showShort(R.string.request_timeout_and_try)
                    }

                    ZenDeskViewModel.State.INITED -> {
                        if (typeStateLiveData.first != null) {
                            when (typeStateLiveData.first) {
                                ZenDeskViewModel.Type.FEEDBACK -> zenDeskViewModel!!.getFeedbackHistory(
                                    context
                                )

                                ZenDeskViewModel.Type.HELP_CENTER -> ZendeskManager.getInstance()
                                    .showHelpCenter(activity)

                                ZenDeskViewModel.Type.INIT_ONLY -> zenDeskViewModel!!.hasNewReplay()
                                else -> {}
                            }
                        }
                    }

                    else -> {}
                }
            })
        // This runs after the identityLiveData observer is attached, so its INITED result reaches
        // the INIT_ONLY branch, which then checks for new replies.
        zenDeskViewModel!!.getIdentity(ZenDeskViewModel.Type.INIT_ONLY)
        // Receives the feedback history requested from the FEEDBACK branch. A null list means
        // failure and shows a toast; an empty list starts a new question flow with "FIRST"; a
        // non-empty list opens the history screen.
        zenDeskViewModel!!.feedbackLiveData.observe(getViewLifecycleOwner(), Observer { requests ->
            if (getViewLifecycleOwner().lifecycle.currentState
                    .compareTo(Lifecycle.State.RESUMED) != 0
            ) {
                return@Observer
            }
            if (requests == null) {
                ToastUtils.showShort(R.string.request_timeout_and_try)
            } else if (requests.isEmpty()) {
                SelectionQuestionActivity.toSelectionQuestionActivity(
                    requireContext(),
                    "FIRST"
                )
            } else {
                FeedbackHistoryActivity.toFeedbackHistoryActivity(context, false)
            }
        })
        // Requests plan data once the view exists; the result arrives via the sUserInfo observer.
        planInfo()
    }

    /**
     * The Alexa entry needs both app support and the stored linkage flag.
     */
    private fun checkShowLinkage() {
        viewHolder.setShowAlexaItem(
            AppFuntionHelper.supportAlexa() && SharePreManager.getInstance(
                context
            ).appLinkageShow
        )
    }

    private fun planInfo() {
        mineViewModel!!.getUserVipPlanInfo()
    }

    /**
     * Example: a VIP with an empty desc and endTime 1700000000 has that value multiplied by 1000,
     * formatted by formatYearDay into R.string.terminated_day, and shown. With endTime 0, or for a
     * non-VIP user, the text is "" and the row stays GONE. A non-empty desc is shown as is.
     */
    fun setPlanInfo(bean: UserVipResponse.DataBean, name: String, desc: String?, color: Int) {
        val content: String
        var visibility: Int = View.GONE
        if (bean.vip) {
            if (!TextUtils.isEmpty(desc)) {
                content = desc!!
                visibility = View.VISIBLE
            } else {
                if (bean.endTime <= 0) {
                    content = ""
                } else {
                    content = getString(R.string.terminated_day, TimeUtils.formatYearDay(bean.endTime * 1000))
                    visibility = View.VISIBLE
                }
            }
        } else {
            content = ""
        }
        viewHolder.setVipInfo(name, content, color, visibility)
    }

    //刷新个人中心数据
    override fun onResume() {
        super.onResume()
        updateUserInfo()
        // Reply checks run only after Zendesk initialization has succeeded. Before that, the
        // INIT_ONLY path in onViewCreated covers them.
        if (ZenDeskViewModel.initSuccess) zenDeskViewModel!!.hasNewReplay()
        setAppUpdateRedPointVisibility()
    }

    /**
     * Refreshes everything the tab shows, and the Alexa item too, each time the fragment becomes
     * visible.
     */
    override fun onVisible() {
        super.onVisible()
        planInfo()
        updateUserInfo()
        checkShowLinkage()
        if (ZenDeskViewModel.initSuccess) zenDeskViewModel!!.hasNewReplay()
        setAppUpdateRedPointVisibility()
    }

    /**
     * Compares the cached latest-version response with the installed version code. For example,
     * apkId 120 against code 118 shows the dot, while equal values hide it. With no cached entry,
     * the dot is left as it was.
     */
    private fun setAppUpdateRedPointVisibility() {
        val cacheBean =
            CacheDoubleUtils.getInstance(true).getSerializable("CACHE_APP_LAST_VERSION")
        if (cacheBean != null) {
            val bean = cacheBean as GetLastAppResponse.DataBean
            if (bean.apkId > AppUtils.getAppVersionCode()) {
                viewHolder.setRedPointVisible(View.VISIBLE)
            } else {
                viewHolder.setRedPointVisible(View.INVISIBLE)
            }
        }
    }

    /**
     * Shows the account, or the phone number when the account is empty. If no user is logged in or
     * the user is null, the view is not touched.
     */
    private fun updateUserInfo() {
        if (AccountManager.getInstance().isLogin) {
            val user: UserBean? = AccountManager.getInstance().user
            if (user != null) {
                viewHolder.setUserInfo(
                    user.name,
                    if (TextUtils.isEmpty(user.account)) user.phone else user.account
                )
            }
        }
    }

    override fun onVisibleFragmentResume() {
        super.onVisibleFragmentResume()
        updateUserInfo()
        planInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Registered through AppUtils in onCreate. Returning to the foreground reloads plan data.
     */
    override fun onForeground() {
        if (mineViewModel != null) {
            planInfo()
        }
    }

    /**
     * Clearing this lets chechNotification show a dialog again after the app comes back.
     */
    override fun onBackground() {
        mHadShownDialog = false
    }

    /**
     * pos is an item id reported by the view holder, not a list index.
     */
    override fun onClickListener(view: View, pos: Int) {
        when (pos) {
            1001 -> jumpToActivity(DeviceManagerActivity::class.java)
            1002 -> {
                val intent = Intent()
                intent.putExtra("EXTRA_IS_FLOW_REGISTER", false)
                ScanQrCodeOtherActivity.startShareQr(requireContext(), intent)
            }

            1003 -> jumpToActivity(LanguageSettingActivity::class.java)
            1004 -> jumpToActivity(LocationManagerActivity::class.java)
            // The null check on context avoids launching LinkageActivity from a detached fragment.
            1011 -> {
                if (getContext() != null) {
                    getContext()!!.startActivity(
                        Intent(
                            getContext(),
                            LinkageActivity::class.java
                        )
                    )
                }
            }

            1009 -> {
                val activity: BaseActivity? =
                    requireActivity() as? BaseActivity
                if (activity != null) {
                    onGoToPurchaseClick(activity)
                }
            }

            1008 -> jumpToActivity(AccountSettingActivity::class.java)
            1007 -> jumpToActivity(AboutActivity::class.java)
            // Help center: a toast is shown when offline. The isItron branch opens a fixed web
            // page instead. Otherwise Zendesk opens at once if it is initialized; if not, it first
            // requests an identity, and the HELP_CENTER branch of the identity observer opens it.
            1006 -> {
                if (!NetworkUtil.isConnected(MyApp.getInstance().applicationContext)) {
                    ToastUtils.showShort(R.string.network_unavailable_and_try)
                } else if (AppFuntionHelper.isItron()) {
                    JumpUtils.toWebViewActivity(
                        requireActivity(),
                        getString(R.string.help_center),
                        "https://help.example/nz/en/articles001"
                    )
                } else {
                    if (ZenDeskViewModel.initSuccess) {
                        ZendeskManager.getInstance().showHelpCenter(activity)
                    } else {
                        zenDeskViewModel!!.getIdentity(ZenDeskViewModel.Type.HELP_CENTER)
                    }
                }
            }

            // Feedback: when Zendesk is initialized, stored request history decides between the
            // history screen and a "FIRST" question flow. Otherwise an identity request is made,
            // and feedbackLiveData makes the same choice once history is loaded.
            1056 -> {
                if (!NetworkUtil.isConnected(MyApp.getInstance().applicationContext)) {
                    ToastUtils.showShort(R.string.network_unavailable_and_try)
                    return
                }
                if (ZenDeskViewModel.initSuccess) {
                    if (ZenDeskRequestManager.getInstance().hasRequestHistory()) {
                        FeedbackHistoryActivity.toFeedbackHistoryActivity(context, false)
                    } else {
                        SelectionQuestionActivity.toSelectionQuestionActivity(
                            requireContext(), "FIRST"
                        )
                    }
                } else {
                    zenDeskViewModel!!.getIdentity(ZenDeskViewModel.Type.FEEDBACK)
                }
            }

            2014 -> {
                startActivity(Intent(context, AiAssistantActivity::class.java))
            }
        }
    }

    private fun showDiffView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
            LogUtils.d(TAG, "no permission")
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + requireActivity().packageName)
            )
            startActivityForResult(
                intent,
                OVERLAY_PERMISSION_REQ_CODE
            )
        } else {
            GlobalViewTest.get()
                .showWindow(requireActivity())
        }
    }

    /**
     * Order of checks: the Askari build opens its own comparison screen by class name and stops
     * there. Without a network only a toast is shown, and without plan data nothing happens.
     * Non-VIP users get TierContrastActivity with the buy button shown, while VIP users get
     * CloudSaveFragment.
     */
    internal fun onGoToPurchaseClick(activity: BaseActivity) {
        if (AppFuntionHelper.isAskariApp()) {
            val intent = Intent()
            intent.setClassName(
                if (getContext() != null) requireContext().packageName else "",
                "com.ai.askari.TierAskariContrastActivity"
            )
            activity.startActivity(intent)
            return
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showShort(R.string.phone_no_net)
            return
        }
        if (mUserInfoData != null) {
            if (!mUserInfoData!!.vip) {
                val intent: Intent = Intent(getContext(), TierContrastActivity::class.java)
                intent.putExtra("HIDE_BUY_BUTTON", false)
                activity.startActivity(intent)
            } else {
                activity.jumpToPage(CloudSaveFragment())
            }
        }
    }

    /**
     * Request code that links the overlay-permission request to the check in onActivityResult.
     */
    private val OVERLAY_PERMISSION_REQ_CODE: Int = 12234

    /**
     * On API 23 and above, a result for the overlay request shows a toast if permission is still
     * missing; otherwise it shows the GlobalViewTest window.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
                if (!Settings.canDrawOverlays(getContext())) {
                    ToastUtils.showShort("请打开权限")
                } else {
                    GlobalViewTest.get()
                        .showWindow(requireActivity())
                }
            }
        }
    }
}
