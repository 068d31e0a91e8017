/*
 * Holds one device's settings as independent nullable properties: each getter returns its field
 * and each setter stores its argument, with no defaults, range checks or links between fields. The
 * same bean serves to read a device's settings and to send a change. The nested Cooldown, an inner
 * class, joins the interval switch and its length. Because fields start null, any reader must
 * handle null before unboxing or comparing.
 */
package com.ai.addx.model;

import java.util.List;

/**
 * Settings of one device. Every setting is boxed and null until known, so a request holding only
 * serialNumber and the changed setting sends just those (fastjson leaves nulls out). Switches are
 * 1 on / 0 off.
 */
public class UserConfigBean implements JsonBean {

    private String serialNumber;
    /**
     * Reading a switch into an int, as in int on = config.getNeedMotion(), unboxes and throws
     * NullPointerException while the setting is unknown; test for null first or compare with
     * Integer.valueOf(1).equals(...).
     */
    private Integer needMotion;
    private Integer motionSensitivity;
    /**
     * Stored as given without a copy, so later changes to the caller's list show up here too; null
     * when the options are unknown.
     */
    private List<Integer> motionSensitivityOptionList;
    /**
     * No setter here updates another field, so a switch and its value, such as needVideo and
     * videoSeconds, are set independently, and a request carries only the ones the caller set.
     */
    private Integer needVideo;
    private Integer videoSeconds;
    private Integer needAlarm;
    private Integer alarmSeconds;
    private Integer motionTrack;
    private Integer motionTrackMode;
    private Integer devicePersonDetect;
    /**
     * Null until a Cooldown is attached. Because Cooldown is an inner class, each one keeps a
     * hidden reference to the UserConfigBean it was created from, which need not be this one.
     */
    private Cooldown cooldown;
    private Integer needNightVision;
    private Integer nightVisionMode;
    private Integer nightThresholdLevel;
    private Integer recLamp;
    private Integer whiteLightScintillation;
    private Integer antiflickerSwitch;
    private Integer antiflicker;
    private Integer mirrorFlip;
    private Integer cryDetect;
    private Integer cryDetectLevel;
    private Integer voiceVolumeSwitch;
    private Integer voiceVolume;
    private Integer alarmVolume;
    /**
     * Both strings are passed through unchanged; nothing here parses or validates the time zone or
     * the language.
     */
    private String timeZone;
    private String deviceLanguage;

    /**
     * No field gets a default, so a bean read from a reply that lacks a setting keeps that setting
     * null.
     */
    public UserConfigBean() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Not checked for null or empty; a change request without it still serializes, only without
     * the device key.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getNeedMotion() {
        return needMotion;
    }

    public void setNeedMotion(Integer needMotion) {
        this.needMotion = needMotion;
    }

    public Integer getMotionSensitivity() {
        return motionSensitivity;
    }

    public void setMotionSensitivity(Integer motionSensitivity) {
        this.motionSensitivity = motionSensitivity;
    }

    public List<Integer> getMotionSensitivityOptionList() {
        return motionSensitivityOptionList;
    }

    public void setMotionSensitivityOptionList(List<Integer> motionSensitivityOptionList) {
        this.motionSensitivityOptionList = motionSensitivityOptionList;
    }

    public Integer getNeedVideo() {
        return needVideo;
    }

    public void setNeedVideo(Integer needVideo) {
        this.needVideo = needVideo;
    }

    public Integer getVideoSeconds() {
        return videoSeconds;
    }

    public void setVideoSeconds(Integer videoSeconds) {
        this.videoSeconds = videoSeconds;
    }

    public Integer getNeedAlarm() {
        return needAlarm;
    }

    public void setNeedAlarm(Integer needAlarm) {
        this.needAlarm = needAlarm;
    }

    public Integer getAlarmSeconds() {
        return alarmSeconds;
    }

    public void setAlarmSeconds(Integer alarmSeconds) {
        this.alarmSeconds = alarmSeconds;
    }

    public Integer getMotionTrack() {
        return motionTrack;
    }

    public void setMotionTrack(Integer motionTrack) {
        this.motionTrack = motionTrack;
    }

    public Integer getMotionTrackMode() {
        return motionTrackMode;
    }

