/*
 * Static helpers for a live video view. They build a timestamped recording path, fill a resolution
 * map from the resolutions a device reports, and switch a player between full screen and normal.
 * They also show one-time guide dialogs and simple notice dialogs, and fill a live-session report
 * entry. Everything sits in a companion object that keeps no state of its own; the one-time guides
 * depend on flags in SharePreManager, which are cleared before the dialog is shown, so a later
 * call skips the guide even if it was dismissed at once. Full screen is judged by whether the host
 * activity's requested orientation is landscape.
 */
package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvovia.common.utils.CommonUtil
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.PackageUtils
import com.belvovia.common.utils.PhoneHardwareUtil
import com.belvovia.common.utils.ScreenUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.ReporLiveCommonEntry
import com.ai.addxbase.A4xContext
import com.ai.addxbase.AccountManager
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.DirManager
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.theme.ThemeGlobalBaseProvider
import com.ai.addxbase.view.NotificationDialog
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no instance members; callers use the companion functions directly, and Java callers can
 * reach getRecordPath as a static method.
 */
class LiveHelper {

    companion object {

        /**
         * The name is the record directory followed by 14 digits (year, month, day, hour on a
         * 24-hour clock, minute, second) and ".mp4".
         */
        @JvmStatic
        fun getRecordPath(): String {
            val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            // The directory string is joined to the file name with no separator added, so the
            // record path must already end with one. Two calls within the same second return the
            // same name.
            return DirManager.getInstance().recordVideoPath + dateFormat.format(Date()) + ".mp4"
        }

        /**
         * Clears the map first, so a device that does not qualify leaves it empty rather than
         * keeping an earlier device's entries. Keys are list positions: a three-entry resolution
         * list gives keys 0, 1 and 2, each mapped to Ratio.parseRatio of that item.
         */
        fun parseRatio(mDeviceRatioList: HashMap<Int, String>, dataSourceBean: DeviceBean) {
            mDeviceRatioList.clear()
            if (mShouldUseDeviceUploadRatio(dataSourceBean)) {
                dataSourceBean.deviceSupport.deviceSupportResolution.run {
                    if (this.isNotEmpty())
                        this.forEachIndexed { index, item ->
                            LogUtils.d(
                                DeviceUtil.TAG,
                                "Ratio.parseRatio(item)-----item:$item----Ratio.parseRatio(item):${
                                    Ratio.parseRatio(item)
                                }"
                            )
                            val ratio = Ratio.parseRatio(item)
                            mDeviceRatioList[index] = ratio
                        }
                }
            }
        }

        /**
         * True only when deviceSupport and its resolution list are both non-null and the list has
         * at least two entries; a device reporting a single resolution gives false.
         */
        fun mShouldUseDeviceUploadRatio(dataSourceBean: DeviceBean): Boolean {
            return !(dataSourceBean.deviceSupport == null
                    || dataSourceBean.deviceSupport.deviceSupportResolution == null
                    || dataSourceBean.deviceSupport.deviceSupportResolution.size < 2)
        }

        /**
         * Returns whether the request was handled. A null player gives false. A player already in
         * full screen returns true, and goes back to normal only when isFullScreen is false. A
         * normal player asked for full screen switches, passing isReverse on, and returns true
         * only while it is playing or preparing. Any other case returns false.
         */
        fun changeVideoScreen(
            tmpplayer: AddxBaseVideoView?,
            isFullScreen: Boolean,
            isReverse: Boolean
        ): Boolean {
            if (tmpplayer == null)
                return false
            if (tmpplayer!!.mIsFullScreen) {
                if (!isFullScreen) {
                    LogUtils.d(
                        "d",
                        "mOrientationSensorListener----changeVideoScreen------full to normal"
                    )
                    tmpplayer!!.backToNormal()
                }
                return true
            } else if (isFullScreen) {
                if (tmpplayer!!.isPlaying || tmpplayer!!.isPrepareing()) {
                    LogUtils.d(
                        "d",
                        "mOrientationSensorListener----changeVideoScreen------normal to full"
                    )
                    tmpplayer!!.startFullScreen(isReverse)
                    return true
                }
            }
            return false
        }

