/*
 * Keeps the app in the foreground by running a started service that posts an ongoing notification.
 * On creation it registers a high-importance notification channel on Android 8.0 and later, then
 * builds a notification tied to that channel and promotes the service to the foreground. On
 * destruction it removes the notification. startService picks startForegroundService or plain
 * startService depending on the platform level.
 */
package com.ai.addxbase.savelife

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import com.ai.addxbase.R

class ForegroundNotificationService : Service(){

    private val TAG = "ForegroundNotificationService"

    private val notificationId = "callingChannelId"
    private val notificationName = "callingChannelName"

    /**
     * Returning null means clients cannot bind, so the service runs only when started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    notificationId,
                    notificationName,
                    NotificationManager.IMPORTANCE_HIGH
                )
            manager.createNotificationChannel(channel)
        }
        // Must come after channel creation, since on Android 8.0 and later the notification names
        // this channel, so the channel has to exist first. The id is 1 because a foreground
        // notification id may not be zero.
        startForeground(1, getNotification())
    }

    private fun getNotification(): Notification {
        val builder = Notification.Builder(this)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("通话服务")
            .setContentText("服务正在运行")
            .setOngoing(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId)
        }
        return builder.build()
    }

    override fun onDestroy() {
        // Passing true also removes the ongoing notification.
        stopForeground(true)
        super.onDestroy()
    }

    fun startService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started this way must call startForeground soon after, which onCreate
            // does.
            startForegroundService(Intent(this, ForegroundNotificationService::class.java))
        } else {
            startService(Intent(this, ForegroundNotificationService::class.java))
        }
    }
}
