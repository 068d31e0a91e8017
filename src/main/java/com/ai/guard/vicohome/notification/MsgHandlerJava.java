/*
 * Turns incoming push beans into in-app dialogs or system notifications, chosen by message type
 * and by whether the app is in the foreground. Each bean is first reported to backend tracking,
 * then dropped unless the user is logged in and notifications may be shown. PIR and call messages
 * are queued as State-coded Messages to one background HandlerThread, which handles them one at a
 * time. Images are downloaded on the RxJava IO scheduler and then re-queued, while dialog
 * fragments are added on the main looper. Repeated door calls are throttled per device serial
 * number using two time-windowed lists keyed by serial.
 */
package com.ai.guard.vicohome.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belvovia.common.rxjava.BaseSubscriber;
import com.belvovia.common.utils.BitmapUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.StringUtils;
import com.ai.addx.model.RecordBean;
import com.ai.addx.model.request.ReportPushEntry;
import com.ai.addxbase.ADDXBind;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.WakeLockManager;
import com.ai.addxbase.helper.SharePreManager;
import com.ai.addxbase.mvvm.RetryWithDelay;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbind.devicebind.ui.AddDevice1Activity;
import com.ai.addxsettings.ui.SetupActivity;
import com.ai.addxsettings.ui.SetupLastActivity;
import com.ai.addxsettings.ui.ZoneActivity;
import com.ai.addxsettings.ui.playback.PlaybackActivity;
import com.ai.addxsettings.utils.PushHandlerUtils;
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorBellMonitor;
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper;
import com.ai.addxvideo.track.other.TrackManager;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.ShowDoorbellPushLiveActivity;
import com.ai.guard.vicohome.modules.mine.account.RegisterActivity;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.utils.NotificationUtil;
import com.ai.guard.vicohome.utils.Utils;
import com.ai.guard.vicohome.weiget.dialog.LowBatterWarningDialog;
import com.ai.guard.vicohome.weiget.dialog.PirCallDialogFragment;
import com.ai.guard.vicohome.weiget.dialog.PirCounterDialog;
import com.ai.guard.vicohome.weiget.dialog.PirCounterDialogFragment;
import com.ai.guard.vicohome.weiget.dialog.PirDialog;
import com.ai.guard.vicohome.weiget.dialog.PirDialogFragment;
import com.ai.guard.vicohome.weiget.dialog.ShareRequestResultDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.rxbus.RxBus;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import rx.schedulers.Schedulers;

/**
 * Used as a lazily created singleton, and its constructor starts the worker thread, so messages
 * can be queued as soon as getInstance returns.
 */
public class MsgHandlerJava {

    public static String TAG = MsgHandlerJava.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile MsgHandlerJava INSTANCE;
    /**
     * Computed once when the class loads, so MyApp.getInstance() must already return the
     * application by the time this class is first used.
     */
    public static String notifyChannelId = NotificationUtil.createNotificationChannel(MyApp.getInstance());
    /**
     * Bound to handlerThread's looper in init, so every State message is handled in order on that
     * single thread.
     */
    private Handler mHandler;
    /**
     * Pre-incremented each time a counter intent is built and zeroed by resetMsgCount; after a
     * reset the next two builds carry 1 and then 2.
     */
    private int msgCount;
    /**
     * Must be started before getLooper is called, which init does as its first step.
     */
    HandlerThread handlerThread = new HandlerThread("MsgHandlerThread");
    /**
     * Loaded from SharePreManager at the end of init.
     */
    private boolean isSwitch = true;//是否开启通知的总开关
    /**
     * Per device serial number, the call beans received within the last 15 seconds, pruned on each
     * call in optLastPushData.
     */
    private ConcurrentHashMap<String, ArrayList<NotifyBean>> inList15SecondMap = new ConcurrentHashMap<>();
    /**
     * Same as the 15-second map but with a 60-second window; checkCallCount counts repeats of one
     * traceId here.
     */
    private ConcurrentHashMap<String, ArrayList<NotifyBean>> inList60SecondMap = new ConcurrentHashMap<>();
    /**
     * When false, getTopActivity returns null, so no PIR or call dialog is added. Background
     * notifications are still posted.
     */
    private boolean enablePir = true;

