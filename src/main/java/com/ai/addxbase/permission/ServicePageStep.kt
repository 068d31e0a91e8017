/*
 * Runs as a PageStep that makes sure a system service is switched on, by sending the user to that
 * service's settings screen. Before execute, setIsServiceOpen and setRequestedPermissions must
 * both be called, or execute throws. If the service is already on, the step completes as Skipped.
 * Otherwise a dialog is shown: confirming opens settings through StartForResult, and cancelling
 * completes with Success or Failed based on a fresh isOpen check. On return from settings,
 * PermissionCallback checks again and shows the dialog repeatedly until the service is on or the
 * user cancels.
 */
package com.ai.addxbase.permission

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.provider.Settings

import com.belvovia.common.StartForResult
import com.belvovia.common.steps.PageStep
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.view.dialog.AddxDialogs

class ServicePageStep(private val mActivity: Activity) : PageStep() {
    /** 开启系统服务和打开安卓系统权限一样，都需要跳转进安卓设置界面。要配置需要申请的服务  */
    private lateinit var mRequestedService: String
    /**
     * Stays null until setIsServiceOpen is called. Every completion path reads it, which is why
     * execute rejects null first.
     */
    private var mServicePermissionJudger: ServiceOpenResult? = null
    private val mStartForResult: StartForResult
    private var mRationaleMessage: CharSequence = ""
    private var mSettingsMessage: CharSequence = ""
    private var mTitleMessage: CharSequence? = null
    private var mGuideIconRes = 0
    private var mGuideDescRes = 0
    private lateinit var mOnPermissionResultCallback: StartForResult.OnActivityResultCallback

    override fun execute() {
        if (mServicePermissionJudger == null) {
            throw IllegalArgumentException("need init mServicePermissionJudger ，to detemine the service state")
        }
        if (mServicePermissionJudger!!.isOpen()) {
            complete(PageStepResult.Skipped)
        } else {
            // Assigned before any dialog appears, because the return-from-settings path and the
            // cancel button both finish through it. It ignores the activity result and re-queries
            // isOpen instead.
            mOnPermissionResultCallback = StartForResult.OnActivityResultCallback {
                complete(if (mServicePermissionJudger!!.isOpen()) PageStepResult.Success else PageStepResult.Failed)
            }
            showDialog(Runnable { doRequestPermissions(mRequestedService) },
                Runnable { complete(if (mServicePermissionJudger!!.isOpen()) PageStepResult.Success else PageStepResult.Failed) })
        }

    }

    private fun doRequestPermissions(permission: String) {
        LogUtils.d("PageStep", "doRequestPermissions")
        // The service name is a settings intent action, such as ACTION_LOCATION_SOURCE_SETTINGS,
        // so this opens that system screen.
        mStartForResult.startActivityForResult(Intent(permission), PermissionCallback(this))
    }

    fun setIsServiceOpen(result: ServiceOpenResult): ServicePageStep {
        mServicePermissionJudger = result
        return this
    }

    fun setRationaleMessage(message: CharSequence): ServicePageStep {
        mRationaleMessage = message
        return this
    }

    fun setRationaleMessage(id: Int, vararg args: Any?): ServicePageStep {
        mRationaleMessage = mActivity.getString(id, *args)
        return this
    }

    fun setSettingsMessage(message: CharSequence): ServicePageStep {
        mSettingsMessage = message
        return this
    }

    fun setTitleMessage(message: CharSequence?): ServicePageStep {
        mTitleMessage = message
        return this
    }

    fun setTitleMessage(id: Int, vararg args: Any?): ServicePageStep {
        mTitleMessage = mActivity.getString(id, *args)
        return this
    }

    fun setSettingsMessage(id: Int, vararg args: Any?): ServicePageStep {
        mSettingsMessage = mActivity.getString(id, *args)
        return this
    }

    fun setGuideIcon(iconRes: Int): ServicePageStep {
        mGuideIconRes = iconRes
        return this
    }

    fun setGuideDesc(descRes: Int): ServicePageStep {
        mGuideDescRes = descRes
        return this
    }

    fun setRequestedPermissions(service: ServiceName): ServicePageStep {
        mRequestedService = service.serviceName
        return this
    }

    private fun requestServiceWithDialogIfNeeded(permissionResult: StartForResult.ActivityResult) {
        // Reached after the user leaves the settings screen: if the service is now on, the step
        // completes; if not, the user is asked again.
        if (mServicePermissionJudger!!.isOpen()) {
            mOnPermissionResultCallback.onCallback(permissionResult)
        } else {
            showPermissionTipsDialog(permissionResult)
        }
    }

    private fun showPermissionTipsDialog(permissionResult: StartForResult.ActivityResult) {
        showDialog(Runnable { doRequestPermissions(mRequestedService) },
            Runnable {
                mOnPermissionResultCallback.onCallback(permissionResult)
            })
    }

    private fun showDialog(positive: Runnable?, cancel: Runnable?) {
        val rationaleMessage = mRationaleMessage.toString()
        val titleMessage = mTitleMessage.toString()
        LogUtils.d("PageStep", "need show custom dialog")
        // True in landscape, which tells the dialog to lay itself out horizontally.
        val horizontal =
            mActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        AddxDialogs.permissionRequestDialog(
            mActivity, rationaleMessage,
            titleMessage, positive, cancel, horizontal
        )
            .setGuideDesc(mGuideDescRes)
            .setGuideIcon(mGuideIconRes)
            .show()
    }

    override fun getName(): String {
        return "Permission"
    }

    /**
     * Routes the settings-screen result back into the owning step.
     */
    private class PermissionCallback(private val mPermissionStep: ServicePageStep) :
        StartForResult.OnActivityResultCallback {
        override fun onCallback(result: StartForResult.ActivityResult) {
            mPermissionStep.requestServiceWithDialogIfNeeded(result)
        }
    }

    interface ServiceOpenResult {
        fun isOpen(): Boolean
    }

    /**
     * Each entry carries the Settings intent action that opens its screen.
     */
    enum class ServiceName(var serviceName: String) {
        LOCATION_SERVICE(Settings.ACTION_LOCATION_SOURCE_SETTINGS) //定位服务

    }

    init {
        // Created at construction so the step can launch settings and receive the result through
        // the given activity.
        mStartForResult = StartForResult.newInstance(mActivity)
    }
}