        fun checkShowPreLocationGuideDialog(context: Context) {
            // The flag is read through the passed context but written through the application
            // instance. It is cleared before the dialog is built, so the guide is not offered
            // again even if showing fails later.
            if (SharePreManager.getInstance(context).shouldShowPrelocationGuide()) {
                SharePreManager.getInstance(MyApp.getInstance()).setShowPreLocationGuide(false)
                val activity = CommonUtil.scanForActivity(context)
                // Landscape means the player is in full screen, and the dialog is styled for a
                // dark full-screen background. Any other orientation is treated as portrait.
                val isFullScreen =
                    activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                val guideDialog = CustomLayoutDialog.Builder(context)
                    .layout(R.layout.dialog_pre_location_guide)
                    .fullScrren(isFullScreen)
                    .show()
                val okBtn = guideDialog.findViewById<TextView>(R.id.ok)

                val iv =
                    guideDialog!!.findViewById<SimpleDraweeView>(R.id.iv_guide_image)
                // The image is loaded through Fresco from a local resource URI whose path is the
                // numeric resource id. Auto-play lets an animated image run without a tap.
                iv.setController(
                    Fresco.newDraweeControllerBuilder()
                        .setUri(
                            Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                                .path("${R.mipmap.pre_location_guide}")
                                .build()
                        )
                        .setAutoPlayAnimations(true)
                        .build()
                )


                okBtn.setOnClickListener({ guideDialog.dismiss() })
                // Touches outside do not close the guide, so the OK button is the only way out.
                guideDialog.setCanceledOnTouchOutside(false)
                // Portrait styling uses dark text on a transparent root that spans the full width
                // but only the height of its content, with the icon tinted in the theme color.
                // Landscape keeps the layout's own colors and tints the icon white.
                if (!isFullScreen) {
                    guideDialog.findViewById<TextView>(R.id.title)
                        .setTextColor(context.resources.getColor(R.color.black_333))
                    guideDialog.findViewById<TextView>(R.id.content_1)
                        .setTextColor(context.resources.getColor(R.color.black_333))
                    guideDialog.findViewById<RelativeLayout>(R.id.root)
                        .setBackgroundColor(Color.TRANSPARENT)
                    val rl = guideDialog.findViewById<RelativeLayout>(R.id.root)
                    rl.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    val ivIcon = guideDialog.findViewById<ImageView>(R.id.image)
                    ivIcon.imageTintList =
                        ColorStateList.valueOf(context.resources.getColor(R.color.theme_color))
                } else {
                    val ok = guideDialog.findViewById<TextView>(R.id.ok)
                    val layoutParams = ok.layoutParams
                    // The OK button is set to two fifths of the screen width; on a 1080 px wide
                    // screen that is 432 px.
                    layoutParams.width =
                        ScreenUtils.getScreenWidth(A4xContext.getInstance().getmContext()) * 2 / 5
                    guideDialog.findViewById<TextView>(R.id.ok).layoutParams = layoutParams
                    val ivIcon = guideDialog.findViewById<ImageView>(R.id.image)
                    ivIcon.imageTintList =
                        ColorStateList.valueOf(context.resources.getColor(R.color.white))
                }
            }

        }


        fun checkShouldShowGuide(
            context: Context,
            bean: DeviceBean,
            isSportMoveMode: Boolean,
            isSportMoveModeSelect: Boolean
        ) {
            // Only runs when sport tracking was just selected and the guide flag is still set. The
            // flag is cleared before anything is shown.
            if (isSportMoveModeSelect && SharePreManager.getInstance(MyApp.getInstance())
                    .shouldShowSportTrackGuide()
            ) {
                SharePreManager.getInstance(MyApp.getInstance()).setShouldShowSportTrackGuide(false)
                val activity = CommonUtil.scanForActivity(context)
                val isFullScreen =
                    activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                // A dialog from the theme provider takes precedence. The built-in layout is used
                // only when there is no provider or it returns no dialog.
                val dialog = ThemeGlobalBaseProvider.create()?.getSportMoveDialog(activity,{})
                if(dialog!=null){
                    dialog?.show()

                }else{
                    val guideDialog = CustomLayoutDialog.Builder(context)
                    .layout(R.layout.dialog_sport_track)
                    .fullScrren(isFullScreen)
                    .show()

                // Both buttons only dismiss the dialog, and outside touches are ignored, so the
                // guide closes only through one of them.
                guideDialog.findViewById<View>(R.id.guide_setting).setOnClickListener {
                    guideDialog.dismiss()
                }

                guideDialog.findViewById<View>(R.id.ok).setOnClickListener {
                    guideDialog.dismiss()
                }

                guideDialog.setCanceledOnTouchOutside(false)

                val title = guideDialog.findViewById<TextView>(R.id.title)
                title.setText(R.string.motion_tracking)
                // The body text comes from GlobalSwap.resConfig(...).configDevice() rather than
                // directly from the resource, so its wording passes through that configuration
                // step.
                guideDialog.findViewById<TextView>(R.id.content_1).setText(
                    GlobalSwap.resConfig(
                        R.string.action_tracing_open
                    ).configDevice()
                )
                // Portrait uses dark text on a transparent, full-width, wrap-content root.
                // Landscape only widens the OK button to two fifths of the screen width.
                if (!isFullScreen) {
                    title.setTextColor(context.resources.getColor(R.color.black_333))
                    guideDialog.findViewById<TextView>(R.id.content_1)
                        .setTextColor(context.resources.getColor(R.color.black_333))
                    guideDialog.findViewById<View>(R.id.content_2).visibility = View.GONE
                    guideDialog.findViewById<View>(R.id.guide_setting).visibility = View.GONE
                    guideDialog.findViewById<View>(R.id.root)
                        .setBackgroundColor(Color.TRANSPARENT)
                    val rl = guideDialog.findViewById<View>(R.id.root)
                    rl.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                } else {
                    val ok = guideDialog.findViewById<View>(R.id.ok)
                    val layoutParams = ok.layoutParams
                    layoutParams.width = ScreenUtils.getScreenWidth(context) * 2 / 5
                    guideDialog.findViewById<View>(R.id.ok).layoutParams = layoutParams
                }

                // These two views are hidden again after the orientation branch, so the landscape
                // layout also never shows them.
                guideDialog.findViewById<View>(R.id.content_2).visibility = View.GONE
                guideDialog.findViewById<View>(R.id.guide_setting).visibility = View.GONE
                }

            }
        }

