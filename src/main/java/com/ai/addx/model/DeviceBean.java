/*
 * Holds one device's state as plain fields with getters and setters, and adds a few derived
 * checks. Online and sleep are read from int flags that count only when they equal 1, doorbell is
 * read from the category constant, and firmware states are read from bits of firmwareStatus. copy
 * overwrites this instance in place from another bean, so code that holds a reference to this
 * object sees refreshed values without swapping references. The ai list is excluded from fastjson
 * output and input by its accessor annotations, so only local code fills it.
 */
package com.ai.addx.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * One camera or doorbell as the app server lists it (and as the local AP-mode list stores it).
 * Filled by fastjson and passed between screens as a Serializable "DEVICE_BEAN" extra.
 */
public class DeviceBean implements JsonBean {

    /** modelCategory of a camera. */
    public static final int CATEGORY_CAMERA = 1;
    /** modelCategory of a doorbell. */
    public static final int CATEGORY_DOORBELL = 2;

    /** Bits of firmwareStatus: a newer firmware exists. */
    public static final int FIRMWARE_NEW_VERSION = 1;
    /** Bits of firmwareStatus: the newer firmware must be installed before the device is used. */
    public static final int FIRMWARE_FORCE_UPDATE = 1 << 1;
    /** Bits of firmwareStatus: the device is installing a firmware right now. */
    public static final int FIRMWARE_UPDATING = 1 << 2;

    // identity
    private String serialNumber;
    private String userSn;
    private String deviceName;
    private String icon;
    private int modelCategory;
    private String modelNo;
    private String displayModelNo;
    private String deviceModelName;
    /**
     * Starts as an empty DeviceModel, so getDeviceModel on a freshly built bean returns non-null.
     * setDeviceModel, or copy from a bean whose model is null, can still put null here.
     */
    private DeviceModel deviceModel = new DeviceModel();
    private String firmwareId;
    private String displayGitSha;
    private String mcuNumber;
    /**
     * Boxed Boolean, so it has a third state, null, separate from false; unboxing the getter's
     * result in a boolean expression throws NullPointerException when it is null.
     */
    private Boolean firmwareSupported;
    /**
     * A bit set tested against the FIRMWARE_ constants, not a single state code. For example, 6
     * sets both FIRMWARE_FORCE_UPDATE (2) and FIRMWARE_UPDATING (4), so needForceOta and
     * isFirmwareUpdateing both return true.
     */
    private int firmwareStatus;

    // owner and place
    private boolean admin;
    private int adminId;
    private String adminName;
    private int locationId;
    private String locationName;

    // state
    private int online;
    private int awake;
    private int deviceStatus;
    /**
     * Only the value 1 puts the device in sleep for isDeviceSleep; the default 0 and any other
     * value mean awake.
     */
    private int dormancySwitch;
    private boolean sdCardNormal;
    private int batteryLevel;
    private int signalStrength;
    private String networkName;
    private String ip;
    private String macAddress;
    private String wiredMacAddress;
    private String timeZone;
    private String timeZoneArea;

    // capabilities
    private DeviceSupport deviceSupport;
    private boolean supportRocker;
    private boolean supportSportAuto;
    private boolean supportAlarm;
    private boolean supportLight;
    private boolean supportRecLamp;
    private boolean supportSleep;
    private boolean supportDoorBellAlarm;
    private boolean supportPersonDetect;
    private boolean antiflickerSupport;
    private boolean deviceSupportMirrorFlip;

    // video
    private String recResolution;
    private String codec;
    private String defaultCodec;
    /**
     * Boxed like firmwareSupported, so null stands for no value here and in thumbImgTime below.
     */
    private Boolean showCodecChange;
    private String thumbImgUrl;
    private Long thumbImgTime;

    // AP (hotspot) mode, kept locally
    private boolean apSyncServer;
    private boolean delete;
    private String apDeviceSSID;
    private String apDeviceSSIDPassword;

    // AI analysis icons shown in lists: (icon resource, event type); local only
    private List<Pair<Integer, String>> ai = new ArrayList<>();

    /**
     * The public no-argument constructor lets JSON binding create an empty bean and then fill it
     * through the setters.
     */
    public DeviceBean() {
    }

