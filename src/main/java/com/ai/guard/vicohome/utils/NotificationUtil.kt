/*
 * Creates notification channels and builds the app's notifications: a low-battery notice,
 * big-picture alert and doorbell-call notifications with action buttons, a group summary, and an
 * ongoing notice that is posted directly. The big-picture and summary notifications share one
 * group key, so the summary bundles them. Each builder draws a random request code, and the ratio
 * constants multiply it, so the content, action and delete PendingIntents of one notification get
 * distinct codes. Callers that pass a null channel id fall back to defaultChannelId, and
 * showNotification creates its own channel before posting.
 */
package com.ai.guard.vicohome.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.belvovia.common.utils.GlobalNotificationBuilder
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.A4xContext
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.SplashActivity
import com.ai.guard.vicohome.notification.NotificationActionReceiver
import com.ai.guard.vicohome.notification.NotifyBean
import com.ai.guard.vicohome.notification.NotifyClickActivity
import java.util.Random

object NotificationUtil {
    /**
     * Incremented before each post in showNotification, so ids there start at 1 and each call adds
     * a new notification instead of replacing one.
     */
    var count = 0

    /**
     * Set on both big-picture and summary notifications; changing it in only one place would break
     * the bundling.
     */
    const val GROUP_KEY_LIBRRARY = "GROUP_KEY_WORK_EMAIL"
    const val NOTIFY_GROUP_ID = 10241024


    /**
     * Multipliers on the base request code: with base 7, the content intent uses 7, the alert
     * action 14 and the delete intent 21, so FLAG_UPDATE_CURRENT does not overwrite one intent
     * with another.
     */
    const val ACTION_INTENT_RATIO = 2
    const val DELETE_INTENT_RATIO = 3


    /**
     * The channel name is the app_name string, so it follows the current locale.
     */
    fun getChannelName(context: Context): String {
        return context.getString(title)
    }

    /**
     * for app notification
     */
    @JvmStatic
    fun createNotificationChannel(context: Context): String? {
        // Stays null below Android O, where channels do not exist; builders given this null then
        // use defaultChannelId.
        var id: String?=null
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Derived from the localized app name, so the id itself can differ between locales.
            id = context.getString(title) + "channel_id"
            val name = getChannelName(context)
            // High importance lets the platform show these as heads-up notifications.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(id, name, importance)
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            mChannel.setShowBadge(true)

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The platform allows registering the same id again, so calling this on every start is
            // permitted.
            notificationManager.createNotificationChannel(mChannel)
        }

