/*
 * Plain data holder for a push message: type, timestamp, message and trace IDs, video event, and
 * nested device, library and share-info objects. Each field is exposed through getters and setters
 * that do no checks.
 */
package com.ai.guard.vicohome.notification;

import java.io.Serializable;

public class XGBean implements Serializable {

    /**
     * The int fields default to 0 and the object fields to null until set.
     */
    private int type;
    private int timestamp;
    private String videoEvent;
    /**
     * The nested objects are not created here, so getDevice, getLibrary and getShareInfo return
     * null until the matching setter runs.
     */
    private Device device;
    private Library library;
    private ShareInfo shareInfo;
    private int msgId;
    private String traceId;

    public String getVideoEvent() {
        return videoEvent;
    }

    public void setVideoEvent(String videoEvent) {
        this.videoEvent = videoEvent;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setLibrary(Library library) {
        this.library = library;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getTraceId() {
        return traceId;
    }

    public Library getLibrary() {
        return library;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getType() {
        return type;
    }

    public Device getDevice() {
        return device;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Holds a device serial number and name; both stay null until set.
     */
    public static class Device {

        private String serialNumber;
        private String deviceName;

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }

    /**
     * Holds an image URL and an int libraryId, which stays 0 unless setLibraryId is called.
     */
    public static class Library {

        private String imageUrl;
        private int libraryId;

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getLibraryId() {
            return libraryId;
        }

        public void setLibraryId(int libraryId) {
            this.libraryId = libraryId;
        }
    }

    /**
     * Admin name, email and phone as plain strings; any of them is null if never set.
     */
    public static class ShareInfo {
        private String adminName;
        private String adminEmail;
        private String adminPhone;

        public String getAdminName() {
            return adminName;
        }

        public void setAdminName(String adminName) {
            this.adminName = adminName;
        }

        public String getAdminEmail() {
            return adminEmail;
        }

        public void setAdminEmail(String adminEmail) {
            this.adminEmail = adminEmail;
        }

        public String getAdminPhone() {
            return adminPhone;
        }

        public void setAdminPhone(String adminPhone) {
            this.adminPhone = adminPhone;
        }
    }
}
