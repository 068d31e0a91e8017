/*
 * Lets the user choose whether a device encodes video as h264 or h265. initView reads the device
 * and the current choice from the intent and checks one of two choice items. Clicking the
 * unchecked item opens a confirm dialog, and confirming asks DeviceConfigViewModel to change the
 * default codec. The result comes back through mCodeSwitchData, which addListeners observes. On
 * success the checks swap and the new choice is posted on RxBus; on error a toast appears and both
 * items get state 2.
 */
package com.ai.addxsettings.ui

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.zendesk.ZendeskManager
import com.ai.addxsettings.R
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.blankj.rxbus.RxBus

class SwitchEncodeActivity : BaseToolBarActivity(), View.OnClickListener {

    private val h265: String = "h265"
    private val h264: String = "h264"

    private var device: DeviceBean? = null
    /**
     * Read only once, in initView; a later successful switch is posted on RxBus under the same 1/2
     * numbering and is not written back here.
     */
    private var mCurrent = 0
    /**
     * Assigned in initView, then used by the observer in addListeners and by the dialog's confirm
     * handler, so it must be set before either of them runs.
     */
    private lateinit var mViewModel: DeviceConfigViewModel

    override fun getToolBarTitle(): String {
        return getString(R.string.str_inter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_switch_encode
    }

    override fun initView() {
        super.initView()
        mViewModel = ViewModelHelper.get(DeviceConfigViewModel::class.java, this)
        // If the DEVICE_BEAN extra is absent, this cast throws, so every caller has to pass the
        // device.
        device = intent.getSerializableExtra("DEVICE_BEAN") as DeviceBean
        // 0: use the device's default codec, 1: h264, 2: h265
        mCurrent = intent.getIntExtra("mCurrent", 0)
        // For example, with mCurrent 0 and defaultCodec "h265", h265 is checked; any other
        // defaultCodec, null included, checks h264.
        if (mCurrent == 0) {
            if (device!!.defaultCodec == h265) {
                findViewById<CommonChooseItemView>(R.id.item_h265).isChecked = true
            } else {
                findViewById<CommonChooseItemView>(R.id.item_h264).isChecked = true
            }
        } else if (mCurrent == 1) {
            findViewById<CommonChooseItemView>(R.id.item_h264).isChecked = true
        } else {
            findViewById<CommonChooseItemView>(R.id.item_h265).isChecked = true
        }
        findViewById<TextView>(R.id.switch_264cod_tips).text =
            GlobalSwap.resConfig(R.string.switch_264cod_tips)
                .appendDevice()
                .appendDevice()
                .build() as CharSequence?
        findViewById<TextView>(R.id.switch_265cod_tips).text =
            GlobalSwap.resConfig(R.string.switch_265cod_tips).configDevice() as CharSequence?
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<CommonChooseItemView>(R.id.item_h265).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_h264).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_next).setOnClickListener(this)

        mViewModel.mCodeSwitchData.observe(this, Observer { pair ->
            when (pair.second!!) {
                RxViewModel.State.SUCCESS -> {
                    if (pair.first.equals(h265)) {
                        // The tag "mCurrent" and the values 2 for h265 and 1 for h264 match the
                        // numbering of the intent extra.
                        RxBus.getDefault().post(2, "mCurrent")
                        findViewById<CommonChooseItemView>(R.id.item_h265).isChecked = true
                        findViewById<CommonChooseItemView>(R.id.item_h264).isChecked = false
                        // This replaces the state 1 that the confirm handler set on this item.
                        findViewById<CommonChooseItemView>(R.id.item_h265).setState(2)
                    } else {
                        RxBus.getDefault().post(1, "mCurrent")
                        findViewById<CommonChooseItemView>(R.id.item_h265).isChecked = false
                        findViewById<CommonChooseItemView>(R.id.item_h264).isChecked = true
                        findViewById<CommonChooseItemView>(R.id.item_h264).setState(2)
                    }
                }
                // Both items are reset because the observer does not know which one was waiting
                // for this result; any other states fall to the empty branch.
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    findViewById<CommonChooseItemView>(R.id.item_h265).setState(2)
                    findViewById<CommonChooseItemView>(R.id.item_h264).setState(2)
                }
                else -> {}
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.item_h264 -> onClickChooseView(v as CommonChooseItemView, h264)
            R.id.item_h265 -> onClickChooseView(v as CommonChooseItemView, h265)
            R.id.tv_next -> ZendeskManager.getInstance().showArticles(this, ZendeskManager.Article.ALEXA_SWITCH_ENCODE)
        }
    }

    private fun onClickChooseView(view: CommonChooseItemView, code: String) {
        // Clicking the item that is already checked does nothing, so the dialog only opens for a
        // real change of codec.
        if (view.isChecked) return

        showRetainItem(view, code)
    }

    private fun showRetainItem(view: CommonChooseItemView, code: String) {

        val dialog = CommonCornerDialog(this)
        // The dialog stays open after a confirm click, so the right-click handler dismisses it
        // itself once the request has started.
        dialog.setDismissAfterRightClick(false)
        if (code == h265) {
            dialog.setMessage(
                GlobalSwap.resConfig(R.string.switch_265cod_tips2)
                    .appendDevice()
                    .configDevice()
            )
        } else {
            dialog.setMessage(
                GlobalSwap.resConfig(R.string.swicth_264cod_tips1)
                    .configDevice()
            )
        }
        dialog.setLeftText(R.string.cancel)
        dialog.setRightText(R.string.confirm)
        dialog.setRightClickListener {
            view.setState(1)
            // If the device or its serial number is null, no update is requested.
            device?.serialNumber?.let { mViewModel.updateDefaultCodec(it, code) }
            dialog.dismiss()
        }
        dialog.setLeftClickListener { dialog.dismiss() }
        dialog.show()
    }

}
