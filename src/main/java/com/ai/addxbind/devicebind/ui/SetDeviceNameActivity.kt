/*
 * Lets the user name a device during binding and pick or create a location for it before moving
 * on. On start it asks DeviceBindViewModel to load the server's locations. LiveData observers then
 * rebuild a FlowLayout of location chips, prefill a default name and, once the name upload
 * succeeds, route to the next bind screen. mCheckBean holds the chosen location and, together with
 * a non-empty name, gates the next button. mIsEditMode switches chip taps between selecting a
 * location and opening LocationActivity to edit it, and a newly created location's id waits in
 * mCurrentCreatedLocationId until a reload can select it.
 */
package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belvovia.common.ui.FlowLayout
import com.belvovia.common.utils.EditTextUtils
import com.belvovia.common.utils.SizeUtils
import com.belvovia.common.utils.StringUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.LocationBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.mvvm.LocationActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.withBindCommon
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxvideo.track.other.TrackManager
import com.ai.guard.vicohome.weiget.dialog.LoadingDialog
import com.blankj.rxbus.RxBus
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.activity_set_device_name.*

class SetDeviceNameActivity : BaseToolBarActivity(), View.OnClickListener {
    // Read once when the activity is constructed and passed along when LocationActivity is opened.
    private val mIsRegister: Boolean = ADDXBind.isInRegisterFlow()
    private lateinit var mBindViewModel: DeviceBindViewModel

    // Serial number from the launching intent, or an empty string when the extra is absent; it is
    // lazy because the intent is not available until the activity exists.
    private val mSN: String by lazy { intent.getStringExtra("DEVICE_SERIAL_NO") ?: "" }
    private val mIsReBind: Boolean = ADDXBind.isInRebindFlow()

    // Locations from the last successful load. Chip tags are indexes into this list, so it must
    // keep the same order as the chips.
    private var mListDatas: List<LocationBean>? = null
    // Currently selected location. While it is null the next button stays disabled.
    var mCheckBean: LocationBean? = null

    // Id reported after a location is created. The next list rebuild consumes it and resets it to
    // null once the matching bean is found.
    var mCurrentCreatedLocationId: Int? = null

    // When true, tapping a chip opens it for editing instead of selecting it, and local-only chips
    // are hidden.
    var mIsEditMode = false

    override fun getLayoutId(): Int {
        return R.layout.activity_set_device_name
    }

    override fun initToolBar() {
        super.initToolBar()
    }

