package com.tencent.android.tpush;

/** Stand-in for Tencent push's registration result (see XGPushBaseReceiver). */
public class XGPushRegisterResult {
    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
