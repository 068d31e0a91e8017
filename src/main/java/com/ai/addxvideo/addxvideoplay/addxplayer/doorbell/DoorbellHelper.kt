/*
 * Rings the phone for a doorbell press and opens the doorbell live page. The shared INSTANCE
 * keeps, for each serial, the notification id to cancel and the pending 15-second close task.
 * playLocalDoorBell wakes the screen, starts the looping ringtone, listens for
 * EVENT_STOP_DOORBELL_VOICE and schedules the close task. Whichever comes first, the stop event or
 * the timeout, stops and releases the MediaPlayer and unregisters this object from RxBus; the
 * timeout also posts EVENT_TIMEOUT_TO_CLOSE_DOORBELL_PAGE and cancels the serial's notification.
 * The companion builds the Intent and PendingIntent for the page.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.doorbell

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat

import com.belvovia.common.utils.AddxThreadPools
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SystemUtil
import com.ai.addxbase.A4xContext
import com.ai.addxbase.WakeLockManager
import com.blankj.rxbus.RxBus

import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class DoorbellHelper private constructor() {
    private val TAG = "DoorbellHelper"
    /**
     * Maps a serial to its notification id; setNotificationId keeps at most one id per serial by
     * cancelling the previous one.
     */
    private var mNotifyHashMap = ConcurrentHashMap<String, Int>()  // SN -> notify id
    /**
     * Maps a serial to the close task from playLocalDoorBell; the stop-event handler removes and
     * cancels it.
     */
    private var mFutureHashMap = ConcurrentHashMap<String, ScheduledFuture<*>>()

    companion object {
        val INSTANCE = DoorbellHelper()

        /**
         * 创建一个跳转到门铃推流的Intent
         * @param context,what context you are
         * @param sn,sn nums
         * @param isOpen ,should open directly
         * @param imediatelyCloseRing,whether to close the ring immediately
         */
        @JvmStatic
        fun getJumpDoorbellIntent(
            context: Context,
            sn: String?,
            isOpen: Boolean,
            needCloseNotify: Boolean,
            rejectAccept: Boolean,
            imediatelyCloseRing: Boolean
        ): Intent {
            // The activity is looked up by class name at run time, so Class.forName throws
            // ClassNotFoundException if that class is absent.
            val intent = Intent(context, Class.forName("com.ai.guard.vicohome.modules.ShowDoorbellPushLiveActivity"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = "action_doorbell_push_live"
            intent.putExtra("DEVICE_SERIAL_NO", sn)
            intent.putExtra("EXTRA_DOORBELL_DIRECT_OPEN", isOpen)
            intent.putExtra("EXTRA_DOORBELL_OPEN_NEED_CLOSE_NOTIFY", needCloseNotify)
            intent.putExtra("EXTRA_DOORBELL_REJECT_ACCEPT", rejectAccept)
            intent.putExtra("EXTRA_DOORBELL_IMEDIATELY_CLOSE_RING", imediatelyCloseRing)
            return intent
        }

        /**
         * 跳转门铃
         */
        @JvmStatic
        fun jumpDoorbellActivity(context: Context, sn: String?, isOpen: Boolean, imediatelyCloseRing: Boolean) {
            // Starts the page with needCloseNotify and rejectAccept both false.
            context.startActivity(getJumpDoorbellIntent(context, sn, isOpen, false, false, imediatelyCloseRing))
        }

        /**
         * 获取跳转到门铃的PendingIntent
         */
        @JvmStatic
        fun getJumpDoorbellPendingIntent(
            context: Context,
            sn: String?,
            isOpen: Boolean,
            needCloseNotify: Boolean,
            rejectAccept: Boolean,
            imediatelyCloseRing: Boolean
        ): PendingIntent {
            // The request code is a random int times two, so it is always even, and wrapping on
            // overflow keeps it even. Differing request codes keep PendingIntents for separate
            // rings apart, instead of FLAG_UPDATE_CURRENT overwriting one shared intent's extras.
            return PendingIntent.getActivity(
                context,
                Random().nextInt() * 2,
                getJumpDoorbellIntent(
                    context,
                    sn,
                    isOpen,
                    needCloseNotify,
                    rejectAccept,
                    imediatelyCloseRing
                ),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    fun getNotificationId(sn: String): Int {
        // Returns 0 when no id was stored for the serial.
        return if (mNotifyHashMap.containsKey(sn)) {
            mNotifyHashMap[sn]!!
        } else {
            0
        }
    }

    fun setNotificationId(sn: String, id: Int) {
        // Cancels the earlier notification for this serial first, so replacing an id leaves no old
        // notification showing.
        removeNotification(sn)
        mNotifyHashMap[sn] = id
        LogUtils.d(TAG, "setNotificationId---sn:$sn---mNotificationId:$id")
    }

    fun removeNotification(sn: String?) {
        // Null or empty serials, and serials with no stored id, are logged and ignored.
        if (TextUtils.isEmpty(sn) || !mNotifyHashMap.containsKey(sn)) {
            LogUtils.d(TAG, "removeNotification---fail--sn:$sn")
            return
        }
        LogUtils.d(TAG, "removeNotification---cancel---sn:$sn---id:${mNotifyHashMap[sn]}")
        // remove returns the stored id, so the entry is dropped and that id is cancelled in one
        // step.
        NotificationManagerCompat.from(A4xContext.getInstance().getmContext()).cancel(mNotifyHashMap.remove(sn)!!)
    }

    @Volatile
    private var mScheduledExecutorService: ScheduledExecutorService? = null
    /**
     * Runs on the executor thread 15 seconds after playLocalDoorBell unless the stop event
     * cancelled it first.
     */
    private fun timeoutCompeted(sn: String) {
        LogUtils.d(
            TAG, "run---mCloseRunnable-------INSTANCE:${INSTANCE.hashCode()}" +
                    "---helper:${INSTANCE.hashCode()}-----getmApplicationHandler:${A4xContext.getInstance().getmApplicationHandler().hashCode()}"
        )
        // Stops the ringtone and drops the RxBus subscription before asking the page to close.
        stopPlayLocalDoorBell()
        RxBus.getDefault().post("", "EVENT_TIMEOUT_TO_CLOSE_DOORBELL_PAGE")
        // 关闭通知
        removeNotification(sn)
    }

    @Synchronized
    fun playLocalDoorBell(sn: String) {
        // 唤醒屏幕，震动，设置屏幕点亮
        WakeLockManager.getInstance()
            .lightScreenWakeup()
        WakeLockManager.getInstance().screenKeyBoard = false
        // Vibrates for 1000 ms alongside the ringtone.
        SystemUtil.Vibrate(A4xContext.getInstance().getmContext(), 1000)
        // 播放门铃
        internalPlayDoorBell()
        // 接收通知取消播放
        RxBus.getDefault().subscribe(this, "EVENT_STOP_DOORBELL_VOICE",
            object : RxBus.Callback<String>() {
                // Acts only if this serial still has an uncancelled close task in mFutureHashMap.
                override fun onEvent(result: String?) {
                    LogUtils.d(
                        TAG,
                        "EVENT_STOP_DOORBELL_VOICE----INSTANCE:${INSTANCE.hashCode()}" +
                                "-----helper:${INSTANCE.hashCode()}-----getmApplicationHandler:${A4xContext.getInstance().getmApplicationHandler().hashCode()}"
                    )
                    // 取消延时关闭任务
                    if (mFutureHashMap.containsKey(sn)) {
                        val mScheduledFuture = mFutureHashMap[sn]
                        if (mScheduledFuture != null && !mScheduledFuture.isCancelled) {
                            LogUtils.d(
                                TAG, "EVENT_STOP_DOORBELL_VOICE----cancel"
                            )
                            // Because the entry is removed before cancelling, a repeated event
                            // finds no entry and does nothing.
                            val removeFuture = mFutureHashMap.remove(sn)
                            // cancel(true) also interrupts timeoutCompeted if it is already
                            // running.
                            removeFuture?.cancel(true)
                            stopPlayLocalDoorBell()
                        }
                    }
                }
            })
        //  延时15s关闭
        LogUtils.d(
            TAG,
            "postDelayed---mCloseRunnable-------INSTANCE:${INSTANCE.hashCode()}" +
                    "----helper:${INSTANCE.hashCode()}-----getmApplicationHandler:${A4xContext.getInstance().getmApplicationHandler().hashCode()}"
        )
        // Creation happens under this method's lock, so concurrent rings share one executor.
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = AddxThreadPools.newScheduledExecutorService()
        }
        // Example: with a ring at t=0 and no stop event, timeoutCompeted runs at t=15 s on the
        // executor.
        val mScheduledFuture = mScheduledExecutorService!!.schedule(
            { this.timeoutCompeted(sn) }, 15 * 1000L, TimeUnit.MILLISECONDS
        )
        // Stored under the serial, replacing any earlier entry for it.
        mFutureHashMap[sn] = mScheduledFuture
    }

    private fun stopPlayLocalDoorBell() {
        internalStopDoorBell()
        // Removes the stop-event callback that playLocalDoorBell registered with this object as
        // subscriber.
        RxBus.getDefault().unregister(this)
    }

    @Volatile
    private var mMediaPlayer: MediaPlayer? = null
    private fun internalPlayDoorBell() {
        // An existing player is left as it is, so a second ring neither restarts nor stacks the
        // sound.
        if (mMediaPlayer == null) {
            val context = A4xContext.getInstance().getmContext()
            val mAssetManager = context.assets
            // openFd returns a descriptor into the app package; the offset and length below select
            // the asset's bytes within it.
            val afd = mAssetManager.openFd("addx_menling.mp3")
            var playCount = 0
            mMediaPlayer = MediaPlayer()
            mMediaPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // The descriptor is closed once setDataSource has returned.
            afd.close()
            mMediaPlayer?.setOnCompletionListener {
                LogUtils.d(TAG, "playLocalDoorBell----setOnCompletionListener---playCount:$playCount")
                // Each completion adds one to playCount and starts the clip again, so it repeats
                // until stopped; the player is stopped and released here only when the count
                // reaches Int.MAX_VALUE.
                if (playCount == Int.MAX_VALUE) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer?.stop()
                        mMediaPlayer?.release()
                        mMediaPlayer = null
                    }
                } else {
                    playCount++
                    mMediaPlayer?.start()
                }

            }
            // prepare is synchronous, so start runs only once the asset is ready.
            mMediaPlayer?.prepare()
            mMediaPlayer?.start()
        }
    }

    private fun isDoorBellPlaying(): Boolean {
        return mMediaPlayer != null && mMediaPlayer!!.isPlaying
    }

    private fun internalStopDoorBell() {
        try {
            if (mMediaPlayer != null) {
                // stop is called only while playing; release and clearing the field happen either
                // way, so the next ring creates a new player.
                if (mMediaPlayer?.isPlaying == true) {
                    mMediaPlayer?.stop()
                }
                mMediaPlayer?.release()
                mMediaPlayer = null
            }
        } catch (e: Exception) {
            // Exceptions from stop or release are logged and swallowed, so the timeout and event
            // paths carry on.
            LogUtils.d(TAG, "stopPlayLocalDoorBell-----Exception")
        }
    }
}
