/*
 * Receives Firebase messages and turns data-only messages into NotifyBean objects for
 * MsgHandlerJava. Messages that carry a notification payload go to the FirebaseMessagingService
 * default handling, and so do data messages whose parsing throws. Token refreshes are only logged;
 * FCMManager fetches and uploads the token itself.
 */
package com.ai.guard.vicohome.notification;

import com.belvovia.common.utils.LogUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class FcmMessageReceiver extends FirebaseMessagingService {


    private static final String TAG = "FcmMessageReceiver";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        LogUtils.d(TAG, "getCollapseKey:"+remoteMessage.getCollapseKey(),
                "getDataMap:"+remoteMessage.getData(),
                "getFrom:"+remoteMessage.getFrom(),
                "getMessageId:"+remoteMessage.getMessageId(),
                "getMessageType():"+remoteMessage.getMessageType(),
                "remoteMessage.getTtl():"+remoteMessage.getTtl(),
                "remoteMessage.getPriority():"+remoteMessage.getPriority(),
                remoteMessage.toString());
        // A notification payload is left to the superclass; only data-only messages are converted
        // here.
        if (remoteMessage.getNotification() != null) {
            LogUtils.d(TAG, "收到一条通知行消息" + remoteMessage.getNotification().getTitle() + "," + remoteMessage.getNotification().getBody());
            super.onMessageReceived(remoteMessage);
        } else {
            try {
                handlerFcmMsg(remoteMessage);
            } catch (Throwable e) {
                e.printStackTrace();
                super.onMessageReceived(remoteMessage);
            }
        }
    }

    /**
     * All fields arrive as strings from the data map; a missing key gives null, which leaves the
     * matching bean field unset for type, msgId and timestamp.
     */
    public void handlerFcmMsg(RemoteMessage remoteMessage) throws Throwable {
        Map<String, String> data = remoteMessage.getData();
        String type = data.get("type");
        String title = data.get("title");
        String body = data.get("body");
        String timestamp = data.get("timestamp");
        String msgId = data.get("msgId");
        String traceId = data.get("traceId");
        String videoEvent = data.get("videoEvent");
        String extras = data.get("extras");
        // extras holds a JSON object; when the parse yields null, the device, share and library
        // fields below are skipped.
        FcmExtraBean extraBean = JSON.parseObject(extras, new TypeReference<FcmExtraBean>() {
        });


        // "101" is the same value FCMManager sends with its token upload.
        NotifyBean bean = new NotifyBean(MsgHandlerJava.notifyChannelId, "101");
        bean.setTitle(title);
        bean.setContent(body);
        if (type != null) {
            bean.setMsgType(Integer.parseInt(type));
        }
        bean.setTraceId(traceId);
        bean.setVideoEvent(videoEvent);
        if (msgId != null) {
            bean.setMsgId(Integer.parseInt(msgId));
        }
        if (timestamp != null) {
            // For example "12345" becomes 12345, while "abc" throws NumberFormatException up to
            // onMessageReceived.
            bean.setTimestamp(Integer.parseInt(timestamp));
        }
        // A fresh random ID per message keeps one notification from replacing another with the
        // same ID, unless two random values collide.
        bean.setNotificationId((new Random().nextInt()));
        if (extraBean != null) {
            // The extras timestamp, when present, overrides the one parsed from the data map
            // above.
            bean.setTimestamp(extraBean.timestamp);
            bean.getDevice().setSerialNumber(extraBean.serialNumber);
            bean.getDevice().setDeviceName(extraBean.deviceName);

            bean.getShareInfo().setAdminEmail(extraBean.adminEmail);
            bean.getShareInfo().setAdminName(extraBean.adminName);
            bean.getLibrary().setImageUrl(extraBean.thumbnailUrl);
        }
        MsgHandlerJava.getInstance().handlerMsg(bean);
    }

    @Override
    public void onNewToken(String p) {
        // The new token is only logged; no upload happens here.
        LogUtils.e(TAG, p);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
    }
}