    override fun initView() {
        super.initView()

        mBindViewModel = ViewModelHelper.get(DeviceBindViewModel::class.java, this)
        EditTextUtils.disableEmoji(findViewById(R.id.et_device_name))
        // Hides the back icon and installs an empty listener; further down, a listener that
        // finishes the activity replaces it.
        myToolBar.setLeftShowDrawable(false).setOnLeftClickListener {  }
        val loadingDialog = LoadingDialog(context)

        // Tracks the creation of a new location. On success it requests a reload and remembers the
        // new id so that the rebuilt list selects it; for example, creating id 7 leads the rebuild
        // to mark bean 7 selected and then clear the id.
        mBindViewModel.mAddNewLocationData.observe(this, { result ->
            when (result.first) {
                RxViewModel.State.LOADING -> {
                    loadingDialog.show()
                }
                RxViewModel.State.ERROR -> {
                    loadingDialog.dismiss()
                }
                RxViewModel.State.SUCCESS -> {
                    loadingDialog.dismiss()
                    mBindViewModel.loadServerLoacation(mSN, mIsReBind)
                    mCurrentCreatedLocationId = result.second
                }
                else -> loadingDialog.dismiss()
            }
        })

        // Every successful load rebuilds all chips from scratch: edit mode resets, the selection
        // is recomputed and an add chip is appended last.
        mBindViewModel.mAddDeviceLoactionData.observe(this, { status ->
            dismissLoadingDialog()
            if (status.first == RxViewModel.State.SUCCESS){
                mListDatas = status.second
                mIsEditMode = false
                mCheckBean = null
                location_list.removeAllViews()
                tv_edit.text = getString(if (mIsEditMode) R.string.done else R.string.edit)
                // With no pending new id, the server's selected flag decides, and the last
                // selected bean wins. With a pending id, only the matching bean is selected and
                // every other bean is cleared, including those after the match, because the id is
                // already null by then.
                var isCreateLocation = mCurrentCreatedLocationId != null
                status.second?.forEachIndexed { index, bean ->
                    if (!isCreateLocation) {
                        if (bean.isSelected) {
                            mCheckBean = bean

                        }
                    } else if (mCurrentCreatedLocationId != null && bean.id == mCurrentCreatedLocationId) {
                        mCheckBean = bean
                        mCheckBean!!.isSelected = true
                        mCurrentCreatedLocationId = null
                    } else {
                        bean.isSelected = false
                    }
                    val layout = LayoutInflater.from(this).inflate(R.layout.item_location_user, null)
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Chip height is fixed at 45dp while the width follows the text.
                    layoutParams.height = SizeUtils.dp2px(45f)
                    layout.layoutParams = layoutParams
                    setItemInfo(layout, bean)
                    // The tag holds the list index that onClick uses to find the bean.
                    layout.tag = index
                    layout.setOnClickListener(this)
                    findViewById<FlowLayout>(R.id.location_list).addView(layout)
                }
                // The trailing chip shows only the add icon and opens the create dialog directly,
                // bypassing onClick, so it needs no index tag.
                val layout = LayoutInflater.from(this).inflate(R.layout.item_location_user, null)
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.height = SizeUtils.dp2px(45f)
                layout.layoutParams = layoutParams
                (layout.findViewById(R.id.name) as TextView).visibility = View.GONE
                (layout.findViewById(R.id.icon) as ImageView).visibility = View.GONE
                (layout.findViewById(R.id.add_location) as ImageView).visibility = View.VISIBLE
                layout.setOnClickListener {
                    showCrateLocationDialog()
                }
                findViewById<FlowLayout>(R.id.location_list).addView(layout)

                setNextButtonState()
            }
        })

        // Supplies the name from the view model's device data, which is used only if the field is
        // still empty.
        mBindViewModel.mSetDeviceNameData.observe(this, { pair ->
            setDeviceNameIfNameIfNull(pair.second!!.deviceName)
        })

        // Result of uploading the name and location. On success, the forced-OTA page is requested
        // only when the stored device data needs a forced OTA and preferences do not ask to skip
        // that page. A tracking event then records which path was taken ("clickNext" or
        // "clickDone") along with the serial and bind code.
        mBindViewModel.mDeviceNameUploadData.observe(this, { status ->
            dismissLoadingDialog()
            if (status == RxViewModel.State.SUCCESS) {
                ADDXBind.setMSN(mSN)
                val bindCode = DeviceViewModel.sBindCode
                var endWay = ""
                val initResponse = mBindViewModel.mSetDeviceNameData.value
                if (initResponse != null && initResponse.second.needForceOta() && !SharePreManager.getInstance(this).shouldSkipBindOtaPage()) {
                    endWay = "clickNext"
                    gotoNextPage(true)
                } else {
                    endWay = "clickDone"
                    gotoNextPage(false)
                }

                val trackManager = TrackManager.get()
                trackManager.reportEvent(withBindCommon(
                    trackManager.getSegmentation(TrackManager.Bind.ADDCAMERA_EDITINFO_SHOW)
                        .apply {
                            put("end_way", endWay)
                            put("connect_device", mSN)
                            put("bind_code", bindCode)
                        }))
            } else {
                // Any state other than success shows a network error toast and keeps the user on
                // this page.
                ToastUtils.showShort(getString(R.string.network_error))
            }
        })

        et_device_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // An empty name shows an inline error and disables next; any text clears the message.
            override fun afterTextChanged(s: Editable) {
                et_device_name_root.error =
                    if (TextUtils.isEmpty(s)) getString(R.string.device_name_invalid_tips) else ""
                setNextButtonState()
            }
        })

        myToolBar.setOnLeftClickListener {
            finish()
        }

        // The id and name of mCheckBean are dereferenced with !!, relying on setNextButtonState
        // having disabled this button while no location is selected. The sticky
        // "event_refresh_tag_list" event is posted so that its subscribers refresh.
        tv_next.setOnClickListener {
            showLoadingDialog()
            mBindViewModel.uploadDeviceName(mSN, et_device_name.text.toString(), mCheckBean!!.id, mCheckBean!!.locationName)
            RxBus.getDefault().postSticky(Any(), "event_refresh_tag_list")
        }

        // Toggling edit mode only restyles the existing chips and does not reload them.
        tv_edit.setOnClickListener {
            mIsEditMode = !mIsEditMode
            updateLocationState()
        }
        // This initial load is the only call that passes true as the third argument; the loading
        // dialog is dismissed by the location observer.
        mBindViewModel.loadServerLoacation(mSN, mIsReBind, true)
        showLoadingDialog()
        tv_title.text = GlobalSwap.resConfig(R.string.new_bind_device_name).configDevice()
        et_device_name_root.hint = GlobalSwap.resConfig(R.string.device_name).configDevice()
    }

    // Cable AP and cable QR flows hand off to BindJumpUtils, and every other flow continues to
    // BindNetworkActivity. Both paths reuse this activity's own intent with the serial and OTA
    // flag added, so its other extras carry forward.
    fun gotoNextPage(needOta: Boolean) {
        if (ADDXBind.isInCableAPBindFlow() || ADDXBind.isInCableQRBindFlow()) {
            BindJumpUtils.onBindGuideSuccess(this,
                intent.apply {
                    putExtra("DEVICE_SERIAL_NO", mSN)
                    putExtra("BIND_NEED_TO_OTA_PAGE", needOta)
                })
        } else {
            startActivity(intent.apply {
                setClass(context, BindNetworkActivity::class.java)
                putExtra("DEVICE_SERIAL_NO", mSN)
                putExtra("BIND_NEED_TO_OTA_PAGE", needOta)
            })
        }
    }

    // Existing text is left alone. A null or empty default falls back to the configured default
    // name, and the cursor moves to the end of the inserted text.
    private fun setDeviceNameIfNameIfNull(defaultName: String?) {
        if (et_device_name.text.isNullOrEmpty()) {
            val name = if (defaultName.isNullOrEmpty())
                GlobalSwap.resConfig(R.string.default_device_name).config() else defaultName
            et_device_name.setText(name)
            et_device_name.text?.let { et_device_name.setSelection(it.length) }
        }
    }

    // Next is enabled only when the name is non-empty and a location is selected.
    internal fun setNextButtonState() {
        findViewById<TextView>(R.id.tv_next).isEnabled = !TextUtils.isEmpty(et_device_name.text) && mCheckBean != null
    }

    override fun onResume() {
        super.onResume()
        setNextButtonState()
    }

    override fun getToolBarTitle(): String? {
        return null
    }

    override fun clickBackButton(): Boolean {
        return true
    }

    // In select mode, the previous bean's flag is cleared, the tapped bean becomes the selection
    // and every chip is restyled. In edit mode, the tapped bean opens in LocationActivity with
    // flag 2.
    override fun onClick(v: View) {
        if (!mIsEditMode) {
            if (null != mCheckBean) {
                mCheckBean!!.isSelected = false
            }
            mCheckBean = mListDatas!![v.tag as Int]
            mCheckBean!!.isSelected = true
            updateLocationState()
            setNextButtonState()
        } else {
            val tag = v.tag as Int
            val bean = mListDatas!![tag]
            mListDatas!!.forEach { it.isLocalData }
            toLocationActivityForResult(
                this,
                2,
                bean,
                mIsRegister,
                false
            )
        }
    }

    // Starts LocationActivity with request code 1000, passing the bean, the flag and the
    // last-position value as extras. The context must be an Activity because of the cast.
    fun toLocationActivityForResult(
        context: Context,
        flag: Int,
        bean: LocationBean,
        isRegisterFlow: Boolean,
        isLastPosition: Boolean
    ) {
        val intent: Intent = Intent(context, LocationActivity::class.java)
        intent.putExtra("LOCATION_ACTIVITY_FLAG", flag)
        intent.putExtra("LOCATION_BEAN", bean)
        intent.putExtra("IS_LAST_POSITION", isLastPosition)
        (context as Activity).startActivityForResult(intent, 1000)
    }


    // Reloads the locations after any returned result, whatever the request or result code, so
    // that edits and deletions appear.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mBindViewModel.loadServerLoacation(mSN, mIsReBind)
    }

    // Restyles each chip by position. The add chip sits at index size and gets a null model, so it
    // is hidden in edit mode and shown otherwise. Past the last child, getChildAt returns null and
    // setItemInfo returns early.
    private fun updateLocationState() {
        tv_edit.text = getString(if (mIsEditMode) R.string.done else R.string.edit)
        mListDatas?.apply {
            for (i in 0..location_list.childCount) {
                val model = if (size > i) this[i] else null
                setItemInfo(location_list.getChildAt(i), model)
            }
        }
    }

    // Local-data chips get a stroked background and other chips a gray one; a selected chip then
    // overrides this with its own background and white text. The edit icon shows only in edit
    // mode, and in that mode null and local-data items are hidden entirely.
    internal fun setItemInfo(itemView: View?, item: LocationBean?) {
        if (itemView ==  null) return
        if (item != null) {
            (itemView.findViewById(R.id.name) as TextView).text = item.locationName
            if (item.isLocalData){
                (itemView.findViewById(R.id.name) as TextView).background =
                    resources.getDrawable(R.drawable.bg_white_stroke_gray_corners_8)
            } else {
                (itemView.findViewById(R.id.name) as TextView).background =
                    resources.getDrawable(R.drawable.bg_gray_corners_8)
            }
            if (item.isSelected){
                (itemView.findViewById(R.id.name) as TextView).setTextColor(resources.getColor(R.color.white))
                (itemView.findViewById(R.id.name) as TextView).background =
                    resources.getDrawable(R.drawable.bg_radius_8)
            } else {
                (itemView.findViewById(R.id.name) as TextView).setTextColor(resources.getColor(R.color.text_color_black))
            }
            (itemView.findViewById(R.id.icon) as ImageView).visibility =
                if (mIsEditMode) View.VISIBLE else View.INVISIBLE
        }
        itemView.visibility = if (mIsEditMode) {
            if (item == null || item.isLocalData) View.GONE else View.VISIBLE
        } else {
            View.VISIBLE
        }
    }


    // Dialog that asks for a new location name; typing clears any earlier validation error.
    internal fun showCrateLocationDialog(){
        val dialogView = View.inflate(context, R.layout.layout_add_location_input, null)
        val nameLocation = dialogView.findViewById<TextInputLayout>(R.id.text_input_layout_location_name)
        val nameInput = dialogView.findViewById<TextInputEditText>(R.id.text_input_edit_text_location_name)
        nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                nameLocation.error = null
            }
        })

        // The buttons are created with null listeners and replaced after the dialog is shown, so
        // the positive button can validate input without the dialog closing on its own.
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setPositiveButton(R.string.confirm, null)
            .setNegativeButton(R.string.cancel, null)
            .show()
        dialog.show()
        val window = dialog.window
        // Applies a rounded background and fixes the dialog width at 280dp; the window must exist,
        // which it does after show.
        window?.apply {
            setBackgroundDrawable(resources.getDrawable(R.drawable.dialog_bg_radius_8))
            val params = attributes
            params.width = SizeUtils.dp2px(280f)
            attributes = params
        }


        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).apply {
            setOnClickListener {
                dialog.dismiss()
            }
            isAllCaps = false
            setTextColor(resources.getColor(R.color.dialog_button_black))
        }
        // A blank or whitespace-only name shows an error and keeps the dialog open. Otherwise the
        // dialog closes and the view model adds the location, with the outcome arriving through
        // mAddNewLocationData.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).apply {
            setOnClickListener {
                val nameStr = nameInput.text
                if (TextUtils.isEmpty(nameStr) || StringUtils.isTrimEmpty(nameStr.toString())) {
                    nameLocation.error = getString(R.string.location_name_required)
                    return@setOnClickListener
                }
                dialog.dismiss()
                mBindViewModel.addNewLocation(nameInput.text.toString())
            }
            isAllCaps = false
            setTextColor(resources.getColor(R.color.theme_color))
        }
        // Touching outside does not close the dialog; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false)
    }

}
