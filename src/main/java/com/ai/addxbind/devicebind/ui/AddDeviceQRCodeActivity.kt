/*
 * Shows a QR code for a camera to scan and waits for the bind to be confirmed. The code arrives
 * from DeviceBindViewModel as a Base64 image plus an operation id. Each resume clears the cached
 * codes and requests a new-style code. Unless AppFuntionHelper.isCustomAppExcludeDzees() is true,
 * mHandler then switches between new and old codes every 25 seconds. The stored operation ids are
 * joined by getOptionId() and handed to GlobalBindViewModel's bind check, whose success callback
 * opens ConnResultActivity. A 180-second timeout, a manual entry shown after 50 seconds and a
 * no-network overlay all lead to the failure page, and tracking fields collect in countlyInfo
 * until stop, success or a manual failure click.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belvovia.common.ui.CustomScrollView
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.response.CheckBindResponse
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.withBindCommon
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.zendesk.FeedbackActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.view.CustomViewPager
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxvideo.track.other.TrackManager
import com.base.resmodule.view.MyToolBar
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

/**
 * GlobalBindViewModel reports bind results through DeviceCheckListener between onStart and onStop.
 * NetStateChangeHelper reports connectivity from initView until onDestroy.
 */
class AddDeviceQRCodeActivity : BaseToolBarActivity(), GlobalBindViewModel.DeviceCheckListener,
    NetStateChangeHelper.NetStateChangeListener {

    private lateinit var mDeviceBindViewModel: DeviceBindViewModel
    /**
     * An empty first slot means no new-style code is held. isNewInited and getOptionId test only
     * that slot, and clearQrCodeInfos replaces the whole array with two empty strings.
     */
    private var mNewOptionId: Array<String> = arrayOf("", "") // 存储operationId和二维码
    /**
     * Filled only from results whose isNewQr is false, and tested by isOldInited in the same way
     * as the new-style array.
     */
    private var mOldOptionId: Array<String> = arrayOf("", "") // 存储operationId和二维码
    /**
     * Read lazily so the intent exists when first used. A missing extra becomes an empty string,
     * which is still sent to getSimpleQrImage and startBindCheck.
     */
    private val wifiName by lazy {
        intent.getStringExtra("WIFI_SSID") ?: ""
    }
    private val wifiPwd by lazy {
        intent.getStringExtra("WIFI_PASSWORD") ?: ""
    }
    /**
     * Carries only the 25-second alternating refresh. removeCallbacksAndMessages(null) in
     * requestInfo, onPause and onBindSuccess drops every pending refresh at once.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * The ViewStub is inflated on first access only, and later reads return the same view.
     * onStart, onNetDisconnected and onNetConnected toggle its visibility.
     */
    private val mNetDialog: View by lazy {
        val view = findViewById<ViewStub>(R.id.layout_dialog_no_root).inflate()
        view.findViewById<View>(R.id.tv_next).setOnClickListener {
            // The overlay is dismissed only when both network checks pass; otherwise the tap does
            // nothing.
            if (NetworkUtils.isNetworkAvailable(view.context)
                && NetworkUtils.isNetSystemUsable(view.context)
            ) {
                mNetDialog.visibility = View.INVISIBLE
                // Requests the style still missing. For example, if a new-style code is cached,
                // isNewInited() is true and requestInfo(false) fetches the old one.
                requestInfo(!isNewInited())
            }
        }
        val title_text = view.findViewById<TextView>(R.id.title_text);
        title_text.setText(R.string.scan_the_qr_code)
        view.findViewById<MyToolBar>(R.id.my_tool_bar)
            .setBgColor(Color.WHITE)
            .setLeftDrawable(com.ai.addxbase.R.mipmap.ic_arrow_black)
            .setRightShowDrawable(false)
            .setOnLeftClickListener {
                finish()
            }
            .also {
                BindJumpUtils.setChatInfoIfNeed(it, "scan_QR_code")
            }
        view
    }
    companion object {
        /**
         * Shared by every instance for the life of the process, and never reset here. Once it
         * reaches 1, the feedback entry appears with the delayed manual entry.
         */
        var tryCount = 0;
        /**
         * failType is stored under BIND_DEVICE_FAILED_TYPE; initView counts only values above zero
         * as a retry.
         */
        fun start(context: Context, failType: Int, wifiName: String, wifiPwd: String, wifiAuth: String) {
            val intent = Intent()
            intent.putExtra("BIND_DEVICE_FAILED_TYPE", failType)
            intent.putExtra("WIFI_SSID", wifiName)
            intent.putExtra("WIFI_PASSWORD", wifiPwd)
            intent.putExtra("WIFI_AUTH", wifiAuth)
            intent.setClass(context, AddDeviceQRCodeActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Keeps all extras of the caller's intent and only sets the target class.
         */
        fun start(context: Context, intent: Intent) {
            intent.setClass(context, AddDeviceQRCodeActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * These four heights are captured once, after the first layout, by
     * resetScrollViewHeight(true). Later resizes of auto_next compare against them.
     */
    var mViewPagerHeight = 0
    var mDotHeight = 0
    var mInitTotalHeight = 0
    var mAutoTextInitHeight = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_qr;
    }

    /**
     * Order matters here: countlyInfo is lateinit and must be assigned before the click handlers
     * or size probe read it. mDeviceBindViewModel must exist before addObservers runs.
     */
    override fun initView() {
        super.initView()
        NetStateChangeHelper.getInstance().addListener(this)
        window?.let {
            val attributes = it.attributes
            // Sets brightness to 0.8 on the 0–1 scale for this window only.
            attributes.screenBrightness = 0.8F
            it.attributes = attributes
        }
        // QRcode_type starts at 1 and is overwritten by requestInfo on every resume.
        countlyInfo = Countly().apply {
            QRcode_type = 1
            bind_code = DeviceViewModel.sBindCode
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mDeviceBindViewModel = ViewModelHelper.get(DeviceBindViewModel::class.java, this);
        myToolBar.also {
            BindJumpUtils.setChatInfoIfNeed(it, "scan_QR_code")
        }
        addObservers()
        // The default of -1 means a missing extra never counts as a retry.
        if (intent.getIntExtra("BIND_DEVICE_FAILED_TYPE", -1) > 0) {
            tryCount++
        }
        // The manual route reports the click with the current QR fields, then opens the failure
        // page with isTimeout false.
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            TrackManager.get().getSegmentation(TrackManager.Bind.ADDCAMERA_QRCODE_FAILED_CLICK)
                .withBindCommon()
                .apply {
                    put("QRcode_type", countlyInfo.QRcode_type)
                    put("bind_code", countlyInfo.bind_code)
                    put("QRcode_size", countlyInfo.QRcode_size)
                }
                .also {
                    TrackManager.get().reportEvent(it)
                }
            jumpToFailedPage()
        }
        findViewById<TextView>(R.id.feed_back_zendesk).setOnClickListener {
            toFeedbackPage()
        }
        findViewById<CustomViewPager>(R.id.view_pager).run {
            this.adapter = MyAdapter(context)
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Page 0 highlights dot_1; any other page highlights dot_2.
                    selectDot(position == 0)
                }
            })
            // Touch down stops the automatic page flip, and release or cancel restarts it 6
            // seconds later. Returning false lets the pager still handle the swipe.
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {

                        MotionEvent.ACTION_DOWN -> {
                            findViewById<CustomViewPager>(R.id.view_pager).removeCallbacks(
                                mDotRunnable
                            )
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            findViewById<CustomViewPager>(R.id.view_pager).postDelayed(
                                mDotRunnable,
                                6 * 1000L
                            )
                        }
                    }
                    return false
                }

            })
        }
        // 二维码的物理宽度(毫米)
        findViewById<ImageView>(R.id.qr_code).post {
            // Posting defers the read until layout, so measuredWidth is no longer zero.
            findViewById<ImageView>(R.id.qr_code).apply {
                val width = measuredWidth
                val xdpi = resources.displayMetrics.xdpi
                // Converts pixels to millimetres and truncates. For example, 400 px at an xdpi of
                // 400 gives 400 × 25.4 / 400 = 25.4, stored as 25.
                countlyInfo.QRcode_size = (width * 25.4 / xdpi).toInt()
            }
        }
        selectDot(true)
        // Starts the self-reposting flip loop in mDotRunnable.
        findViewById<CustomViewPager>(R.id.view_pager).postDelayed(mDotRunnable, 6 * 1000L)

        resetScrollViewHeight(true)
    }

    fun toFeedbackPage() {
        // Request code 1005; onActivityResult here only calls super.
        startActivityForResult(Intent(activity, FeedbackActivity::class.java),1005,)
    }

    /**
     * The nested posts wait until both the content and the scroll view have been laid out. If the
     * scroll view is taller than the initial content, auto_next is stretched to fill the rest;
     * otherwise it returns to its initial height. For example, scroll 1800, pager 900 and dots 40
     * give auto_next a height of 860.
     */
    private fun resetScrollViewHeight(init: Boolean = false) {
        findViewById<LinearLayout>(R.id.scroll_content).post {
            findViewById<CustomScrollView>(R.id.scroll_qr).post {
                if (init) {
                    // Only the first call records baselines, so later calls measure against the
                    // original layout.
                    mAutoTextInitHeight = findViewById<TextView>(R.id.auto_next).measuredHeight
                    mViewPagerHeight = findViewById<CustomViewPager>(R.id.view_pager).measuredHeight
                    mDotHeight = findViewById<LinearLayout>(R.id.dot_container).measuredHeight
                    mInitTotalHeight = findViewById<LinearLayout>(R.id.scroll_content).measuredHeight
                }
                if (findViewById<CustomScrollView>(R.id.scroll_qr).measuredHeight > mInitTotalHeight) {
                    val restHeight =
                        (findViewById<CustomScrollView>(R.id.scroll_qr).measuredHeight - mViewPagerHeight - mDotHeight)
                    findViewById<TextView>(R.id.auto_next).height = restHeight
                } else {
                    findViewById<TextView>(R.id.auto_next).height = mAutoTextInitHeight
                }
            }
        }
    }

    /**
     * The selected dot gets the theme colour and the other dot gets the fixed ARGB value; exactly
     * one dot is highlighted at a time.
     */
    private fun selectDot(select1: Boolean) {
        findViewById<View>(R.id.dot_1).backgroundTintList =
            ColorStateList.valueOf(if (select1) resources.getColor(R.color.theme_color) else 0xFFF5F6FA.toInt())
        findViewById<View>(R.id.dot_2).backgroundTintList =
            ColorStateList.valueOf(if (!select1) resources.getColor(R.color.theme_color) else 0xFFF5F6FA.toInt())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onStart() {
        super.onStart()
        // Registered on every start and removed in onStop, so bind results arrive only while the
        // activity is visible.
        addBindCheckObserver()
        if (!NetworkUtils.isNetworkAvailable(this)
            || !NetworkUtils.isNetSystemUsable(this)
        ) {
            // The overlay is shown when either check fails.
            mNetDialog.visibility = View.VISIBLE
        }
        reportPageInfo(true)
    }

    private fun jumpToFailedPage(isTimeout: Boolean = false) {
        // getOptionId() may return null, and that null is passed on as is.
        ConnResultActivity.startFailedPage(this, getOptionId(), isTimeout)
    }

    private val mDotRunnable: Runnable = object : Runnable {
        override fun run() {
            // Toggles between page 0 and page 1, then reposts itself every 6 seconds.
            findViewById<CustomViewPager>(R.id.view_pager).currentItem =
                if (findViewById<CustomViewPager>(R.id.view_pager).currentItem > 0) 0 else 1
            findViewById<CustomViewPager>(R.id.view_pager).postDelayed(this, 6 * 1000L)
        }
    }


    override fun onStop() {
        super.onStop()
        removeBindCheckObserver()
        reportPageInfo(false)
    }

    /**
     * Cancelling pending messages first keeps a single 25-second chain alive. The retry button is
     * rebound each call so that it repeats the same style.
     */
    fun requestInfo(isNewQr: Boolean) {
        // 取消延迟刷新的消息队列
        mHandler.removeCallbacksAndMessages(null)
        // 二维码请求失败重试
        findViewById<ImageView>(R.id.retry_qr).visibility = View.GONE
        findViewById<ImageView>(R.id.retry_qr).setOnClickListener {
            requestInfo(isNewQr)
        }
        // Cable flow gives 2, new style gives 0 and old style gives 1; cable takes precedence over
        // isNewQr.
        countlyInfo.QRcode_type = when {
            ADDXBind.isInCableQRBindFlow -> 2
            isNewQr -> 0;
            else -> 1
        }
        // 区分线材二维码和接收器二维码
        if (ADDXBind.isInCableQRBindFlow) {
            // The check starts with whatever ids are already stored, and returns early if there
            // are none. The cable observer calls startBindCheckLooper again once the new id
            // arrives.
            mDeviceBindViewModel.getOptionIdForCableQR(ADDXBind.isInRebindFlow)
            startBindCheckLooper()
        } else if (isNewQr) {
            if (isNewInited()) {
                // A cached code is decoded and shown without a network request.
                val decodeBitmap: Bitmap = Base64.decode(mNewOptionId[1], Base64.DEFAULT).let {
                    BitmapFactory.decodeByteArray(it, 0, it.size)
                }
                findViewById<ImageView>(R.id.qr_code).setImageBitmap(decodeBitmap)
                startBindCheckLooper()
            } else {
                mDeviceBindViewModel.getSimpleQrImage(
                    wifiName,
                    wifiPwd,
                    true,
                    ADDXBind.isInRebindFlow,
                    DeviceViewModel.sBindCode
                )
            }
        } else {
            if (isOldInited()) {
                val decodeBitmap: Bitmap = Base64.decode(mOldOptionId[1], Base64.DEFAULT).let {
                    BitmapFactory.decodeByteArray(it, 0, it.size)
                }
                findViewById<ImageView>(R.id.qr_code).setImageBitmap(decodeBitmap)
                startBindCheckLooper()
            } else {
                mDeviceBindViewModel.getSimpleQrImage(
                    wifiName,
                    wifiPwd,
                    false,
                    ADDXBind.isInRebindFlow,
                    DeviceViewModel.sBindCode
                )
            }
        }

        // Alternates styles. For example, resume requests new at 0 s and old at 25 s; at 50 s the
        // cached new code is shown and the check runs with "old,new".
        if (!AppFuntionHelper.isCustomAppExcludeDzees()) {
            mHandler.postDelayed({
                LogUtils.d(TAG, "delay request " + !isNewQr)
                requestInfo(!isNewQr)
            }, 25000)

        }
    }


    /**
     * Entering starts the timed event. Leaving fills end_way with autoNext only if nothing set it
     * first, so "back" and "toFailedHelp" are kept.
     */
    private fun reportPageInfo(isEnter: Boolean) {
        val tm = TrackManager.get()
        if (isEnter) {
            tm.startEvent(TrackManager.Bind.ADDCAMERA_QRCODE_SHOW)
        } else {
            if (countlyInfo.end_way.isNullOrEmpty()) countlyInfo.end_way = "autoNext"
            tm.getSegmentation(TrackManager.Bind.ADDCAMERA_QRCODE_SHOW)
                .withBindCommon()
                .apply {
                    put("QRcode_type", countlyInfo.QRcode_type)
                    put("bind_code", DeviceViewModel.sBindCode)
                    put("end_way", countlyInfo.end_way)
                    put("get_result_count", countlyInfo.get_result_count)
                    put("QRcode_size", countlyInfo.QRcode_size)
                }
                .also {
                    tm.endEvent(it)
                }
        }
    }

    override fun clickBackButton(): Boolean {
        // Set before super so reportPageInfo in onStop sees it.
        countlyInfo.end_way = "back"
        return super.clickBackButton()
    }


    override fun onResume() {
        super.onResume()
        // The count restarts per visible session and is incremented by addBindCheckObserver.
        countlyInfo.get_result_count = 0
        // Every resume begins with the new-style code, since onPause cleared both caches.
        requestInfo(true)
        startTimeOutCounter()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the LiveData stops re-observation from replaying an old result; the observer
        // skips null. Emptying the arrays makes the next resume fetch fresh codes.
        clearQrCodeInfos()
        mHandler.removeCallbacksAndMessages(null)
        cancelTimeOutCounter()
    }

    /**
     * After 180 seconds without a bind, this records the end way and opens the failure page as a
     * timeout.
     */
    private val timeoutRunnable = Runnable {
        countlyInfo.end_way = "toFailedHelp"
        jumpToFailedPage(true)
    }

    private fun startTimeOutCounter() {
        // Posted on tv_next, so cancelTimeOutCounter must remove it from the same view.
        findViewById<TextView>(R.id.tv_next).postDelayed(timeoutRunnable, 180 * 1000L)//3分钟失败引导
    }

    private fun cancelTimeOutCounter() {
        findViewById<TextView>(R.id.tv_next).removeCallbacks(timeoutRunnable)
    }

    /**
     * Removing first leaves one observer on mGetSimpleQrData. A success fills the slot chosen by
     * isNewQr and starts the check; the !! operators throw if data, operationId or image is null.
     */
    private fun addObservers() {
        mDeviceBindViewModel.mGetSimpleQrData.removeObservers(this)
        mDeviceBindViewModel.mGetSimpleQrData.observe(this, Observer {
            if (it == null) return@Observer
            if (it.first === RxViewModel.State.SUCCESS) {
                val decodeBitmap: Bitmap = Base64.decode(it.second.data!!.image, Base64.DEFAULT).let {
                    BitmapFactory.decodeByteArray(it, 0, it.size)
                }
                findViewById<ImageView>(R.id.qr_code).setImageBitmap(decodeBitmap)
                if (it.second.isNewQr) {
                    mNewOptionId[0] = it.second.data!!.operationId!!;
                    mNewOptionId[1] = it.second.data!!.image!!;
                } else {
                    mOldOptionId[0] = it.second.data!!.operationId!!;
                    mOldOptionId[1] = it.second.data!!.image!!;
                }
                startBindCheckLooper();
            } else {
                LogUtils.e(TAG, "简单二维码生成失败");
                findViewById<ImageView>(R.id.retry_qr).visibility = View.VISIBLE
            }
        })
        // Cable results always fill the new-style slot, so getOptionId returns that id alone
        // unless an old id is also held.
        mDeviceBindViewModel.mBindCableOptionIdData.observe(this, Observer {
            if (it.first === RxViewModel.State.SUCCESS) {
                val decodeBitmap: Bitmap = Base64.decode(it.second.data.image, Base64.DEFAULT).let {
                    BitmapFactory.decodeByteArray(it, 0, it.size)
                }
                findViewById<ImageView>(R.id.qr_code).setImageBitmap(decodeBitmap)
                mNewOptionId[0] = it.second.data.operationId;
                mNewOptionId[1] = it.second.data.image;
                startBindCheckLooper();
            } else {
                LogUtils.e(TAG, "简单二维码生成失败");
                findViewById<ImageView>(R.id.retry_qr).visibility = View.VISIBLE
            }
        })
        // Posted once per initView and not cancelled in the shown code. After 50 seconds it
        // reveals the manual entry, shows feedback only when tryCount is at least 1, and re-fits
        // auto_next.
        findViewById<TextView>(R.id.tv_next).postDelayed({
            findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
            findViewById<TextView>(R.id.feed_back_zendesk).visibility = if (tryCount >= 1)View.VISIBLE else View.GONE
            resetScrollViewHeight(false)
        }, 50 * 1000L)//50秒后显示手动入口
    }

    private fun addBindCheckObserver() {
        GlobalBindViewModel.getInstance().addBinCheckObserver(this)
        mDeviceBindViewModel.mBindCheckStateData.observe(this,
            Observer<Pair<DeviceBindViewModel.BindState, CheckBindResponse.DataBean>> {
                // Counts every emitted check state, whatever its value.
                countlyInfo.get_result_count = countlyInfo.get_result_count + 1
            })

    }

    override fun onCheckSuccess(
        state: DeviceBindViewModel.BindState,
        data: CheckBindResponse.DataBean?
    ) {
        // The state is ignored, and success proceeds only when data and its opretionId are
        // non-null.
        data?.opretionId?.let { onBindSuccess(it) }
    }


    private fun onBindSuccess(opId: String) {
        // Stopping the timeout and refresh prevents a failure jump or a QR swap after success.
        cancelTimeOutCounter()
        mHandler.removeCallbacksAndMessages(null) //停止延迟刷新

        countlyInfo.end_way = "autoNext"
        TrackManager.get().getSegmentation(TrackManager.Bind.ADDCAMERA_QRCODE_SUCCEED)
            .withBindCommon()
            .apply {
                put("QRcode_type", countlyInfo.QRcode_type)
                put("bind_code", DeviceViewModel.sBindCode)
                put("end_way", countlyInfo.end_way)
            }
            .also {
                TrackManager.get().reportEvent(it)
            }
        ConnResultActivity.start(this, opId)
    }

    private fun removeBindCheckObserver() {
        GlobalBindViewModel.getInstance().removeObserver(this)
        mDeviceBindViewModel.mBindCheckStateData.removeObservers(this)
    }


    /**
     * Joins the stored ids. Old "a" and new "b" give "a,b"; only new "b" gives "b"; no ids give
     * null.
     */
    private fun getOptionId(): String? {
        var optionId: String? = null
        if (isOldInited()) {
            optionId = mOldOptionId[0]
            if (isNewInited())
                optionId += "," + mNewOptionId[0]
        } else {
            if (isNewInited())
                optionId = mNewOptionId[0]
        }
        return optionId
    }

    /**
     * Holds only when an old-style operation id is stored.
     */
    private fun isOldInited() = mOldOptionId[0].isNotEmpty()

    fun isNewInited() = mNewOptionId[0].isNotEmpty()

    private fun clearQrCodeInfos() {
        mDeviceBindViewModel.mGetSimpleQrData.setValue(null)
        mOldOptionId = arrayOf("", "")
        mNewOptionId = arrayOf("", "")
    }


    /**
     * Returns early when no id is held, so no check starts before a code has been received.
     */
    private fun startBindCheckLooper() {
        val optionId = getOptionId()
        if (TextUtils.isEmpty(optionId)) {
            return
        }
        GlobalBindViewModel.getInstance().startBindCheck(optionId, wifiName, wifiPwd)
    }

    /**
     * Page 0 shows an auto-playing guide image from a local mipmap, loaded through Fresco. Page 1
     * shows the text content. Each page is added to the container on creation and removed on
     * destroy.
     */
    class MyAdapter(var context: Context) : PagerAdapter() {
        /**
         * Works because instantiateItem returns the inflated view itself as the key.
         */
        override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        override fun getCount() = 2

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int) =
            if (position == 1) {
                LayoutInflater.from(context)
                    .inflate(R.layout.item_qr_code_content, container, false).also {
                        container.addView(it)
                    }
            } else {
                LayoutInflater.from(context)
                    .inflate(R.layout.item_qr_code_image, container, false).apply {
                        findViewById<SimpleDraweeView>(R.id.iv_guide_image)
                            .apply {
                                controller = Fresco.newDraweeControllerBuilder()
                                    .setUri(
                                        Uri.Builder()
                                            .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                                            .path(R.mipmap.scan_qr_code.toString()).build()
                                    )
                                    .setAutoPlayAnimations(true)
                                    .build()
                            }

                    }.also {
                        container.addView(it)
                    }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with addListener in initView.
        NetStateChangeHelper.getInstance().removeListener(this)
    }

    /**
     * Holds the tracking values: QRcode_type is 0, 1 or 2 as set in requestInfo, QRcode_size is in
     * millimetres, and end_way records how the page was left.
     */
    class Countly {
        var QRcode_type: Int? = null
        var bind_code: String? = null
        var end_way: String? = null
        var get_result_count: Int = 0
        var QRcode_size:Int = 0
    }
    private lateinit var countlyInfo: Countly

    override fun onNetDisconnected() {
        // The first call inflates the overlay stub.
        mNetDialog.visibility = View.VISIBLE
    }

    override fun onNetConnected(netType: Int) {
        if (NetworkUtils.isNetSystemUsable(this)) {
            mNetDialog.visibility = View.INVISIBLE
            // Re-requests only while resumed, so no fetch or refresh chain starts while paused.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) requestInfo(!isNewInited())
        } else {
            mNetDialog.visibility = View.VISIBLE
        }
    }

    override fun getToolBarTitle(): String {
        // An empty title; this screen's visible title is set on the no-network overlay.
        return ""
    }

}
