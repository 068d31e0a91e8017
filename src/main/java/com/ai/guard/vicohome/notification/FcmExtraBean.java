// The "extras" JSON of an FCM data message (parsed by FcmMessageReceiver with fastjson): when the
// event happened, the camera, the sharing admin and the event picture.
package com.ai.guard.vicohome.notification;

public class FcmExtraBean {
    /** Seconds since the epoch. */
    public int timestamp;
    public String serialNumber;
    public String deviceName;
    public String adminEmail;
    public String adminName;
    public String thumbnailUrl;
}
