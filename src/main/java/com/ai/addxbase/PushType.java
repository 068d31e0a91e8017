// The app's push-channel names: Firebase (FCM) or Tencent (TPNS).
package com.ai.addxbase;

public enum PushType {
    PUSH_FCM,
    PUSH_TPNS
}
