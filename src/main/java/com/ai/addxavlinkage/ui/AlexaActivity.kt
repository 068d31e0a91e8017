/*
 * Shows the user's Alexa-related cameras in a list, or an empty or error state with a button to
 * start Alexa account linking. initView gets the ViewModels, requests the device list and shows a
 * loading dialog. The observers in addListeners then fill the shared devices list that backs the
 * adapter. Tapping a row's upgrade button asks for that device's codec to be switched to h264.
 * When the switch succeeds, the list is requested again and rebuilt by the same observer.
 * bindAlexa asks for login parameters and hands the URLs it parses out to ADDXAvlinkage.
 */
package com.ai.addxavlinkage.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvovia.common.utils.SizeUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addxavlinkage.ADDXAvlinkage
import com.ai.addxavlinkage.utils.RvSupportAlexaDevicesAdapter
import com.ai.addxavlinkage.viewmodel.AccountViewModel
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.MineViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.zendesk.ZendeskManager
import com.ai.addxsettings.ui.DeviceVersionInfoActivity
import com.ai.addxsettings.view.CustomerRecycleView
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.alibaba.fastjson.JSON
import com.example.addxavlinkage.R
import com.handmark.pulltorefresh.library.PullToRefreshBase

/**
 * 支持Alexa的设备列表
 */
class AlexaActivity : BaseToolBarActivity() ,BaseQuickAdapter.OnItemChildClickListener{
    override fun getToolBarTitle(): String {
        return getString(R.string.amazon_alexa)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_alexa_settings
    }
    private lateinit var mMineViewModel: MineViewModel
    private lateinit var mViewModel: DeviceConfigViewModel
    private lateinit var adapter: RvSupportAlexaDevicesAdapter
    /**
     * The adapter receives this same list through setNewData, so clearing and refilling it changes
     * what is shown; onItemChildClick reads serial numbers from it by row position.
     */
    private lateinit var devices: ArrayList<DeviceBean>
    private lateinit var mAccountViewModel: AccountViewModel
    override fun initView() {
        super.initView()
        mMineViewModel = ViewModelHelper.get(MineViewModel::class.java, this)
        mViewModel = ViewModelHelper.get(DeviceConfigViewModel::class.java, this)
        mAccountViewModel = ViewModelHelper.get(AccountViewModel::class.java, this)
        // The loading dialog shown next is dismissed by the mSupportAlexaDevices observer.
        mMineViewModel.getSupportAlexaDevices()
        showLoadingDialog()
        // Pull-to-refresh is turned off, so the list only refreshes through explicit
        // getSupportAlexaDevices calls.
        findViewById<CustomerRecycleView>(R.id.crv_support_devices)
            .setMode(PullToRefreshBase.Mode.DISABLED)
        val rvSupportDevices = findViewById<CustomerRecycleView>(R.id.crv_support_devices)
            .refreshableView
        rvSupportDevices.layoutManager = LinearLayoutManager(context)
        devices = ArrayList<DeviceBean>()
        adapter = RvSupportAlexaDevicesAdapter(R.layout.item_device_supportalexa)
        adapter.setContext(this)
        adapter.onItemChildClickListener = this
        rvSupportDevices.adapter = adapter
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<TextView>(R.id.tv_bind_alexa).setOnClickListener {
            bindAlexa()
        }
        mMineViewModel.mSupportAlexaDevices.observe(this) {
            dismissLoadingDialog()
            when (it.first) {
                // Both error states map to show(0), which keeps the default empty text and shows
                // the bind button.
                RxViewModel.State.ERROR -> show(0)
                RxViewModel.State.NET_ERROR -> show(0)
                RxViewModel.State.SUCCESS -> {
                    // If neither map carries an alexa list at all, the no-linked-account tip is
                    // shown.
                    if (null==it.second.platformLinkedDevicesMap?.alexa&&null==it.second.firmwareNotSupportDeviceInfoMap?.alexa) {
                        show(1)
                        return@observe
                    }
                    // This catches lists that exist but are empty: for example, a null linked list
                    // and an empty unsupported list fail the check above but match here, so
                    // show(2) runs.
                    if ((it.second.platformLinkedDevicesMap?.alexa?.size ?: 0) < 1&&(it.second.firmwareNotSupportDeviceInfoMap?.alexa?.size ?: 0) < 1) {
                        show(2)
                        return@observe
                    }
                    // Clearing first keeps entries from being duplicated when the list is fetched
                    // again after a codec switch.
                    if (devices.size > 0) {
                        devices.clear()
                        adapter.notifyDataSetChanged()
                        dismissLoadingDialog()
                    }
                    // Linked devices are added first and firmware-unsupported ones after them,
                    // which sets the row order.
                    if (null!= it.second.platformLinkedDevicesMap?.alexa)
                    devices.addAll(it.second.platformLinkedDevicesMap?.alexa!!)
                    if (null!= it.second.firmwareNotSupportDeviceInfoMap?.alexa)
                    devices.addAll(it.second.firmwareNotSupportDeviceInfoMap?.alexa!!)
                    val layout : ViewGroup.LayoutParams = findViewById<CardView>(R.id.cd_alexa).layoutParams
                    findViewById<CardView>(R.id.cd_alexa).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                    // 列表最多可显示的行数（每行50dp）
                    val tempHeight: Double = (SizeUtils.px2dp(SizeUtils.getScreenHeight(context)) - 185) / 50.0
                    // tempHeight is the number of 50dp rows that fit in the screen height minus
                    // 185dp. On a 785dp screen that is (785-185)/50 = 12. With 15 devices the card
                    // is capped at 12 rows; with 5 devices it is exactly 5 rows high.
                    if (devices.size > tempHeight) {

                        layout.height =
                            (Math.floor(tempHeight) * SizeUtils.dp2px(50f)).toInt()
                    } else {

                        layout.height = devices.size * SizeUtils.dp2px(50f)
                    }
                    findViewById<CardView>(R.id.cd_alexa).layoutParams = layout

                    adapter.setNewData(devices)

                }
                RxViewModel.State.LOADING -> TODO()
                null -> {}
            }
        }
        // On success the devices are fetched again, and that observer dismisses the loading
        // dialog. On failure the dialog is dismissed here and a toast asks the user to retry.
        mViewModel.mCodeSwitchData.observe(this) {
            when(it.second){
                RxViewModel.State.NET_ERROR, RxViewModel.State.ERROR -> {
                    dismissLoadingDialog()
                    ToastUtils.showShort(R.string.open_fail_retry)
                }
                RxViewModel.State.SUCCESS -> {
                    mMineViewModel.getSupportAlexaDevices()
                }
                else -> {}
            }
        }

        // The version info page opens only when the first flag is true and a device bean came
        // back.
        mMineViewModel.mSingleDeviceData.observe(this){
            dismissLoadingDialog()
            val deviceBean = it.second
            if (it.first && null != deviceBean) {
                DeviceVersionInfoActivity.startNeedOtaCheck(this, deviceBean)
            }
        }
    }

