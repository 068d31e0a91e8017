/*
 * Shows the logged-in user's own cameras, each with icons for its enabled AI detection types, and
 * opens the AI settings screen for a tapped camera. Each onResume empties the list and requests
 * devices. The device observer keeps only cameras whose adminId matches the current user, then
 * starts the AI event query. Its results arrive one by one through mDetectionData. Each result
 * adds an icon to the matching camera's ai list, may change the description text, resizes the list
 * to fit the screen and passes the list to the adapter again.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvovia.common.utils.SizeUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.AccountManager
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.AISettingActivity
import com.ai.addxsettings.viewmodel.AiViewModel
import com.bumptech.glide.Glide
import com.handmark.pulltorefresh.library.PullToRefreshBase
import kotlinx.android.synthetic.main.activity_ai_analysis.*

class AiAnalysisActivity : BaseToolBarActivity(), BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var cameraViewModel: CameraViewModel
    private lateinit var mAIViewModel: AiViewModel
    private lateinit var adapter: RvAiAnalysisDevicesAdapter
    // Shared by both observers and the click handler; the adapter is given this same list through
    // setNewData, so positions in onItemChildClick index into it.
    private val devices = ArrayList<DeviceBean>()
    // Starts at 1 and drops to 0 once a vehicle result arrives, after which setText ignores every
    // later call.
    private var mType = 1
    override fun getToolBarTitle(): String {
        return getString(R.string.ai_analysis)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_analysis
    }

    override fun initView() {
        super.initView()
        cameraViewModel = ViewModelHelper.get(CameraViewModel::class.java, this)
        mAIViewModel = ViewModelHelper.get(AiViewModel::class.java, this)
        crv_analysis_devices.mode = PullToRefreshBase.Mode.DISABLED
        crv_analysis_devices.refreshableView.layoutManager = LinearLayoutManager(context)
        adapter = RvAiAnalysisDevicesAdapter(R.layout.item_ai_analysis)
        adapter.setOnItemChildClickListener(this)
        crv_analysis_devices.refreshableView.adapter = adapter
    }

    private fun initData() {
        showLoadingDialog()
        cameraViewModel.listDevice()
    }

    override fun onResume() {
        super.onResume()
        // Clearing first means a returning user does not see stale rows, and it stops icons from
        // an earlier visit being shown while the reload runs.
        devices.clear()
        adapter.notifyDataSetChanged()
        initData()
    }

    override fun addListeners() {
        cameraViewModel.listDeviceLiveData.observe(this, Observer {
            // A nonzero code is treated as failure: the spinner is closed and the current list is
            // left as it is.
            if (it.first != 0) {
                dismissLoadingDialog()
                return@Observer
            }
            val list = it.second!!.data.list
            if (list.isEmpty()) {
                dismissLoadingDialog()
                crv_analysis_devices.visibility = View.GONE
            } else {
                // This request is sent before the user filter runs, but its results only reach
                // devices added here, because they are matched by serial number.
                mAIViewModel.queryAiEventInfo(true, emptyList())
                devices.clear()
                list.forEach {
                    // Only cameras administered by the current user are kept, so shared cameras
                    // never appear and cannot be opened from here.
                    if (it.adminId == AccountManager.getInstance().user!!.id) {
                        devices.add(it)
                    }
                }
            }
        })
        mAIViewModel.mDetectionData.observe(this, Observer {
            dismissLoadingDialog()
            // A null result hides the whole list, even if earlier results had filled it.
            if (it == null) {
                crv_analysis_devices.visibility = View.GONE
                return@Observer
            }
            // A result whose third value is false adds no icon. A pet or vehicle result still
            // updates the description.
            devices.forEach { beanRSP ->
                if (beanRSP.serialNumber == it.second) {
                    when (it.first) {
                        "person" -> {
                            if (it.third) {
                                beanRSP.ai.add(Pair(R.mipmap.ai_people, it.first))
                            }
                        }
                        "package" -> {
                            if (it.third) {
                                beanRSP.ai.add(Pair(R.mipmap.ai_package, it.first))
                            }
                        }
                        "pet" -> {
                            if (it.third) {
                                beanRSP.ai.add(Pair(R.mipmap.ai_dog, it.first))
                            }
                            setText(1)
                        }
                        "vehicle" -> {
                            if (it.third) {
                                beanRSP.ai.add(Pair(R.mipmap.ai_car, it.first))
                            }
                            setText(0)
                        }
                    }
                }
            }
            val params = crv_analysis_devices.layoutParams
            // Number of 65dp rows that fit below the 185dp header area
            val i = (SizeUtils.px2dp(SizeUtils.getScreenHeight(context))-185) / 65.0
            // With 12 devices on that screen the list is capped at 9 × 65dp and scrolls. With 3
            // devices it is exactly 3 × 65dp tall.
            if (devices.size >  i) {
                params.height = ((Math.floor(i) * SizeUtils.dp2px(65f))).toInt()
            } else {
                params.height = devices.size * SizeUtils.dp2px(65f)
            }
            crv_analysis_devices.layoutParams = params
            adapter.setNewData(devices)
        })
    }


    // Shows the vehicle description as soon as any vehicle result is seen, and the other
    // description otherwise. Because mType then locks at 0, a later pet result cannot switch the
    // text back.
    fun setText(type:Int){
        if(mType ==0){
            return
        }
        if(type ==0 ){
            mType = 0
            tv_content.setText(R.string.ai_analysis_description1)
        }else{
            tv_content.setText(R.string.ai_analysis_description)
        }
    }
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
       var i= Intent(context,AISettingActivity::class.java)
        // Each detection tag in the device's ai list becomes a boolean extra set to true, so the
        // settings screen can tell which types are enabled. Tags that are absent are simply not
        // added.
        i.putExtra("DEVICE_BEAN",devices[position])
        if(devices[position].ai!=null){
            for (ai in devices[position].ai) {
                when(ai.second){
                    "package" ->{i.putExtra("EXTRA_PACKGET_",true)}
                    "pet" ->{i.putExtra("EXTRA_PET",true)}
                    "person" ->{i.putExtra("EXTRA_PERSON",true)}
                    "vehicle" ->{i.putExtra("EXTRA_VEHICLE",true)}
                }

            }
        }
        i.putExtra("FROM",false)
        startActivity(i)
    }

    class RvAiAnalysisDevicesAdapter(layoutResId: Int) : BaseQuickAdapter<DeviceBean, BaseViewHolder>(layoutResId) {

        /**
         * Clears mll_container before adding icons, because recycled rows would otherwise keep
         * icons from the device they showed before.
         */
        override fun convert(helper: BaseViewHolder?, item: DeviceBean?) {
            val cs_ai_device = helper?.getView<CommonSettingItemView>(R.id.cs_ai_device)
            cs_ai_device?.setContentText(item?.deviceName)
            Glide.with(mContext).load(item!!.icon).placeholder(R.mipmap.ic_camera_place_holder_small).into(cs_ai_device?.titleIcon)
            helper?.addOnClickListener(R.id.cs_ai_device)
            cs_ai_device?.mll_container?.removeAllViews()
            if (item.ai == null) return
            for ((index, aiResult) in item.ai.withIndex()) {
                cs_ai_device?.mll_container?.addView(createImageView(index).apply {
                    // Entries are Pair(drawable id, tag) as built in the detection observer, so
                    // first is cast to a resource id.
                    setImageResource(aiResult.first as Int)
                })
            }
        }

        /**
         * Each icon is aligned to the end and moved in by index × 12dp. For example, index 0 sits
         * flush at the end and index 2 sits 24dp in.
         */
        private fun createImageView(index: Int): ImageView {
            return ImageView(mContext).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    .apply { gravity = Gravity.END }.apply { marginEnd = (index) * SizeUtils.dp2px(12F) }
            }
        }

    }

}
