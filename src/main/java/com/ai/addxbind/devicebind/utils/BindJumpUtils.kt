// Shared steps of the add-camera flow's screens: the help entry in a screen's tool bar, finishing
// the flow once a camera is bound and its guide steps are done, and opening the scanner for a help
// question.
package com.ai.addxbind.devicebind.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.isSupportZendeskChatServer
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.ui.BlankFinishActivity
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity
import com.ai.addxbind.devicebind.ui.SelectionQuestionActivity
import com.ai.addxbind.devicebind.zendesk.Question
import com.base.resmodule.view.MyToolBar
import com.belvovia.common.utils.LogUtils
import com.blankj.rxbus.RxBus

object BindJumpUtils {
    private const val TAG = "BindJumpUtils"

    /**
     * Shows the help entry (its icon and word) at the right of the tool bar when the support chat is
     * available; it opens the help questions with the page as their origin. Returns whether it is shown.
     */
    fun setChatInfoIfNeed(toolBar: MyToolBar?, page: String): Boolean {
        if (toolBar == null) {
            return false
        }
        val show = isSupportZendeskChatServer() == true
        toolBar.setRightShowDrawable(show)
        if (show) {
            toolBar.findViewById<ImageView>(R.id.ic_toolbar_right)?.setImageResource(R.mipmap.theme_2_chat)
            toolBar.setRightText(R.string.help)
            toolBar.setOnRightClickListener(View.OnClickListener {
                SelectionQuestionActivity.toSelectionQuestionActivity(toolBar.context, page)
            })
        }
        return show
    }

    /**
     * The camera of the intent's DEVICE_SERIAL_NO (or the flow's) is bound and set up: the caller
     * of the flow hears of it, the device lists refresh and every screen of the flow closes.
     */
    fun onBindGuideSuccess(activity: Activity, intent: Intent?) {
        val sn = intent?.getStringExtra("DEVICE_SERIAL_NO") ?: ADDXBind.getMSN() ?: ""
        LogUtils.d(TAG, "bind finished for $sn")
        ADDXBind.setMSN(sn)
        ADDXBind.notifyBindSuccess(sn)
        RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")
        BlankFinishActivity.clearBind(activity)
        activity.finish()
    }

    /** Opens the scanner for the camera's serial number about a help question. */
    fun toQuestionScanQrCodeActivity(context: Context, question: Question) {
        val intent = Intent(context, ScanQrCodeOtherActivity::class.java)
        intent.putExtra(ScanQrCodeOtherActivity.TYPE, ScanQrCodeOtherActivity.TYPE_QUESTION)
        intent.putExtra("QUESTION_KEY", question.key)
        if (context is Activity) {
            context.startActivityForResult(intent, 1)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
