package com.tencent.android.tpush;

/** Stand-in for Tencent push's operation callback (see XGPushManager). */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
