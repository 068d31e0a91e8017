/*
 * Receives push SDK callbacks and turns each shown notification into a NotifyBean handed to
 * MsgHandlerJava. The register, tag, account, attribute, text-message and click callbacks only log
 * their arguments. onNotificationShowedResult logs and then calls parseXgMessage. That method
 * copies title, content and notification id from the shown result, reads a JSON payload from the
 * customerContent query parameter of the result's activity string, and copies the parsed fields
 * into the bean before dispatching it. No state is kept between callbacks.
 */
package com.ai.guard.vicohome.notification;

import android.content.Context;
import android.net.Uri;

import com.belvovia.common.utils.LogUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGMessageReceiver extends XGPushBaseReceiver {

    public static final String TAG = "XGMessageReceiver";

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
        // The token and the int result code are only logged; nothing here stores the token.
        LogUtils.d(TAG, "onRegisterResult:" + xgPushRegisterResult.getToken() + ",i=" + i);
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        LogUtils.d(TAG, "onUnregisterResult:" + i);
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
        LogUtils.d(TAG, "onSetTagResult:i=" + i + ",s=" + s);
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
        LogUtils.d(TAG, "onDeleteTagResult:i=" + i + ",s=" + s);
    }

    @Override
    public void onSetAccountResult(Context context, int i, String s) {
        LogUtils.d(TAG, "onSetAccountResult:i=" + i + ",s=" + s);
    }

    @Override
    public void onDeleteAccountResult(Context context, int i, String s) {
        LogUtils.d(TAG, "onDeleteAccountResult:i=" + i + ",s=" + s);
    }

    @Override
    public void onSetAttributeResult(Context context, int i, String s) {
        LogUtils.d(TAG, "onSetAttributeResult:i=" + i + ",s=" + s);
    }

    @Override
    public void onDeleteAttributeResult(Context context, int i, String s) {
        LogUtils.d(TAG, "onDeleteAttributeResult:i=" + i + ",s=" + s);
    }

    /**
     * 透传消息回调
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        LogUtils.d(TAG,"xgPushTextMessage:"+xgPushTextMessage);
    }

    /**
     * 推送消息显示回调，推送通知到来时会触发该回调
     */
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        LogUtils.d(TAG, "onNotificationShowedResult:" + xgPushShowedResult);
        // Dispatch is tied to display rather than to the click callback, which only logs.
        parseXgMessage(xgPushShowedResult);

    }

    /**
     * 推送消息点击回调
     */
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        LogUtils.d(TAG, "onNotificationClickedResult:" + xgPushClickedResult);
    }


    private void parseXgMessage(XGPushShowedResult xgPushShowedResult) {
        // The channel id comes from a static field of MsgHandlerJava, and the second argument is a
        // fixed string passed as is. Title, content and notification id are set before the payload
        // checks, but the bean is dispatched only if the payload parses.
        NotifyBean notifyBean = new NotifyBean(MsgHandlerJava.notifyChannelId, "301");
        notifyBean.setTitle(xgPushShowedResult.getTitle());
        notifyBean.setContent(xgPushShowedResult.getContent());
        notifyBean.setNotificationId(xgPushShowedResult.getNotifactionId());

        String activity = xgPushShowedResult.getActivity();
        // Uri.parse is called only on a non-null string, so uri is null only when the result
        // carries no activity string; in that case nothing is dispatched.
        Uri uri = activity == null ? null : Uri.parse(activity);
        if (uri == null) {
            LogUtils.d(TAG,"uri==null");
            return;
        }
        // The payload travels as a query parameter, for example an activity string ending in
        // ?customerContent={...}. getQueryParameter returns it decoded, or null when the parameter
        // is absent.
        String customerContent = uri.getQueryParameter("customerContent");
        LogUtils.d(TAG, "customerContent=" + customerContent);

        // A null parse result skips dispatch entirely. msgId, type, traceId, videoEvent and
        // timestamp are copied as given, without checks.
        XGBean xgBean = JSON.parseObject(customerContent, new TypeReference<XGBean>() {});
        if (xgBean != null) {
            notifyBean.setMsgId(xgBean.getMsgId());
            notifyBean.setMsgType(xgBean.getType());
            notifyBean.setTraceId(xgBean.getTraceId());
            notifyBean.setVideoEvent(xgBean.getVideoEvent());
            notifyBean.setTimestamp(xgBean.getTimestamp());

            // Device, library and share info are nested objects in the payload. Each is copied
            // field by field only when present; otherwise the bean keeps whatever it already
            // holds.
            if (xgBean.getDevice() != null) {
                notifyBean.getDevice().setSerialNumber(xgBean.getDevice().getSerialNumber());
                notifyBean.getDevice().setDeviceName(xgBean.getDevice().getDeviceName());
            }

            if (xgBean.getLibrary() != null) {
                notifyBean.getLibrary().setImageUrl(xgBean.getLibrary().getImageUrl());
                notifyBean.getLibrary().setLibraryId(xgBean.getLibrary().getLibraryId());
            }
            if (xgBean.getShareInfo() != null) {
                notifyBean.getShareInfo().setAdminEmail(xgBean.getShareInfo().getAdminEmail());
                notifyBean.getShareInfo().setAdminName(xgBean.getShareInfo().getAdminName());
                notifyBean.getShareInfo().setAdminPhone(xgBean.getShareInfo().getAdminPhone());
            }
            // Any Throwable from the handler is printed and swallowed, so it does not escape the
            // receiver callback.
            try {
                MsgHandlerJava.getInstance().handlerMsg(notifyBean);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }


}