        return id
    }


    @JvmStatic
    fun generateLowBatteryNotification(
            context: Context,
            title: String?,
            content: String?,
            channelId: String?
    ): Notification {
        val smallIcon: Int = notifyIcon
        val resultIntent = Intent(context, SplashActivity::class.java)
        // A fresh random code per call keeps earlier pending intents from being updated in place
        // by FLAG_UPDATE_CURRENT.
        val requestCode = Random().nextInt()
        val resultPendingIntent = PendingIntent.getActivity(context, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val mNotifyBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context.applicationContext, channelId ?: defaultChannelId)

        GlobalNotificationBuilder.setNotificationCompatBuilderInstance(mNotifyBuilder)
        mNotifyBuilder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setContentIntent(resultPendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_SOCIAL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(context.resources.getColor(R.color.notification_color))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        return mNotifyBuilder.build()
    }


    /**
     * remove notification
     */
    @JvmStatic
    fun removeNotification(context: Context, notificationId: Int) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(notificationId)
    }

    @JvmStatic
    fun generateBigPictureStyleNotification(
        context: Context,
        notifyBean: NotifyBean,
        bitmap: Bitmap?,
        type: Int
    ): Notification {
        // One base code per notification; the alert and delete intents derive their codes from it
        // through the ratio constants.
        val requestCode = Random().nextInt()
        val smallIcon: Int = notifyIcon


        // Built unconditionally but applied only when the bitmap is non-null, further down.
        val bigPictureStyle = NotificationCompat.BigPictureStyle()
            .bigPicture(bitmap)
            .bigLargeIcon(bitmap)


        val mNotifyBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context.applicationContext, notifyBean.channelId)

        GlobalNotificationBuilder.setNotificationCompatBuilderInstance(mNotifyBuilder)
        mNotifyBuilder.setContentTitle(notifyBean.title)
            .setContentText(notifyBean.content)
            .setSmallIcon(smallIcon)
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_HIGH)
            .setColor(context.resources.getColor(R.color.notification_color))
            .setGroup(GROUP_KEY_LIBRRARY)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        // type 1: alert notification, type 2: doorbell calling
        if (type == 1) {
            // Tapping the body opens the player with the last flag false, while the alert action
            // passes true; the two differ only in that flag and their request codes.
            val resultPendingIntent = PendingIntent.getActivity(
                context, requestCode, NotifyClickActivity.buildPlayerIntent(context,
                    notifyBean, false), PendingIntent.FLAG_UPDATE_CURRENT
            )
            val alertPendingIntent = PendingIntent.getActivity(
                context, requestCode * ACTION_INTENT_RATIO, NotifyClickActivity.buildPlayerIntent(context,
                    notifyBean, true), PendingIntent.FLAG_UPDATE_CURRENT
            )
            val alertTitle = context.getString(R.string.alert)
            val alertAction = NotificationCompat.Action.Builder(
                R.drawable.notification_icon,
                alertTitle,
                alertPendingIntent
            ).build()


            mNotifyBuilder.setContentIntent(resultPendingIntent)
            mNotifyBuilder.addAction(alertAction)


            // Swiping the notification away sends a broadcast carrying the traceId to
            // NotificationActionReceiver.
            val deleteIntent = Intent(context, NotificationActionReceiver::class.java)
            deleteIntent.putExtra("traceId", notifyBean.traceId)
            val deletePendingIntent = PendingIntent.getBroadcast(
                context, requestCode * DELETE_INTENT_RATIO,
                deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            mNotifyBuilder.setDeleteIntent(deletePendingIntent)

        } else if (type == 2) {

            // Tap and accept use the same flag set (true, true, false, true), and decline uses
            // (false, true, true, true). Types other than 1 and 2 get no content intent and no
            // actions.
            val resultPendingIntent = PendingIntent.getActivity(
                context,
                requestCode,
                DoorbellHelper.getJumpDoorbellIntent(
                    context,
                    notifyBean.device.serialNumber,
                    true,
                    true,
                    false,
                    true
                ),
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            val acceptTitle = context.getString(R.string.calling_accept_bt)
            val acceptAction = NotificationCompat.Action.Builder(
                R.mipmap.doorbell_accept,
                acceptTitle,
                DoorbellHelper.getJumpDoorbellPendingIntent(
                    context,
                    notifyBean.device.serialNumber,
                    true,
                    true,
                    false,
                    true
                )
                ).build()

            val declineTitle = context.getString(R.string.calling_decline_bt)
            val declineAction = NotificationCompat.Action.Builder(
                R.mipmap.doorbell_shutdown,
                declineTitle,
                DoorbellHelper.getJumpDoorbellPendingIntent(
                    context,
                    notifyBean.device.serialNumber,
                    false,
                    true,
                    true,
                    true)
            ).build()

            mNotifyBuilder.setContentIntent(resultPendingIntent)
            mNotifyBuilder.addAction(acceptAction)
            mNotifyBuilder.addAction(declineAction)

        }




        LogUtils.d("XGMessageReceiver", "bitmap = $bitmap")
        // Without a bitmap the notification stays plain text with no large icon.
        if (null != bitmap) {
            mNotifyBuilder.setStyle(bigPictureStyle)
            mNotifyBuilder.setLargeIcon(bitmap)
        }


        val notification = mNotifyBuilder.build()


        return notification
    }

    @JvmStatic
    fun createSummaryNotification(context: Context, notificationChannelId: String?, type: Int): Notification {
        // Marked as the group summary under the shared key, so it collapses the grouped alert
        // notifications beneath it.
        val mNotifyBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, notificationChannelId ?: defaultChannelId)

        mNotifyBuilder.setDefaults(Notification.DEFAULT_ALL)
                .setSubText(context.getString(R.string.num_new_message))
                .setSmallIcon(notifyIcon)
                .setColor(context.resources.getColor(R.color.notification_color))
                .setGroup(GROUP_KEY_LIBRRARY)
                .setGroupSummary(true)
                .setAutoCancel(true)
        return mNotifyBuilder.build()
    }

    internal val notifyIcon: Int
        get() = R.drawable.notification_icon


    internal val title: Int
        get() = R.string.app_name

    @JvmStatic
    fun showNotification(context: Context) {
        createLongNotificationChannel(context)
        // Uses the channel name as the channel id, which matches the id
        // createLongNotificationChannel registers just before; below Android O the id is ignored.
        val notification = NotificationCompat.Builder(context, NotificationUtil.getChannelName(context))
                .setSmallIcon(NotificationUtil.notifyIcon)
                .setContentTitle(NotificationUtil.getChannelName(context))
                .setOngoing(true)
                .setContentText("正在运行")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .build()

        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(++count, notification)
    }


    /**
     * Registers a default-importance channel whose id and name are both the localized app name,
     * and returns null below Android O.
     */
    private fun createLongNotificationChannel(context: Context): NotificationChannel? {
        var mChannel: NotificationChannel? = null
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id: String = NotificationUtil.getChannelName(context)
            val name: CharSequence = NotificationUtil.getChannelName(context)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            mChannel = NotificationChannel(id, name,importance)

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }

        return mChannel
    }

    /**
     * Computed once when the object is first initialized, so a later tenant id change is not
     * reflected here.
     */
    var defaultChannelId = "channel_id_" + A4xContext.getInstance().getmTenantId()



}
