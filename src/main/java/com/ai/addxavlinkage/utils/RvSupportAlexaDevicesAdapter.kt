/*
 * Binds each DeviceBean to a row showing its name and one of three states: firmware unsupported,
 * codec change offered, or interconnected/not interconnected. The state decides which of the
 * status text, status image and tv_alexa_upgrade button are visible. setContext should be called
 * first, since button labels come from mActivity and the firmware button calls its getDevices;
 * without it, labels are null and taps do nothing.
 */
package com.ai.addxavlinkage.utils

import android.view.View
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxavlinkage.ui.AlexaActivity
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.example.addxavlinkage.R

class RvSupportAlexaDevicesAdapter(layoutResId: Int) :BaseQuickAdapter<DeviceBean,BaseViewHolder>(layoutResId) {
    private var mActivity:AlexaActivity? = null
    fun setContext(context:AlexaActivity){
        mActivity = context
    }
    override fun convert(helper: BaseViewHolder?, item: DeviceBean?) {
        helper?.setText(R.id.tv_device_name,item?.deviceName)
        LogUtils.d(BaseQuickAdapter.TAG,"${item?.firmwareSupported}")
        LogUtils.d(BaseQuickAdapter.TAG,"${item?.showCodecChange}")
        // A null item or a null firmwareSupported throws here.
        val isCodecSupport = item?.firmwareSupported!!
        if (!isCodecSupport){
            helper?.setGone(R.id.tv_device_statue, false)
            helper?.setGone(R.id.iv_image_statue, false)
            // The boolean means visible: true shows the view, false hides it.
            helper?.setGone(R.id.tv_alexa_upgrade, true)
            helper?.setText(R.id.tv_alexa_upgrade,mActivity?.getString(R.string.upgrade_firmware))
            helper?.setOnClickListener(R.id.tv_alexa_upgrade,
                View.OnClickListener {
                    mActivity?.run {
                        // The device's serialNumber must be non-null when tapped.
                        getDevices(item.serialNumber!!)
                    }
                })
        }else{
            if (item.showCodecChange!= null && item.showCodecChange!!) {
                helper?.setGone(R.id.tv_device_statue, false)
                helper?.setGone(R.id.iv_image_statue, false)
                helper?.setGone(R.id.tv_alexa_upgrade, true)
                helper?.setText(R.id.tv_alexa_upgrade,mActivity?.getString(R.string.click_support))
                // The tap is reported through the adapter's child-click listener rather than
                // handled here.
                helper?.addOnClickListener(R.id.tv_alexa_upgrade)
            }else{
                helper?.setGone(R.id.tv_device_statue, true)
                helper?.setGone(R.id.iv_image_statue, true)
                helper?.setGone(R.id.tv_alexa_upgrade, false)
                // codec must be non-null; any value containing "h264", for example "h264,h265",
                // counts as interconnected.
                val codecSupport = item.codec?.contains("h264")!!
                if (!codecSupport){
                    helper?.setText(R.id.tv_device_statue,R.string.not_interconnected)
                }else {
                    helper?.setText(R.id.tv_device_statue,R.string.interconnected)
                }
            }
        }
    }
}