    public void setMotionTrackMode(Integer motionTrackMode) {
        this.motionTrackMode = motionTrackMode;
    }

    public Integer getDevicePersonDetect() {
        return devicePersonDetect;
    }

    public void setDevicePersonDetect(Integer devicePersonDetect) {
        this.devicePersonDetect = devicePersonDetect;
    }

    public Cooldown getCooldown() {
        return cooldown;
    }

    public void setCooldown(Cooldown cooldown) {
        this.cooldown = cooldown;
    }

    public Integer getNeedNightVision() {
        return needNightVision;
    }

    public void setNeedNightVision(Integer needNightVision) {
        this.needNightVision = needNightVision;
    }

    public Integer getNightVisionMode() {
        return nightVisionMode;
    }

    public void setNightVisionMode(Integer nightVisionMode) {
        this.nightVisionMode = nightVisionMode;
    }

    public Integer getNightThresholdLevel() {
        return nightThresholdLevel;
    }

    public void setNightThresholdLevel(Integer nightThresholdLevel) {
        this.nightThresholdLevel = nightThresholdLevel;
    }

    public Integer getRecLamp() {
        return recLamp;
    }

    public void setRecLamp(Integer recLamp) {
        this.recLamp = recLamp;
    }

    public Integer getWhiteLightScintillation() {
        return whiteLightScintillation;
    }

    public void setWhiteLightScintillation(Integer whiteLightScintillation) {
        this.whiteLightScintillation = whiteLightScintillation;
    }

    public Integer getAntiflickerSwitch() {
        return antiflickerSwitch;
    }

    public void setAntiflickerSwitch(Integer antiflickerSwitch) {
        this.antiflickerSwitch = antiflickerSwitch;
    }

    public Integer getAntiflicker() {
        return antiflicker;
    }

    public void setAntiflicker(Integer antiflicker) {
        this.antiflicker = antiflicker;
    }

    public Integer getMirrorFlip() {
        return mirrorFlip;
    }

    public void setMirrorFlip(Integer mirrorFlip) {
        this.mirrorFlip = mirrorFlip;
    }

    public Integer getCryDetect() {
        return cryDetect;
    }

    public void setCryDetect(Integer cryDetect) {
        this.cryDetect = cryDetect;
    }

    public Integer getCryDetectLevel() {
        return cryDetectLevel;
    }

    public void setCryDetectLevel(Integer cryDetectLevel) {
        this.cryDetectLevel = cryDetectLevel;
    }

    public Integer getVoiceVolumeSwitch() {
        return voiceVolumeSwitch;
    }

    public void setVoiceVolumeSwitch(Integer voiceVolumeSwitch) {
        this.voiceVolumeSwitch = voiceVolumeSwitch;
    }

    public Integer getVoiceVolume() {
        return voiceVolume;
    }

    public void setVoiceVolume(Integer voiceVolume) {
        this.voiceVolume = voiceVolume;
    }

    public Integer getAlarmVolume() {
        return alarmVolume;
    }

    public void setAlarmVolume(Integer alarmVolume) {
        this.alarmVolume = alarmVolume;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    /**
     * Shooting interval: userEnable is the user's switch, value the interval in seconds. An inner
     * class, created as config.new Cooldown() (Kotlin: config.Cooldown()).
     */
    public class Cooldown implements JsonBean {

        /**
         * Boxed, so an unknown switch stays null; test it with
         * Boolean.TRUE.equals(getUserEnable()) rather than unboxing.
         */
        private Boolean userEnable;
        /**
         * Kept apart from userEnable: a value can be present while the switch is off or null, and
         * nothing here ties them.
         */
        private Integer value;

        /**
         * Java serialization of a Cooldown also writes its outer UserConfigBean, since the hidden
         * outer reference is a field and UserConfigBean is Serializable through JsonBean.
         */
        public Cooldown() {
        }

        public Boolean getUserEnable() {
            return userEnable;
        }

        public void setUserEnable(Boolean userEnable) {
            this.userEnable = userEnable;
        }

        public Integer getValue() {
            return value;
        }

        public void setValue(Integer value) {
            this.value = value;
        }
    }
}