    /**
     * 跳转Alexa的授权页面
     */
    private fun bindAlexa() {
        showLoadingDialog()
        var alexaAppSkillLinkUrl=""
        // The returned LiveData carries a state and a JSON string whose loginParams object holds
        // lwaLoginUrl and alexaAppSkillLinkUrl.
        val data = ADDXAvlinkage.get().bindAlexa("vicoo","amazon",null,mAccountViewModel)
        data?.observe(this) {
            dismissLoadingDialog()
            when (it.first) {
                AccountViewModel.State.SUCCESS -> {
                    val jsonObject = JSON.parseObject(it.second)
                    var loginParams = jsonObject.get("loginParams")
                    // loginParams is turned back into a string and parsed again so the two URL
                    // fields can be read from it.
                    var json = JSON.parseObject(java.lang.String.valueOf(loginParams))
                    var lwaLoginUrl = json.get("lwaLoginUrl")
                    alexaAppSkillLinkUrl=json.get("alexaAppSkillLinkUrl").toString()
                    ADDXAvlinkage.get().openAlexaAppToAppUrl(this, alexaAppSkillLinkUrl, lwaLoginUrl.toString())
                }
                else -> {}
            }

        }
    }

    /**
     * 获取单个设备信息，结果返回后进入设备版本信息页
     */
    fun getDevices(sn:String) {
        // The result comes through the mSingleDeviceData observer, which dismisses this dialog.
        showLoadingDialog()
        mMineViewModel.getSingleDevice(sn)
    }
    /**
     * type 0 is an error, 1 means no linked account and 2 means no supported camera. Types 0 and 1
     * also show the bind button and tv_empty1; type 2 only changes the text.
     */
    fun show(type : Int){
        if (type==1){
            findViewById<TextView>(R.id.tv_empty).text=getString(R.string.not_account_alexa_tips1)
        }
        if (type==2){
            findViewById<TextView>(R.id.tv_empty).text=getString(R.string.nocamera_spt_alexa)
        }else{
            findViewById<TextView>(R.id.tv_bind_alexa).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_empty1).visibility=View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_empty).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.iv_empty).visibility=View.VISIBLE
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id){
            R.id.tv_alexa_upgrade->{
                showLoadingDialog()
                // Sends the serial number of the clicked row, together with the h264 codec name,
                // to updateDefaultCodec.
                mViewModel.updateDefaultCodec(devices.get(position).serialNumber, h264)
            }
        }
    }

    override fun initToolBar() {
        super.initToolBar()
        // The right-hand text opens Zendesk help articles with a fixed article id; the left button
        // closes the screen.
        myToolBar.setTitle(getToolBarTitle())
            .setRightText(R.string.help_center)
            .setOnRightClickListener { v ->
                ZendeskManager.getInstance().showArticles(
                    this@AlexaActivity,
                    4405692948505
                )
            }
            .setOnLeftClickListener { v -> finish() }
    }
    /**
     * The codec name that the upgrade button sends for a device.
     */
    private val h264 = "h264"
}
