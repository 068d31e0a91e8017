// One push message in the app's own form, whichever push channel (FCM "101" or Tencent push "301")
// brought it: texts, message type and ids, the camera, the event picture and the sharing admin.
// Parcelable, so it travels in the bundles of the push dialogs and the handler thread's messages; the camera,
// event and sharer parts are those of the payload bean XGBean.
package com.ai.guard.vicohome.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.ai.guard.vicohome.notification.XGBean.Device;
import com.ai.guard.vicohome.notification.XGBean.Library;
import com.ai.guard.vicohome.notification.XGBean.ShareInfo;

public class NotifyBean implements Parcelable {

    /**
     * Fixed at construction: the channel id and push type of the message.
     */
    private final String channelId;
    private final String pushType;
    private String title;
    private String content;
    private int msgType;
    private int msgId;
    private String traceId;
    private String videoEvent;
    /** Seconds since the epoch. */
    private int timestamp;
    private int notificationId;
    /**
     * Final and created by both constructors, so the getters below never return null; callers fill
     * these objects through those getters.
     */
    private final Device device;
    private final Library library;
    private final ShareInfo shareInfo;

    /**
     * Texts, ids and timestamp start at null or 0 until set; the three nested objects start empty.
     */
    public NotifyBean(String channelId, String pushType) {
        this.channelId = channelId;
        this.pushType = pushType;
        this.device = new Device();
        this.library = new Library();
        this.shareInfo = new ShareInfo();
    }

    /**
     * Reads the 17 values in exactly the order writeToParcel() writes them; a Parcel carries no
     * field names, so any change in order or type on one side shifts every later value.
     */
    protected NotifyBean(Parcel in) {
        channelId = in.readString();
        pushType = in.readString();
        title = in.readString();
        content = in.readString();
        msgType = in.readInt();
        msgId = in.readInt();
        traceId = in.readString();
        videoEvent = in.readString();
        timestamp = in.readInt();
        notificationId = in.readInt();
        // The nested objects are rebuilt from their flattened values; only the seven written there
        // come across, and any other field of Device, Library or ShareInfo comes back at its
        // default.
        device = new Device();
        device.setSerialNumber(in.readString());
        device.setDeviceName(in.readString());
        library = new Library();
        library.setImageUrl(in.readString());
        library.setLibraryId(in.readInt());
        shareInfo = new ShareInfo();
        shareInfo.setAdminName(in.readString());
        shareInfo.setAdminEmail(in.readString());
        shareInfo.setAdminPhone(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten top-level values, then seven from the nested objects: 17 in all, mirrored by
        // NotifyBean(Parcel).
        dest.writeString(channelId);
        dest.writeString(pushType);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(msgType);
        dest.writeInt(msgId);
        dest.writeString(traceId);
        dest.writeString(videoEvent);
        dest.writeInt(timestamp);
        dest.writeInt(notificationId);
        dest.writeString(device.getSerialNumber());
        dest.writeString(device.getDeviceName());
        dest.writeString(library.getImageUrl());
        // libraryId is written as an int, so the reader must use readInt in the same slot.
        dest.writeInt(library.getLibraryId());
        dest.writeString(shareInfo.getAdminName());
        dest.writeString(shareInfo.getAdminEmail());
        dest.writeString(shareInfo.getAdminPhone());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel.
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel, for example when bundle extras are read.
     */
    public static final Creator<NotifyBean> CREATOR = new Creator<NotifyBean>() {
        @Override
        public NotifyBean createFromParcel(Parcel in) {
            return new NotifyBean(in);
        }

        @Override
        public NotifyBean[] newArray(int size) {
            return new NotifyBean[size];
        }
    };

    public String getChannelId() {
        return channelId;
    }

    public String getPushType() {
        return pushType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getVideoEvent() {
        return videoEvent;
    }

    public void setVideoEvent(String videoEvent) {
        this.videoEvent = videoEvent;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    /** Never null. */
    public Device getDevice() {
        return device;
    }

    /** Never null. */
    public Library getLibrary() {
        return library;
    }

    /** Never null. */
    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    @Override
    public String toString() {
        // Lists the admin's name but not the admin's e-mail or phone.
        return "NotifyBean{channelId=" + channelId + ", pushType=" + pushType + ", title=" + title
                + ", content=" + content + ", msgType=" + msgType + ", msgId=" + msgId
                + ", traceId=" + traceId + ", videoEvent=" + videoEvent + ", timestamp=" + timestamp
                + ", notificationId=" + notificationId + ", serialNumber=" + device.getSerialNumber()
                + ", deviceName=" + device.getDeviceName() + ", imageUrl=" + library.getImageUrl()
                + ", libraryId=" + library.getLibraryId() + ", adminName=" + shareInfo.getAdminName() + "}";
    }
}
