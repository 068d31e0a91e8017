/*
 * Lets the user edit a vehicle label name and hands it back to the calling screen. initView reads
 * the current name from the CarMarkDetailActivity.CHANGE_NAME extra, fills the field with it or a
 * default vehicle name, and keeps the toolbar button enabled only while the trimmed input is
 * non-empty and differs from that name. Tapping the button opens a confirmation dialog, and its
 * save button calls save. save returns the text under the same extra key and finishes the screen.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.belvovia.common.utils.EditTextUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.google.android.material.textfield.TextInputEditText
import kotlinx.android.synthetic.main.activity_car_mark_change_name.*

class CarMarkChangeNameActivity : BaseToolBarActivity() {
    // Name received from the intent, kept to compare against later input; null or empty when no
    // name was passed.
    var mLabelName: String? = null

    override fun getToolBarTitle(): String = this.getString(R.string.vehicle_name)

    override fun getLayoutId(): Int = R.layout.activity_car_mark_change_name

    override fun initView() {
        super.initView()
        // Done does not save directly: the result is only set if the user picks save in the dialog
        // that opens here.
        myToolBar.setRightText(R.string.done).setOnRightClickListener {
            CommonCornerDialog(this).setTitleText(R.string.change_not_save).setLeftText(R.string.cancel)
                .setRightText(R.string.save).setRightClickListener {
                    save()
                }.show()
        }

        mLabelName = intent.getStringExtra(CarMarkDetailActivity.CHANGE_NAME)
        // With no incoming name the button starts enabled; with one it starts disabled because the
        // field still holds the unchanged name.
        if (TextUtils.isEmpty(mLabelName)) {
            setToolBarRightEnable(true)
        } else {
            setToolBarRightEnable(false)
        }
        text_input_edi_text__change_name.setText(if (!TextUtils.isEmpty(mLabelName)) mLabelName else getString(R.string.known_vehicle))
        if (!TextUtils.isEmpty(mLabelName))
            // The cursor goes to the end only for an incoming name, not for the default text.
            text_input_edi_text__change_name.setSelection(mLabelName!!.length)
        EditTextUtils.disableEmoji(text_input_edi_text__change_name)
        text_input_edi_text__change_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                LogUtils.d("d", "text_input_edi_text__change_name----afterTextChanged")
                var changeName = text_input_edi_text__change_name.text.toString()
                changeName = changeName.trim()
                // For example, with an original "Car", typing "Car " trims to "Car" and disables
                // the button, as does an all-space entry.
                if (TextUtils.isEmpty(changeName) || mLabelName == changeName) {
                    setToolBarRightEnable(false)
                } else {
                    setToolBarRightEnable(true)
                }
            }
        })
        // Passes a length limit of 12 for this field.
        EditTextUtil.lengthFilter(this, text_input_edi_text__change_name, 12, "")
        text_input_edi_text__change_name.requestFocus()
    }

    // Color, enabled flag and background change together so the button's look matches whether it
    // can be clicked.
    private fun setToolBarRightEnable(enable: Boolean) {
        val color = if (enable) resources.getColor(R.color.white) else Color.parseColor("#333333")
        myToolBar.rightTextView.setTextColor(color)
        myToolBar.rightTextView.isEnabled = enable
        if (enable) myToolBar.rightTextView.setBackgroundResource(com.ai.addxbase.R.drawable.bg_fill_themecolor_corners_8) else myToolBar.rightTextView.setBackgroundResource(
            R.drawable.bg_fill_f4f4f4_corners_8)
    }

    // The untrimmed text is returned, with result code CHANGE_NAME_CODE rather than RESULT_OK, so
    // the caller has to match that code.
    fun save() {
        val intent = Intent()
        intent.putExtra(CarMarkDetailActivity.CHANGE_NAME, text_input_edi_text__change_name.text.toString())
        setResult(CarMarkDetailActivity.CHANGE_NAME_CODE, intent)
        finish()
    }
}