        /**
         * info is a string resource id for the message. Without it, the message is
         * other_payment_not_detected formatted with the WeChat pay-way name. The dialog cannot be
         * cancelled, and its button just dismisses it.
         */
        fun showUnSupportPayDialog(context: Activity, info: Int? = null) {
            val notificationDialog = NotificationDialog(context)
            notificationDialog.setCancelable(false)
            if (info != null)
                notificationDialog.setMessage(context.resources.getString(info))
            else
                notificationDialog.setMessage(
                    context.resources
                        .getString(
                            R.string.other_payment_not_detected,
                            context.resources
                                .getString(R.string.android_payment_payway_wechat)
                        )
                )
            notificationDialog.setOnButtonClickedListener {
                notificationDialog.dismiss()
            }
            notificationDialog.show()
        }

        /**
         * The dialog cannot be cancelled, so the caller's runnable always runs through the button,
         * before the dialog is dismissed.
         */
        fun showNoAccessDialog(context: Activity, runnable: Runnable) {
            val notificationDialog = NotificationDialog(context)
            notificationDialog.setCancelable(false)
            notificationDialog.setBtnText(R.string.got_it)
            notificationDialog.setMessage(context.resources.getString(R.string.no_access))
            notificationDialog.setOnButtonClickedListener {
                runnable.run()
                notificationDialog.dismiss()
            }
            notificationDialog.show()
        }

        /**
         * Fills the given entry, or a fresh one, and returns that same object. With a null device
         * bean, the device fields stay null, while the app, user and network fields are still
         * filled. liveId and error_msg are reset to empty strings on every call.
         */
        fun getNewLiveReportData(
            iAddxPlayer: IVideoPlayer?,
            dataSourceBean: DeviceBean?,
            isSeccess: Boolean,
            entry: ReporLiveCommonEntry = ReporLiveCommonEntry()
        ): ReporLiveCommonEntry {
            entry.serialNumber = dataSourceBean?.serialNumber
            entry.liveId = ""
            entry.connectLog = iAddxPlayer?.playerStatInfo?.playInfo
            var version = dataSourceBean?.firmwareId
            // The version is the firmware id alone, or the firmware id with the git sha in
            // parentheses when a sha is present; for example, firmware 1.2.0 with sha abc1 gives
            // "1.2.0(abc1)". The locale given to format does not change %s output.
            if (!TextUtils.isEmpty(dataSourceBean?.displayGitSha)) {
                version = String.format(
                    Locale.CHINA,
                    "%s(%s)",
                    dataSourceBean?.firmwareId,
                    dataSourceBean?.displayGitSha
                )
            }
            entry.connect_device_version = version
            // The display model number is preferred, and the plain model number is used only when
            // the display one is null or empty.
            entry.connect_device_model =
                if (TextUtils.isEmpty(dataSourceBean?.displayModelNo)) dataSourceBean?.modelNo else dataSourceBean?.displayModelNo
            entry.connect_device = dataSourceBean?.serialNumber
            entry.user_id = AccountManager.getInstance().userId.toString()
            entry.country = A4xContext.getInstance().countryNo
            entry.version_name =
                PackageUtils.getAppVersionName(A4xContext.getInstance().getmContext())
            entry.version_code =
                PackageUtils.getAppVersionCode(A4xContext.getInstance().getmContext()).toString()
            // Anything other than a Wi-Fi connection, including no connection at all, is reported
            // as "4g".
            entry.network =
                if (NetworkUtils.isWifiConnected(A4xContext.getInstance().getmContext())) "wifi" else "4g"
            entry.device_name =
                PhoneHardwareUtil.getSystemModel()
            entry.error_msg = ""
            entry.stream_protocol = dataSourceBean?.deviceModel?.streamProtocol
            entry.p2p_connection_type = iAddxPlayer?.playerStatInfo?.p2ptype
            // The result is encoded as 1 for success and 0 for failure.
            entry.live_result = if (isSeccess) 1 else 0
            return entry
        }

    }


}