    /**
     * 绑定页面屏蔽push通知的页面
     */
    final static String PIR_DISABLE_PAGE[] = {RegisterActivity.class.getName(), AddDevice1Activity.class.getName()};

    /**
     * Private so instances come only from getInstance; init runs here, so the thread and handler
     * exist before any message is sent.
     */
    private MsgHandlerJava() {
        init();
    }

    /**
     * Double-checked locking: the first null check avoids taking the lock once the instance
     * exists, and the second stops two racing threads from both constructing one.
     */
    public static MsgHandlerJava getInstance() {
        if (INSTANCE == null) {
            synchronized (MsgHandlerJava.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MsgHandlerJava();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Takes effect at the next getTopActivity check, including one already queued on the main
     * looper.
     */
    public void setEnablePir(boolean isEnable) {
        this.enablePir = isEnable;
    }

    /**
     * Shows exactly one call notification either way. With no image URL it shows one at once
     * without a picture. Otherwise it downloads on the IO scheduler, retries once after 1000 ms,
     * and on failure falls back to no picture. With no observeOn, the callbacks run on the IO
     * thread, not on the handler thread.
     */
    private void internalCallNotification(NotifyBean notifyBean) {
        if (TextUtils.isEmpty(notifyBean.getLibrary().getImageUrl())) {
            showCallNotification(notifyBean, null);
        } else {
            BitmapUtils.getBitmapByUrl(notifyBean.getLibrary().getImageUrl()).subscribeOn(Schedulers.io())
                    .retryWhen(new RetryWithDelay(1, 1 * 1000)).subscribe(new BaseSubscriber<Bitmap>() {
                        @Override
                        public void doOnError(Throwable e) {
                            e.printStackTrace();
                            showCallNotification(notifyBean, null);
                        }

                        @Override
                        public void doOnNext(Bitmap bitmap) {
                            showCallNotification(notifyBean, bitmap);
                        }
                    });
        }
    }

    /**
     * Posts the big-picture notification under the bean's own id. It passes 2 as the last builder
     * argument, where the PIR thumbnail path passes 1.
     */
    private void showCallNotification(NotifyBean notifyBean, Bitmap bitmap) {
        LogUtils.d(TAG, "showCallNotification=====bitmap == null :" + (bitmap == null));
        // A null bean is logged and ignored, so nothing is posted.
        if (notifyBean == null) {
            LogUtils.d(TAG, "showCallNotification=====notifyBean is null");
            return;
        }

        Application mApplication = MyApp.getInstance();
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mApplication);
        Notification pirNotification = NotificationUtil.generateBigPictureStyleNotification(mApplication, notifyBean, bitmap, 2);
        notificationManager.notify(notifyBean.getNotificationId(), pirNotification);
        // The summary uses the fixed id 10241024, shared with onThumbnailGetComplete, so each post
        // replaces the one summary rather than adding another.
        notificationManager.notify(10241024, NotificationUtil.createSummaryNotification(mApplication,notifyBean.getChannelId(),2));
    }

    /**
     * @param map      存储列表的Map
     * @param currBean 当前bean
     * @param during   列表存储的时长
     */
    private void optLastPushData(ConcurrentHashMap<String, ArrayList<NotifyBean>> map, NotifyBean currBean, long during) {
        // Appends currBean to its serial's list, then prunes entries older than the window.
        // Timestamps are in seconds and now is in milliseconds. Example with during 15000 and now
        // 116000 ms: a bean stamped 100 gives 100000 + 15000 = 115000 < 116000, so it is removed.
        // The current bean is added before pruning, so a bean already older than the window is
        // dropped in the same call.
        Long tsLong = System.currentTimeMillis();
        String sn = currBean.getDevice().getSerialNumber();

        // Creates the list the first time a serial number is seen. Callers reach this only through
        // the synchronized checkCallCount.
        if (!map.containsKey(sn)) {
            map.put(sn, new ArrayList<>());
        }

        ArrayList<NotifyBean> list = map.get(sn);
        list.add(currBean);

        //再移除超时的数据
        ArrayList<NotifyBean> removeList = new ArrayList<>();
        for (NotifyBean nb : list) {
            // The 1000L literal makes the multiplication long, so second-based timestamps cannot
            // overflow int when converted to milliseconds.
            if ((nb.getTimestamp() * 1000L + during) < tsLong) {
                removeList.add(nb);
            }
        }

        list.removeAll(removeList);
    }

    /**
     * 对数据进行初步过滤
     * 60s内同一traceId的call>=2 返回2；15s内call>1 返回0；否则返回1
     */
    private synchronized int checkCallCount(NotifyBean notifyBean) {
        // A null bean yields 0, which the CALL case treats as drop.
        if (notifyBean == null) {
            return 0;
        }

        String sn = notifyBean.getDevice().getSerialNumber();
        // Both maps are updated before counting, so the counts below include the current bean.
        optLastPushData(inList15SecondMap, notifyBean, 15000L);
        optLastPushData(inList60SecondMap, notifyBean, 15000L * 4);

        // Counts beans in the 60-second list that share this traceId. Example: the first call with
        // traceId A gives count 1 and a 15-second list of size 1, so it returns 1. A second A
        // within 60 s gives count 2 and returns 2. A call with a new traceId within 15 s of
        // another gives count 1 and list size 2, so it returns 0.
        int count = 0;
        ArrayList<NotifyBean> notifyBeans60 = inList60SecondMap.get(sn);
        for (NotifyBean bean : notifyBeans60) {
            if (bean.getTraceId().equals(notifyBean.getTraceId())) {
                count++;
            }
        }

        // The repeated-traceId check comes first, so a repeat returns 2 even when the 15-second
        // list also holds several beans.
        if (count >= 2) {
            return 2; //call弹框不显示，播放声音/静音录制不执行；只推送通知
        } else {
            ArrayList<NotifyBean> beans15 = inList15SecondMap.get(sn);
            int size = beans15.size();
            if (size > 1) {
                return 0;
            }
        }

        return 1; //call弹框显示(要压后台的声音)，弹框界面播放/静音开始录制；推送通知
    }


    /**
     * Returns the earliest bean with the same traceId, since the lists keep arrival order. It
     * returns null if none is left after pruning.
     */
    private NotifyBean getFirstNotifyBeanFrom60SecondMap(NotifyBean currBean) {
        ArrayList<NotifyBean> nbs = inList60SecondMap.get(currBean.getDevice().getSerialNumber());
        for (NotifyBean nb : nbs) {
            if (nb.getTraceId().equals(currBean.getTraceId())) {
                return nb;
            }
        }

        return null;
    }

    private void init() {
        handlerThread.start();

        // Runs on MsgHandlerThread. The callback always returns false, so the Handler then calls
        // its own handleMessage, which does nothing because Handler itself is not subclassed.
        mHandler = new Handler(handlerThread.getLooper(), msg -> {
            Bundle data = msg.getData();
            // Every queued message carries the bean under KEY_NOTIFY_BEAN; a message without one
            // is logged and dropped.
            NotifyBean notifyBean = data.getParcelable("KEY_NOTIFY_BEAN");
            if (notifyBean == null) {
                LogUtils.e(TAG, "init--notifyBean is null");
                return false;
            }
            LogUtils.d(TAG, " to Handler msg----:" + notifyBean.getTimestamp());
            LogUtils.d(TAG, " to Handler msg----:" + notifyBean.getVideoEvent());
            LogUtils.d(TAG, " to Handler msg----:" + notifyBean.getTraceId());

            int currentOrdinal = msg.what;
            switch (currentOrdinal) {
                // The bitmap is null when there was no URL or the download failed; the
                // notification is then built without a picture.
                case State.THUMBNAIL_GET:
                    if (notifyBean != null) {
                        Bitmap mBitmap = data.getParcelable("EXTRA_BITMAP");
                        onThumbnailGetComplete(notifyBean, mBitmap);
                    }
                    break;
                case State.LIBRARY_GET:
                    if (notifyBean != null) {
                        // If a RecordBean is present, its image URL replaces the library's before
                        // the dialog is built.
                        RecordBean knock = (RecordBean) data.getSerializable("RECORD_BEAN");
                        if (knock != null) {
                            notifyBean.getLibrary().setImageUrl(knock.getImageUrl());
                        }
                        onGetLibrary(notifyBean, knock, notifyBean.getVideoEvent());
                    }
                    break;
                case State.CALL:
                    LogUtils.d(TAG, "State.CALL----:" + JSON.toJSONString(notifyBean));

                    // 0 drops the call. 2 marks a repeat of the same traceId, which reuses the
                    // first notification's id so the system notification is replaced rather than
                    // stacked.
                    int checkCount = checkCallCount(notifyBean);
                    LogUtils.d(TAG, "checkCallCount---ret:" + checkCount);
                    if (checkCount == 0) {
                        return false;
                    } else if (checkCount == 2) {
                        NotifyBean first60NotifyBean = getFirstNotifyBeanFrom60SecondMap(notifyBean);
                        if (first60NotifyBean != null) {
                            notifyBean.setNotificationId(first60NotifyBean.getNotificationId());
                        } else {
                            // Shown when the earliest bean with this traceId is no longer in the
                            // 60-second list, in which case the current bean keeps its own id.
                            ToastUtils.showShort("not find first notification because first is not in 60s");
                        }
                    }

                    // The three checks below drop the call when the user is already on the
                    // doorbell live screen or already watching this device live or in playback.
                    Activity topActivity = Utils.getTopActivityExceptActivityDialog();
                    if (topActivity instanceof ShowDoorbellPushLiveActivity) {
                        //已经在这个界面了
                        return false;
                    }
                    if (topActivity instanceof HomeActivity && ((HomeActivity) topActivity).currentFragmentIsCameraAndIsPlayingOrPreparingPlayer(false, notifyBean.getDevice().getSerialNumber())) {
                        //已经在主界面的直播界面了
                        return false;
                    }

                    if (topActivity instanceof PlaybackActivity && ((PlaybackActivity) topActivity).currentPlayerIsPlayingOrPreparing(notifyBean.getDevice().getSerialNumber())) {
                        //已经在回放的主界面并且播放器处于播放或者准备播放
                        return false;
                    }

                    //判断时间1分钟以内,才处理
                    if (notifyBean == null || (notifyBean.getTimestamp() + 60) <= (System.currentTimeMillis() / 1000)) {
                        // Timestamp is in seconds, so a call is handled only if it is younger than
                        // 60 s. Example: timestamp 1000 with now at 1060 s gives 1060 <= 1060, so
                        // it is dropped.
                        return false;
                    }

                    // In the foreground the call becomes a dialog. Otherwise the local doorbell
                    // sound plays only for the first call of a traceId, the notification id is
                    // stored per serial in DoorbellHelper, and the call notification is posted.
                    boolean appForeground = AppUtils.isAppForeground();
                    if (appForeground) {
                        onCall(notifyBean, checkCount);
                    } else {
                        if (checkCount == 1) {//第一次点call，播放门铃音
                            DoorbellHelper.Companion.getINSTANCE().playLocalDoorBell(notifyBean.getDevice().getSerialNumber());
                        }
                        DoorbellHelper.Companion.getINSTANCE().setNotificationId(notifyBean.getDevice().getSerialNumber(), notifyBean.getNotificationId());
                        internalCallNotification(notifyBean);
                        // Incoming-call monitoring is only started on API 23 and above, and only
                        // for a first call (checkCount 1).
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            LogUtils.d(TAG, "isScreenLockSecured--------isUserLocked:" + WakeLockManager.Companion.getInstance().isUserLocked() + "-----isScreenLight:" + WakeLockManager.Companion.getInstance().isScreenLight());

                            if (checkCount == 1) {
                                // On these screens an RxBus event first tells every player to
                                // stop, before the incoming call is registered.
                                if (topActivity instanceof HomeActivity || topActivity instanceof PlaybackActivity || topActivity instanceof SetupActivity || topActivity instanceof SetupLastActivity || topActivity instanceof ZoneActivity) {
                                    //通知所有页面停止播放器
                                    RxBus.getDefault().post("", "event_stop_all_player");
                                }
                                LogUtils.d(TAG, "rev push DoorBellMonitor----to addNewIncomingCall--sn:" + notifyBean.getDevice().getSerialNumber());
                                DoorBellMonitor doorBellMonitor = new DoorBellMonitor();
                                doorBellMonitor.addNewIncomingCall(notifyBean.getDevice().getSerialNumber());
                            }
                        } else {//低于 android 6.0
                            LogUtils.d(TAG, "addNewIncomingCall---fail---android version code <= M");
                        }
                    }
                    break;
                // Queued by onCall for repeat calls; the RxBus event lets an open call dialog
                // refresh its screenshot.
                case State.CALL_IMAGE:
                    if (notifyBean != null) {
                        //刷新截图
                        RxBus.getDefault().post(notifyBean, "event_refresh_call_image");
                    }
                    break;
            }
            return false;
        });

        // Read last, after the handler exists.
        isSwitch = SharePreManager.getInstance(MyApp.getInstance().getApplicationContext()).getNotifySwitch();
    }

    /**
     * Every push is reported before the login check, so dropped messages are still tracked. Types
     * 1 and 2 are PIR, 3 is call, 301 is low battery, 101 and 102 are share request and result,
     * and 401 and 402 are subscription. Any other type throws, so callers must catch Throwable.
     */
    public void handlerMsg(NotifyBean notifyBean) throws Throwable {
        reportEvent(notifyBean);

        LogUtils.d(TAG, "handlerMsg---------Type:" + notifyBean.getMsgType());
        LogUtils.d(TAG, "handlerMsg---------event:" + notifyBean.getVideoEvent());

        if (!AccountManager.getInstance().isLogin()) {
            LogUtils.w(TAG, "handlerMsg---------is not Logined");
            return;
        }

        if (!AppUtils.isNeedShowNotification()) {
            LogUtils.w(TAG, "handlerMsg---------is not isNeedShowNotification");
            return;
        }

        int msgType = notifyBean.getMsgType();
        switch (msgType) {
            case 1:
            case 2:
                handlerPirMsg(notifyBean);
                break;
            case 3:
                handlerCallMsg(notifyBean);
                break;
            case 301:
                handlerLowBatterMsg(notifyBean);
                break;
            case 101:
                handlerShareRequestMsg(notifyBean);
                break;
            case 102:
                handlerShareRequestResultMsg(notifyBean);
                break;
            case 401:
            case 402:
                handlerVipMsg(notifyBean);
                break;
            default:
                throw new Throwable(String.format("unknow msg type ,pushType=%s,msgType=%d", notifyBean.getPushType(), msgType));
        }
    }

    //订阅相关通知
    private void handlerVipMsg(NotifyBean notifyBean) {
        // In the foreground only a device-list refresh event is posted. Otherwise a plain
        // notification is shown.
        if (AppUtils.isAppForeground()) {
            RxBus.getDefault().post(new Object(), "REFRESH_DEVICE_LIST");
        } else {
            showSimpleNotification(notifyBean.getTitle(), notifyBean.getContent(), notifyBean.getChannelId(), MyApp.getInstance());
        }
    }

    //低电通知
    private void handlerLowBatterMsg(NotifyBean notifyBean) {
        // In the foreground a warning dialog shows the title and content. Otherwise a plain
        // notification is shown.
        if (AppUtils.isAppForeground()) {
            LowBatterWarningDialog.showWarningDialog(notifyBean.getTitle(), notifyBean.getContent());
        } else {
            showSimpleNotification(notifyBean.getTitle(), notifyBean.getContent(), notifyBean.getChannelId(), MyApp.getInstance());
        }
    }

    //分享请求结果通知处理
    private void handlerShareRequestResultMsg(NotifyBean notifyBean) {
        if (AppUtils.isAppForeground()) {
            // The dialog is built from the share info's admin name and email plus the device name.
            ShareRequestResultDialog.show(notifyBean.getShareInfo().getAdminName(), notifyBean.getShareInfo().getAdminEmail(), notifyBean.getDevice().getDeviceName());
        } else {
            showSimpleNotification(notifyBean.getTitle(), notifyBean.getContent(), notifyBean.getChannelId(), MyApp.getInstance());
        }
    }

    //分享请求的消息通知处理
    private void handlerShareRequestMsg(NotifyBean notifyBean) {
        if (AppUtils.isAppForeground()) {
            // In the foreground the pending share requests are loaded for the top activity rather
            // than showing the push text.
            PushHandlerUtils.getAllShareRequest(Utils.getTopActivity());
        } else {
            showSimpleNotification(notifyBean.getTitle(), notifyBean.getContent(), notifyBean.getChannelId(), MyApp.getInstance());
        }
    }

    /**
     * A random int id means successive simple notifications normally do not replace one another.
     * The low-battery builder is used for every simple type.
     */
    private void showSimpleNotification(String title, String content, String channelId, Context context) {
        Random random = new Random();
        int notifyId = random.nextInt();

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Notification logoNotification = NotificationUtil.generateLowBatteryNotification(context, title,
                content, channelId);

        notificationManager.notify(notifyId, logoNotification);
    }

    private void handlerPirMsg(NotifyBean notifyBean) {
        // In the foreground a PIR dialog is queued. Otherwise a thumbnail notification is queued.
        if (AppUtils.isAppForeground()) {
            showPirDialog(notifyBean);
        } else {
            showPirNotification(notifyBean);
        }
    }

    private void handlerCallMsg(NotifyBean notifyBean) {
        // Call messages go to the handler whatever the foreground state; the CALL case makes that
        // decision after throttling.
        showPirCallDialog(notifyBean);
    }


    private void showPirCallDialog(NotifyBean notifyBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_NOTIFY_BEAN", notifyBean);
        Message msg = new Message();
        msg.what = State.CALL;
        msg.setData(bundle);

        mHandler.sendMessage(msg);
    }

    /**
     * Only a null URL skips the download here; any other URL is fetched with one retry after 1000
     * ms.
     */
    private void showPirNotification(NotifyBean notifyBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_NOTIFY_BEAN", notifyBean);
        Message msg = new Message();
        msg.what = State.THUMBNAIL_GET;
        msg.setData(bundle);

        if (notifyBean.getLibrary().getImageUrl() == null) {
            mHandler.sendMessage(msg);
        } else {
            BitmapUtils.getBitmapByUrl(notifyBean.getLibrary().getImageUrl()).subscribeOn(Schedulers.io())
                    .retryWhen(new RetryWithDelay(1, 1 * 1000)).subscribe(new BaseSubscriber<Bitmap>() {
                        @Override
                        public void doOnError(Throwable e) {
                            e.printStackTrace();
                            // On a failed download the message is still sent, so the notification
                            // appears without a picture.
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void doOnNext(Bitmap bitmap) {
                            // The bitmap goes into the same Bundle already attached to msg, so the
                            // handler finds it under EXTRA_BITMAP.
                            bundle.putParcelable("EXTRA_BITMAP", bitmap);
                            mHandler.sendMessage(msg);
                        }
                    });
        }
    }

    /**
     * 通过消息队列处理
     */
    private void showPirDialog(NotifyBean notifyBean) {
        // Type 1 is queued as is. Type 2 also carries VIDEO_EVENT when it is non-empty. Other
        // types are not queued, though only 1 and 2 arrive from handlerPirMsg.
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_NOTIFY_BEAN", notifyBean);
        Message msg = new Message();
        msg.what = State.LIBRARY_GET;
        msg.setData(bundle);
        if (notifyBean.getMsgType() == 1) {
            mHandler.sendMessage(msg);
        } else if (notifyBean.getMsgType() == 2) {
            if (!StringUtils.isEmpty(notifyBean.getVideoEvent()))
                bundle.putSerializable("VIDEO_EVENT", notifyBean.getVideoEvent());
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Copies the bean's identifying fields and adds the device model before sending the report
     * through the backend track manager.
     */
    private void reportEvent(NotifyBean notifyBean) {
        ReportPushEntry reportPushEntry = new ReportPushEntry();
        reportPushEntry.setMsgId(notifyBean.getMsgId());
        reportPushEntry.setMsgType(notifyBean.getMsgType());
        reportPushEntry.setPushType(notifyBean.getPushType());
        reportPushEntry.setPhoneModel(Build.MODEL);
        reportPushEntry.setTimestamp(notifyBean.getTimestamp());
        reportPushEntry.setTraceId(notifyBean.getTraceId());
        reportPushEntry.setVideoEvent(notifyBean.getVideoEvent());

        TrackManager.getBackEndTrackManager().reportReceiver(reportPushEntry);
    }

    /**
     * Runs on the handler thread and passes 1 as the last builder argument, where
     * showCallNotification passes 2. The summary notification shares the same fixed id.
     */
    private void onThumbnailGetComplete(NotifyBean notifyBean, Bitmap bitmap) {
        LogUtils.d(TAG, "bitmap == null :" + (bitmap == null));
        Application mApplication = MyApp.getInstance();
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mApplication);
        Notification pirNotification = NotificationUtil.generateBigPictureStyleNotification(mApplication, notifyBean, bitmap, 1);
        notificationManager.notify(notifyBean.getNotificationId(), pirNotification);
        notificationManager.notify(10241024, NotificationUtil.createSummaryNotification(mApplication,notifyBean.getChannelId(),1));
    }

    /**
     * The next counter intent will then carry 1.
     */
    public void resetMsgCount() {
        msgCount = 0;
    }

    /**
     * Posted to the main looper because fragment transactions must run on the main thread. If a
     * counter dialog is open, it gets a new intent, using the call dialog's height when a call
     * dialog is shown and otherwise the PIR dialog's height only if that is shown. If a call or
     * PIR dialog is open, a new counter is added above it. With no dialog open, a fresh
     * PirDialogFragment is added. commitAllowingStateLoss avoids an exception after the activity
     * state has been saved.
     */
    private void onGetLibrary(NotifyBean notifyBean, RecordBean recordBean, String videoEvent) {
        Looper mainLooper = MyApp.getInstance().getMainLooper();
        new Handler(mainLooper).post(() -> {
            Activity mTopActivity = getTopActivity();
            if (mTopActivity == null) {
                return;
            }

            // The cast holds because getTopActivity only returns FragmentActivity instances.
            FragmentActivity fragmentActivity = (FragmentActivity) mTopActivity;
            PirDialogFragment pirDialogFragment = (PirDialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("PirDialogFragment");
            PirCallDialogFragment pirCallDialogFragment = (PirCallDialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("PirCallDialogFragment");
            PirCounterDialogFragment pirCounterDialogFragment = (PirCounterDialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("PirCounterDialogFragment");

            boolean pirDialogShow = pirDialogFragment != null && pirDialogFragment.isAdded();
            boolean pirCallShow = pirCallDialogFragment != null && pirCallDialogFragment.isAdded();
            boolean pirCounterDialogShow = pirCounterDialogFragment != null && pirCounterDialogFragment.isAdded();
            LogUtils.d(TAG, "pirDialog is show=" + pirDialogShow + "pirCallShow" + pirCallShow + ", pirCounterDialog show=" + pirCounterDialogShow);

            if (pirCounterDialogShow) {
                final Intent intent;
                if (pirCallShow) {
                    intent = buildPirCounterIntentbyCall(mTopActivity, true, pirCallDialogFragment);
                } else {
                    intent = buildPirCounterIntent(mTopActivity, pirDialogShow, pirDialogFragment);
                }
                pirCounterDialogFragment.handlerIntent(intent);
            } else if (pirCallShow) {
                FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                PirCounterDialogFragment counterDialogF = new PirCounterDialogFragment();
                counterDialogF.handlerIntent(buildPirCounterIntentbyCall(mTopActivity, true, pirCallDialogFragment));
                fm.beginTransaction().add(counterDialogF, "PirCounterDialogFragment").commitAllowingStateLoss();
            } else if (pirDialogShow) {
                FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                PirCounterDialogFragment counterDialogF = new PirCounterDialogFragment();
                counterDialogF.handlerIntent(buildPirCounterIntent(mTopActivity, true, pirDialogFragment));
                fm.beginTransaction().add(counterDialogF, "PirCounterDialogFragment").commitAllowingStateLoss();
            } else {
                FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                PirDialogFragment pirDialog = new PirDialogFragment();
                Intent intent = new Intent(mTopActivity, PirDialog.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_NOTIFY_BEAN", notifyBean);
                bundle.putSerializable("RECORD_BEAN", recordBean);
                bundle.putSerializable("VIDEO_EVENT", videoEvent);

                intent.putExtra("EXTRA_BUNDLE", bundle);
                pirDialog.handlerIntent(intent);
                fm.beginTransaction().add(pirDialog, "PirDialogFragment").commitAllowingStateLoss();
            }
        });
    }

    /**
     * Count 1 adds a new call dialog on the main thread. Any other count, in practice the repeat
     * value 2, only queues CALL_IMAGE to refresh an open dialog. Count 0 is filtered out earlier.
     */
    private void onCall(NotifyBean notifyBean, int count) {
        if (count == 1) {
            Looper mainLooper = MyApp.getInstance().getMainLooper();
            new Handler(mainLooper).post(() -> {
                Activity mTopActivity = getTopActivity();
                if (mTopActivity == null) {
                    return;
                }

                FragmentManager fm = ((FragmentActivity) mTopActivity).getSupportFragmentManager();
                PirCallDialogFragment pirCallDialog = new PirCallDialogFragment();
                Intent intent = new Intent(mTopActivity, PirCallDialogFragment.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_NOTIFY_BEAN", notifyBean);

                intent.putExtra("EXTRA_BUNDLE", bundle);
                pirCallDialog.handlerIntent(intent);
                fm.beginTransaction().add(pirCallDialog, "PirCallDialogFragment").commitAllowingStateLoss();
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_NOTIFY_BEAN", notifyBean);
            Message msg = new Message();
            msg.what = State.CALL_IMAGE;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Returns null, meaning show no dialog, when PIR is disabled, the screen is landscape, a bind
     * page or bind flow is active, the activity is not a FragmentActivity, or it is finishing or
     * destroyed.
     */
    private Activity getTopActivity() {
        if (!enablePir) {
            LogUtils.d(TAG, "enablePir=false,ignore msg");
            return null;
        }
        Activity topActivity = Utils.getTopActivityExceptActivityDialog();
        if (topActivity != null) {
            boolean isHorizontal = topActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isHorizontal) {
                LogUtils.d(TAG, "topActivity is Horizontal ,ignore msg");
                return null;
            }

            boolean shouldBlockBindNotify = shouldBlockBindNotify(topActivity);
            if (shouldBlockBindNotify) {
                LogUtils.d(TAG, "shouldBlockBindNotify=true,ignore msg");
                return null;
            }
        }


        // A null top activity also ends here, because instanceof is false for null.
        if (!(topActivity instanceof FragmentActivity)) {
            LogUtils.d(TAG, "top Activity is not fragmentActivity");
            return null;
        }

        if (!checkCanShowDialog(topActivity)) {
            LogUtils.d(TAG, "can not show dialog in topActivity");
            return null;
        }

        return topActivity;
    }

    /**
     * The height extra is added only when withDialogHeight is set. The count is pre-incremented,
     * so the first counter after a reset shows 1.
     */
    private Intent buildPirCounterIntent(Activity topActivity, boolean withDialogHeight, PirDialogFragment pirDialogFragment) {
        Intent intent = new Intent(topActivity, PirCounterDialog.class);
        if (withDialogHeight) {
            int pirDialogHeight = pirDialogFragment.getCurrentDialogHeight();
            intent.putExtra("extra_pir_dialog_height", pirDialogHeight);
        }
        intent.putExtra("extra_msg_count", ++msgCount);
        return intent;
    }

    /**
     * Same as buildPirCounterIntent but reads the height from the call dialog; both share
     * msgCount.
     */
    private Intent buildPirCounterIntentbyCall(Activity topActivity, boolean withDialogHeight, PirCallDialogFragment pirDialogFragment) {
        Intent intent = new Intent(topActivity, PirCounterDialog.class);
        if (withDialogHeight) {
            int pirDialogHeight = pirDialogFragment.getCurrentDialogHeight();
            intent.putExtra("extra_pir_dialog_height", pirDialogHeight);
        }
        intent.putExtra("extra_msg_count", ++msgCount);
        return intent;
    }


    /**
     * Matches the activity's exact class name against PIR_DISABLE_PAGE, so subclasses of those
     * pages do not match. Otherwise it defers to the bind-flow flag.
     */
    public static boolean shouldBlockBindNotify(Activity activity) {
        for (String pageName : PIR_DISABLE_PAGE) {
            if (pageName.equals(activity.getClass().getName())) {
                return true;
            }
        }
        return ADDXBind.isInBindFlow();
    }


    public boolean checkCanShowDialog(Activity currentActivity) {
        // Activity.isDestroyed needs API 17 or higher.
        return !(currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed());
    }

    /**
     * Values for Message.what; the handler's switch ignores any other code.
     */
    interface State {
        int THUMBNAIL_GET = 0;
        int LIBRARY_GET = 1;
        int CALL = 2;
        int CALL_IMAGE = 3;
    }

}