    /** A doorbell is the device category 2. */
    public boolean isDoorbell() {
        return modelCategory == CATEGORY_DOORBELL;
    }

    public boolean isDeviceOnLine() {
        // Compares against exactly 1. For example, online = 2 returns false, and so does the
        // default 0.
        return online == 1;
    }

    public boolean isDeviceOffline() {
        // Plain negation of isDeviceOnLine, so every value other than 1, including the unset 0,
        // counts as offline.
        return !isDeviceOnLine();
    }

    /** The device is in sleep (privacy) mode while its dormancy switch is on. */
    public boolean isDeviceSleep() {
        return dormancySwitch == 1;
    }

    public boolean isFirmwareUpdateing() {
        // Tests only bit 4. For example, statuses 4, 5 and 6 give true, while 1, 2 and 3 give
        // false.
        return (firmwareStatus & FIRMWARE_UPDATING) != 0;
    }

    /** True when the device may not be used until its firmware is updated. */
    public boolean needForceOta() {
        // Tests only bit 2, independent of the other bits. For example, 3 (new version plus force)
        // gives true, and 4 (updating only) gives false.
        return (firmwareStatus & FIRMWARE_FORCE_UPDATE) != 0;
    }

    /** Copies every field of other into this bean, so holders of this instance see the new data. */
    public void copy(DeviceBean other) {
        // A null source leaves this bean unchanged. Copying a bean onto itself would change
        // nothing, so it also returns at once.
        if (other == null || other == this) {
            return;
        }
        serialNumber = other.serialNumber;
        userSn = other.userSn;
        deviceName = other.deviceName;
        icon = other.icon;
        modelCategory = other.modelCategory;
        modelNo = other.modelNo;
        displayModelNo = other.displayModelNo;
        deviceModelName = other.deviceModelName;
        // The nested DeviceModel is assigned by reference, not duplicated. After copy, both beans
        // share one object, so a setter called on it through either bean shows in both;
        // deviceSupport below is shared the same way.
        deviceModel = other.deviceModel;
        firmwareId = other.firmwareId;
        displayGitSha = other.displayGitSha;
        mcuNumber = other.mcuNumber;
        firmwareSupported = other.firmwareSupported;
        firmwareStatus = other.firmwareStatus;
        admin = other.admin;
        adminId = other.adminId;
        adminName = other.adminName;
        locationId = other.locationId;
        locationName = other.locationName;
        online = other.online;
        awake = other.awake;
        deviceStatus = other.deviceStatus;
        dormancySwitch = other.dormancySwitch;
        sdCardNormal = other.sdCardNormal;
        batteryLevel = other.batteryLevel;
        signalStrength = other.signalStrength;
        networkName = other.networkName;
        ip = other.ip;
        macAddress = other.macAddress;
        wiredMacAddress = other.wiredMacAddress;
        timeZone = other.timeZone;
        timeZoneArea = other.timeZoneArea;
        // The same sharing applies here: both beans point at one DeviceSupport and the list inside
        // it.
        deviceSupport = other.deviceSupport;
        supportRocker = other.supportRocker;
        supportSportAuto = other.supportSportAuto;
        supportAlarm = other.supportAlarm;
        supportLight = other.supportLight;
        supportRecLamp = other.supportRecLamp;
        supportSleep = other.supportSleep;
        supportDoorBellAlarm = other.supportDoorBellAlarm;
        supportPersonDetect = other.supportPersonDetect;
        antiflickerSupport = other.antiflickerSupport;
        deviceSupportMirrorFlip = other.deviceSupportMirrorFlip;
        recResolution = other.recResolution;
        codec = other.codec;
        defaultCodec = other.defaultCodec;
        showCodecChange = other.showCodecChange;
        thumbImgUrl = other.thumbImgUrl;
        thumbImgTime = other.thumbImgTime;
        apSyncServer = other.apSyncServer;
        delete = other.delete;
        apDeviceSSID = other.apDeviceSSID;
        apDeviceSSIDPassword = other.apDeviceSSIDPassword;
        // The ai list is the only field rebuilt as a new list, so adding or removing entries on
        // one bean does not touch the other; the Pair elements are still shared. The ArrayList
        // copy constructor throws NullPointerException if other.ai is null.
        ai = new ArrayList<>(other.ai);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getUserSn() {
        return userSn;
    }

    public void setUserSn(String userSn) {
        this.userSn = userSn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getModelCategory() {
        return modelCategory;
    }

    public void setModelCategory(int modelCategory) {
        this.modelCategory = modelCategory;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public String getDisplayModelNo() {
        return displayModelNo;
    }

    public void setDisplayModelNo(String displayModelNo) {
        this.displayModelNo = displayModelNo;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getFirmwareId() {
        return firmwareId;
    }

    public void setFirmwareId(String firmwareId) {
        this.firmwareId = firmwareId;
    }

    public String getDisplayGitSha() {
        return displayGitSha;
    }

    public void setDisplayGitSha(String displayGitSha) {
        this.displayGitSha = displayGitSha;
    }

    public String getMcuNumber() {
        return mcuNumber;
    }

    public void setMcuNumber(String mcuNumber) {
        this.mcuNumber = mcuNumber;
    }

    public Boolean getFirmwareSupported() {
        return firmwareSupported;
    }

    public void setFirmwareSupported(Boolean firmwareSupported) {
        this.firmwareSupported = firmwareSupported;
    }

    /**
     * Returns the raw bit set. Only the force and updating bits have helper methods, so callers
     * test FIRMWARE_NEW_VERSION against this value themselves.
     */
    public int getFirmwareStatus() {
        return firmwareStatus;
    }

    public void setFirmwareStatus(int firmwareStatus) {
        this.firmwareStatus = firmwareStatus;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * Returns the raw flag; isDeviceOnLine is the check that maps it to a boolean.
     */
    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getAwake() {
        return awake;
    }

    public void setAwake(int awake) {
        this.awake = awake;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Returns the raw flag that isDeviceSleep compares with 1.
     */
    public int getDormancySwitch() {
        return dormancySwitch;
    }

    public void setDormancySwitch(int dormancySwitch) {
        this.dormancySwitch = dormancySwitch;
    }

    public boolean isSdCardNormal() {
        return sdCardNormal;
    }

    public void setSdCardNormal(boolean sdCardNormal) {
        this.sdCardNormal = sdCardNormal;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getWiredMacAddress() {
        return wiredMacAddress;
    }

    public void setWiredMacAddress(String wiredMacAddress) {
        this.wiredMacAddress = wiredMacAddress;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZoneArea() {
        return timeZoneArea;
    }

    public void setTimeZoneArea(String timeZoneArea) {
        this.timeZoneArea = timeZoneArea;
    }

    public DeviceSupport getDeviceSupport() {
        return deviceSupport;
    }

    public void setDeviceSupport(DeviceSupport deviceSupport) {
        this.deviceSupport = deviceSupport;
    }

    public boolean isSupportRocker() {
        return supportRocker;
    }

    public void setSupportRocker(boolean supportRocker) {
        this.supportRocker = supportRocker;
    }

    public boolean isSupportSportAuto() {
        return supportSportAuto;
    }

    public void setSupportSportAuto(boolean supportSportAuto) {
        this.supportSportAuto = supportSportAuto;
    }

    public boolean isSupportAlarm() {
        return supportAlarm;
    }

    public void setSupportAlarm(boolean supportAlarm) {
        this.supportAlarm = supportAlarm;
    }

    public boolean isSupportLight() {
        return supportLight;
    }

    public void setSupportLight(boolean supportLight) {
        this.supportLight = supportLight;
    }

    public boolean isSupportRecLamp() {
        return supportRecLamp;
    }

    public void setSupportRecLamp(boolean supportRecLamp) {
        this.supportRecLamp = supportRecLamp;
    }

    public boolean isSupportSleep() {
        return supportSleep;
    }

    public void setSupportSleep(boolean supportSleep) {
        this.supportSleep = supportSleep;
    }

    public boolean isSupportDoorBellAlarm() {
        return supportDoorBellAlarm;
    }

    public void setSupportDoorBellAlarm(boolean supportDoorBellAlarm) {
        this.supportDoorBellAlarm = supportDoorBellAlarm;
    }

    public boolean isSupportPersonDetect() {
        return supportPersonDetect;
    }

    public void setSupportPersonDetect(boolean supportPersonDetect) {
        this.supportPersonDetect = supportPersonDetect;
    }

    public boolean isAntiflickerSupport() {
        return antiflickerSupport;
    }

    public void setAntiflickerSupport(boolean antiflickerSupport) {
        this.antiflickerSupport = antiflickerSupport;
    }

    public boolean isDeviceSupportMirrorFlip() {
        return deviceSupportMirrorFlip;
    }

    public void setDeviceSupportMirrorFlip(boolean deviceSupportMirrorFlip) {
        this.deviceSupportMirrorFlip = deviceSupportMirrorFlip;
    }

    public String getRecResolution() {
        return recResolution;
    }

    public void setRecResolution(String recResolution) {
        this.recResolution = recResolution;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public String getDefaultCodec() {
        return defaultCodec;
    }

    public void setDefaultCodec(String defaultCodec) {
        this.defaultCodec = defaultCodec;
    }

    public Boolean getShowCodecChange() {
        return showCodecChange;
    }

    public void setShowCodecChange(Boolean showCodecChange) {
        this.showCodecChange = showCodecChange;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public void setThumbImgUrl(String thumbImgUrl) {
        this.thumbImgUrl = thumbImgUrl;
    }

    public Long getThumbImgTime() {
        return thumbImgTime;
    }

    public void setThumbImgTime(Long thumbImgTime) {
        this.thumbImgTime = thumbImgTime;
    }

    public boolean isApSyncServer() {
        return apSyncServer;
    }

    public void setApSyncServer(boolean apSyncServer) {
        this.apSyncServer = apSyncServer;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public String getApDeviceSSID() {
        return apDeviceSSID;
    }

    public void setApDeviceSSID(String apDeviceSSID) {
        this.apDeviceSSID = apDeviceSSID;
    }

    /**
     * Unlike ai, it carries no JSONField annotation, so it is written and read with the other
     * fields and is carried over by copy.
     */
    public String getApDeviceSSIDPassword() {
        return apDeviceSSIDPassword;
    }

    public void setApDeviceSSIDPassword(String apDeviceSSIDPassword) {
        this.apDeviceSSIDPassword = apDeviceSSIDPassword;
    }

    /**
     * serialize = false keeps the list out of JSON that fastjson writes from this bean.
     */
    @JSONField(serialize = false)
    public List<Pair<Integer, String>> getAi() {
        return ai;
    }

    /**
     * deserialize = false means parsed JSON never sets the list, so a bean built by fastjson keeps
     * its initial empty list until local code calls this setter.
     */
    @JSONField(deserialize = false)
    public void setAi(List<Pair<Integer, String>> ai) {
        this.ai = ai;
    }

    /** What the device model can do. */
    public static class DeviceModel implements JsonBean {
        /**
         * Defaults to false when the JSON omits it.
         */
        private boolean canStandby;
        private String streamProtocol;

        public DeviceModel() {
        }

        /** True for battery models that drop into standby between events. */
        public boolean getCanStandby() {
            return canStandby;
        }

        public void setCanStandby(boolean canStandby) {
            this.canStandby = canStandby;
        }

        public String getStreamProtocol() {
            return streamProtocol;
        }

        public void setStreamProtocol(String streamProtocol) {
            this.streamProtocol = streamProtocol;
        }
    }

    /** Options the firmware reports, e.g. the live resolutions ("1280x720", ...). */
    public static class DeviceSupport implements JsonBean {
        /**
         * Null until set or parsed, so getDeviceSupportResolution may return null rather than an
         * empty list.
         */
        private List<String> deviceSupportResolution;

        public DeviceSupport() {
        }

        public List<String> getDeviceSupportResolution() {
            return deviceSupportResolution;
        }

        public void setDeviceSupportResolution(List<String> deviceSupportResolution) {
            this.deviceSupportResolution = deviceSupportResolution;
        }
    }
}
