/*
 * A non-cancelable dialog with close and help views whose clicks both go to one caller-supplied
 * DialogInterface.OnClickListener, passing the clicked view's id as the which argument. The caller
 * tells the views apart by that id, and the dialog never dismisses itself.
 */
package com.ai.guard.vicohome.weiget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belvovia.common.ui.BaseDialog
import com.ai.addxbind.R

class AlexaRelationDialog : BaseDialog, View.OnClickListener {
    private var ivClose: ImageView? = null
    private var tvHelp: TextView? = null
    private var onClickListener: DialogInterface.OnClickListener? = null

    constructor(context: Context) : super(context) {}
    override fun initView() {
        setCancelable(false)
        ivClose = findViewById(R.id.close)
        tvHelp = findViewById(com.ai.guard.vicohome.R.id.help)
    }

    /**
     * Uses !! on both views, so initView must already have found them or this throws.
     */
    override fun initListener() {
        ivClose!!.setOnClickListener(this)
        tvHelp!!.setOnClickListener(this)
    }

    fun setOnClickListener(onClickListener: DialogInterface.OnClickListener?) {
        this.onClickListener = onClickListener
    }

    /**
     * With no listener set, a click does nothing, and the dialog stays open either way.
     */
    override fun onClick(v: View) {
        if (onClickListener != null) {
            onClickListener!!.onClick(this, v.id)
        }
    }

    override fun getLayoutRes(): Int {
        return com.ai.guard.vicohome.R.layout.alexa_relation_dialog
    }

    override fun isFullDialog(): Boolean {
        return false
    }
}
