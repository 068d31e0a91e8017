/*
 * Registers its endpoint handlers on the given CloudStandIn when constructed. Each handler finds
 * the device through seen, which asks cloud.devices.visible for the caller, or through admin,
 * which adds the admin check, and then reads or writes per-serial-number maps that are created on
 * first use. Config updates check every key of the body into a separate change object before
 * merging it, so one bad value leaves the stored config untouched. Sleep plans are stored once
 * with their list of weekdays and expanded to one item per day when listed, and their period ids
 * come from one counter shared by all devices.
 */
package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud stand-in's settings of each device: its user config (switches 1/0 and levels, created
 * with a new device's defaults on first use), the shooting interval, recording resolution and video codec, the
 * sleep switch and sleep plans, a doorbell's removal alarm and ringtones, activity zones, the notification
 * pictures, renaming, moving to another location, firmware updates, and removing the device (unbind by its
 * admin, or a shared user dropping it). Only the admin changes anything (-2003); a value out of its range is
 * refused (-2101). Fields the device record carries (deviceName, locationId/Name, dormancySwitch, recResolution,
 * defaultCodec, timeZone, firmwareStatus/firmwareId) are changed on cloud.devices' record.
 * A firmware update walks one OtaState step per status poll: started, downloading (half, then all of the
 * image), installing, done.
 */
public final class DeviceSettings {
    static final int NOT_ADMIN = -2003;
    static final int BAD_SETTING = -2101;

    /** Bits of a device record's firmwareStatus. */
    static final int FIRMWARE_NEW_VERSION = 1;
    static final int FIRMWARE_FORCE_UPDATE = 1 << 1;
    static final int FIRMWARE_UPDATING = 1 << 2;

    /** The integer settings and their allowed range. */
    private static final Map<String, int[]> RANGES = new HashMap<>();

    static {
        for (String key : new String[]{"needMotion", "needVideo", "needAlarm", "motionTrack", "motionTrackMode",
                "devicePersonDetect", "needNightVision", "nightVisionMode", "recLamp", "whiteLightScintillation",
                "antiflickerSwitch", "mirrorFlip", "cryDetect", "voiceVolumeSwitch"}) {
            RANGES.put(key, new int[]{0, 1});
        }
        RANGES.put("motionSensitivity", new int[]{1, 4});
        RANGES.put("nightThresholdLevel", new int[]{1, 3});
        RANGES.put("cryDetectLevel", new int[]{1, 3});
        RANGES.put("antiflicker", new int[]{50, 60});
        RANGES.put("voiceVolume", new int[]{0, 100});
        RANGES.put("alarmVolume", new int[]{0, 100});
        RANGES.put("videoSeconds", new int[]{-1, 180});
        RANGES.put("alarmSeconds", new int[]{1, 180});
    }

    private static final int OTA_IMAGE_SIZE = 4 * 1024 * 1024;

    private final CloudStandIn cloud;
    private final Map<String, JSONObject> configs = new HashMap<>();
    private final Map<String, Integer> planSwitches = new HashMap<>();
    private final Map<String, List<JSONObject>> plans = new HashMap<>();
    private final Map<String, Boolean> removalAlarms = new HashMap<>();
    private final Map<String, JSONObject> rings = new HashMap<>();
    private final Map<String, JSONArray> zones = new HashMap<>();
    private final Map<String, JSONArray> notificationPictures = new HashMap<>();
    private final Map<String, String> offeredFirmware = new HashMap<>();
    private final Map<String, Integer> otaSteps = new HashMap<>();
    private int nextPeriod = 1;

    DeviceSettings(CloudStandIn cloud) {
        this.cloud = cloud;
        cloud.signedIn("device/config", call -> {
            String sn = seen(call).getString("serialNumber");
            JSONObject data = new JSONObject(true);
            data.putAll(config(sn));
            data.put("serialNumber", sn);
            return data;
        });
        cloud.signedIn("device/updateConfig", call -> {
            JSONObject device = admin(call);
            JSONObject config = config(device.getString("serialNumber"));
            JSONObject change = new JSONObject();
            for (Map.Entry<String, Object> entry : call.body.entrySet()) {
                String key = entry.getKey();
                if ("antiflicker".equals(key) && call.body.getIntValue(key) != 50 && call.body.getIntValue(key) != 60) {
                    throw new CloudStandIn.Failure(BAD_SETTING, "mains frequency is 50 or 60 Hz");
                } else if (RANGES.containsKey(key)) {
                    change.put(key, inRange(key, call.body.getInteger(key)));
                } else if ("timeZone".equals(key) || "deviceLanguage".equals(key)) {
                    change.put(key, notEmpty(call.body.getString(key)));
                }
            }
            config.putAll(change);
            if (change.containsKey("timeZone")) {
                device.put("timeZone", change.getString("timeZone"));
            }
            return null;
        });
        cloud.signedIn("device/cooldown", call -> {
            JSONObject device = admin(call);
            JSONObject config = config(device.getString("serialNumber"));
            JSONObject cooldown = config.getJSONObject("cooldown");
            JSONObject change = call.body.getJSONObject("cooldown");
            if (cooldown == null) {
                throw new CloudStandIn.Failure(BAD_SETTING, "the device has no shooting interval");
            }
            if (change == null) {
                throw new CloudStandIn.Failure(BAD_SETTING, "no shooting interval given");
            }
            if (change.containsKey("value")) {
                int value = change.getIntValue("value");
                if (value <= 0) {
                    throw new CloudStandIn.Failure(BAD_SETTING, "bad interval");
                }
                cooldown.put("value", value);
            }
            if (change.containsKey("userEnable")) {
                cooldown.put("userEnable", change.getBooleanValue("userEnable"));
            }
            return null;
        });
        cloud.signedIn("device/resolution", call -> {
            JSONObject device = admin(call);
            String resolution = notEmpty(call.string("recResolution"));
            JSONObject support = device.getJSONObject("deviceSupport");
            JSONArray offered = support == null ? null : support.getJSONArray("deviceSupportResolution");
            if (offered == null || !offered.contains(resolution)) {
                throw new CloudStandIn.Failure(BAD_SETTING, "resolution not supported");
            }
            device.put("recResolution", resolution);
            return null;
        });
        cloud.signedIn("device/defaultCodec", call -> {
            JSONObject device = admin(call);
            String codec = call.string("defaultCodec");
            if (!"h264".equals(codec) && !"h265".equals(codec)) {
                throw new CloudStandIn.Failure(BAD_SETTING, "unknown codec");
            }
            device.put("defaultCodec", codec);
            JSONObject data = new JSONObject();
            data.put("defaultCodec", codec);
            return data;
        });
        cloud.signedIn("device/doorbellConfig", call -> {
            JSONObject device = doorbell(seen(call));
            JSONObject doorbellConfig = new JSONObject();
            doorbellConfig.put("alarmWhenRemoveToggleOn", removalAlarm(device.getString("serialNumber")));
            JSONObject data = new JSONObject();
            data.put("doorbellConfig", doorbellConfig);
            return data;
        });
        cloud.signedIn("device/updateDoorbellConfig", call -> {
            JSONObject device = doorbell(admin(call));
            JSONObject doorbellConfig = call.body.getJSONObject("doorbellConfig");
            if (doorbellConfig == null || doorbellConfig.getBoolean("alarmWhenRemoveToggleOn") == null) {
                throw new CloudStandIn.Failure(BAD_SETTING, "no removal alarm given");
            }
            removalAlarms.put(device.getString("serialNumber"), doorbellConfig.getBoolean("alarmWhenRemoveToggleOn"));
            return null;
        });
        cloud.signedIn("device/doorbellRings", call -> {
            JSONObject device = doorbell(seen(call));
            JSONObject data = new JSONObject(true);
            data.putAll(ringtones(device.getString("serialNumber")));
            return data;
        });
        cloud.signedIn("device/updateDoorbellRing", call -> {
            JSONObject device = doorbell(admin(call));
            JSONObject tones = ringtones(device.getString("serialNumber"));
            int key = call.body.getIntValue("ringKey");
            for (Object ring : tones.getJSONArray("list")) {
                if (((JSONObject) ring).getIntValue("key") == key) {
                    tones.put("ringKey", key);
                    return null;
                }
            }
            throw new CloudStandIn.Failure(BAD_SETTING, "no such ringtone");
        });
        cloud.signedIn("device/sleepSwitch", call -> {
            JSONObject device = admin(call);
            device.put("dormancySwitch", inRange("dormancySwitch", call.body.getInteger("dormancySwitch"), 0, 1));
            return null;
        });
        cloud.signedIn("device/sleepPlanSwitch", call -> {
            JSONObject device = admin(call);
            planSwitches.put(device.getString("serialNumber"),
                    inRange("dormancySwitch", call.body.getInteger("dormancySwitch"), 0, 1));
            return null;
        });
        cloud.signedIn("device/sleepPlanSwitchStatus", call -> {
            Integer on = planSwitches.get(seen(call).getString("serialNumber"));
            return String.valueOf(on == null ? 0 : on);
        });
        cloud.signedIn("device/sleepPlans", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject plan : plans(seen(call).getString("serialNumber"))) {
                for (Object day : plan.getJSONArray("planDay")) {
                    JSONObject item = new JSONObject(true);
                    item.putAll(plan);
                    item.put("planDay", day);
                    list.add(item);
                }
            }
            return list;
        });
        cloud.signedIn("device/createSleepPlan", call -> {
            JSONObject device = admin(call);
            JSONObject plan = plan(call.body);
            plan.put("period", nextPeriod++);
            plans(device.getString("serialNumber")).add(plan);
            return null;
        });
        cloud.signedIn("device/editSleepPlan", call -> {
            JSONObject device = admin(call);
            JSONObject old = existingPlan(device, call.body.getIntValue("period"));
            JSONObject plan = plan(call.body);
            plan.put("period", old.getIntValue("period"));
            List<JSONObject> list = plans(device.getString("serialNumber"));
            list.set(list.indexOf(old), plan);
            return null;
        });
        cloud.signedIn("device/deleteSleepPlan", call -> {
            JSONObject device = admin(call);
            plans(device.getString("serialNumber")).remove(existingPlan(device, call.body.getIntValue("period")));
            return null;
        });
        cloud.signedIn("device/activityZones", call -> {
            JSONObject device = seen(call);
            JSONArray list = new JSONArray();
            for (Object name : zoneNames(device.getString("serialNumber"))) {
                JSONObject zone = new JSONObject(true);
                zone.put("deviceName", device.getString("deviceName"));
                zone.put("zoneName", name);
                list.add(zone);
            }
            return list;
        });
        cloud.signedIn("device/personDetection", call -> {
            JSONObject device = seen(call);
            JSONArray chosen = notificationPictures.get(device.getString("serialNumber"));
            JSONArray list = new JSONArray();
            for (String name : new String[]{"person", "pet", "vehicle", "package", "other"}) {
                JSONObject item = new JSONObject(true);
                item.put("name", name);
                item.put("choice", chosen != null && chosen.contains(name));
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        cloud.signedIn("device/updateDeviceName", call -> {
            String name = notEmpty(call.string("deviceName")).trim();
            if (name.length() > 20) {
                throw new CloudStandIn.Failure(BAD_SETTING, "name too long");
            }
            admin(call).put("deviceName", name);
            return null;
        });
        cloud.signedIn("device/updateDeviceLocation", call -> {
            JSONObject device = admin(call);
            JSONObject location = cloud.locations.get(call.body.getIntValue("locationId"));
            if (location == null || location.getIntValue("adminId") != call.user.id) {
                throw new CloudStandIn.Failure(Devices.NO_ACCESS, "no such location");
            }
            device.put("locationId", location.getIntValue("id"));
            device.put("locationName", location.getString("locationName"));
            return null;
        });
        cloud.signedIn("device/startOta", call -> {
            JSONObject device = admin(call);
            String sn = device.getString("serialNumber");
            int status = device.getIntValue("firmwareStatus");
            if (!offeredFirmware.containsKey(sn) || (status & FIRMWARE_NEW_VERSION) == 0) {
                throw new CloudStandIn.Failure(BAD_SETTING, "no newer firmware");
            }
            if (device.getIntValue("online") != 1) {
                throw new CloudStandIn.Failure(BAD_SETTING, "the device is offline");
            }
            device.put("firmwareStatus", status | FIRMWARE_UPDATING);
            otaSteps.put(sn, 0);
            return null;
        });
        cloud.signedIn("device/otaStatus", call -> {
            JSONObject device = seen(call);
            String sn = device.getString("serialNumber");
            Integer step = otaSteps.get(sn);
            if (step == null) {
                throw new CloudStandIn.Failure(BAD_SETTING, "no firmware update running");
            }
            JSONObject data = new JSONObject(true);
            data.put("serialNumber", sn);
            data.put("targetFirmware", offeredFirmware.get(sn));
            data.put("totalSize", OTA_IMAGE_SIZE);
            // 0 started, 1 downloading (half, then all), 2 installing, 3 done
            int[] status = {0, 1, 1, 2, 3};
            int[] transferred = {0, OTA_IMAGE_SIZE / 2, OTA_IMAGE_SIZE, OTA_IMAGE_SIZE, OTA_IMAGE_SIZE};
            data.put("otaStatus", status[step]);
            data.put("transferredSize", transferred[step]);
            if (status[step] == 3) {
                otaSteps.remove(sn);
                device.put("firmwareId", offeredFirmware.remove(sn));
                device.put("displayGitSha", device.getString("firmwareId"));
                device.put("firmwareStatus", 0);
            } else {
                otaSteps.put(sn, step + 1);
            }
            return data;
        });
        cloud.signedIn("device/unbind", call -> {
            JSONObject device = admin(call);
            String sn = device.getString("serialNumber");
            cloud.devices.remove(sn);
            forget(sn);
            return null;
        });
        cloud.signedIn("device/guestDelete", call -> {
            JSONObject device = seen(call);
            if (Devices.isAdmin(call.user, device)) {
                throw new CloudStandIn.Failure(NOT_ADMIN, "the admin unbinds the device");
            }
            device.getJSONArray("sharedWith").remove((Object) call.user.id);
            return null;
        });
    }

    /** The device's config as the service holds it; a new device starts with the defaults. */
    public JSONObject config(String serialNumber) {
        JSONObject config = configs.get(serialNumber);
        if (config == null) {
            config = new JSONObject(true);
            config.put("needMotion", 1);
            config.put("motionSensitivity", 2);
            config.put("needVideo", 1);
            config.put("videoSeconds", -1);
            config.put("needAlarm", 0);
            config.put("alarmSeconds", 5);
            config.put("motionTrack", 0);
            config.put("motionTrackMode", 0);
            config.put("devicePersonDetect", 0);
            config.put("needNightVision", 1);
            config.put("nightVisionMode", 0);
            config.put("nightThresholdLevel", 2);
            config.put("recLamp", 1);
            config.put("whiteLightScintillation", 0);
            config.put("antiflickerSwitch", 0);
            config.put("antiflicker", 50);
            config.put("mirrorFlip", 0);
            config.put("voiceVolumeSwitch", 1);
            config.put("voiceVolume", 50);
            config.put("alarmVolume", 50);
            config.put("deviceLanguage", "en");
            configs.put(serialNumber, config);
        }
        return config;
    }

    /** Gives the device a shooting interval (the models that have one): off, at value seconds. */
    public void addShootingInterval(String serialNumber, int value) {
        JSONObject cooldown = new JSONObject(true);
        cooldown.put("userEnable", false);
        cooldown.put("value", value);
        config(serialNumber).put("cooldown", cooldown);
    }

    /** Gives the device crying detection (the models that have it): off, at the middle level. */
    public void addCryDetection(String serialNumber) {
        config(serialNumber).put("cryDetect", 0);
        config(serialNumber).put("cryDetectLevel", 2);
    }

    /** A newer firmware (version) is there for the device; force: it must be installed before use. */
    public void offerFirmware(String serialNumber, String version, boolean force) {
        JSONObject device = cloud.devices.get(serialNumber);
        offeredFirmware.put(serialNumber, version);
        device.put("firmwareStatus", device.getIntValue("firmwareStatus") | FIRMWARE_NEW_VERSION
                | (force ? FIRMWARE_FORCE_UPDATE : 0));
    }

    /** The doorbell's ringtones: keys 1, 2, ... in this order; the first is chosen. */
    public void setRingtones(String serialNumber, String... names) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            JSONObject ring = new JSONObject(true);
            ring.put("key", i + 1);
            ring.put("name", names[i]);
            list.add(ring);
        }
        JSONObject tones = new JSONObject(true);
        tones.put("ringKey", names.length == 0 ? 0 : 1);
        tones.put("list", list);
        rings.put(serialNumber, tones);
    }

    /** The key of the doorbell's chosen ringtone. */
    public int ringKey(String serialNumber) {
        return ringtones(serialNumber).getIntValue("ringKey");
    }

    public boolean removalAlarm(String serialNumber) {
        Boolean on = removalAlarms.get(serialNumber);
        return on != null && on;
    }

    /** The user chose pictures of this event type (person, pet, vehicle, package, other) in notifications. */
    public void chooseNotificationPicture(String serialNumber, String name) {
        JSONArray chosen = notificationPictures.get(serialNumber);
        if (chosen == null) {
            chosen = new JSONArray();
            notificationPictures.put(serialNumber, chosen);
        }
        chosen.add(name);
    }

    /** Draws an activity zone for the device. */
    public void addZone(String serialNumber, String zoneName) {
        zoneNames(serialNumber).add(zoneName);
    }

    public boolean sleepPlanSwitch(String serialNumber) {
        Integer on = planSwitches.get(serialNumber);
        return on != null && on == 1;
    }

    /** The device's sleep plans: period, planDay (the weekdays), startHour, startMinute, endHour, endMinute. */
    public List<JSONObject> sleepPlans(String serialNumber) {
        return plans(serialNumber);
    }

    private JSONObject seen(CloudStandIn.Call call) {
        return cloud.devices.visible(call.user, call.string("serialNumber"));
    }

    private JSONObject admin(CloudStandIn.Call call) {
        JSONObject device = seen(call);
        if (!Devices.isAdmin(call.user, device)) {
            throw new CloudStandIn.Failure(NOT_ADMIN, "only the admin may change the device");
        }
        return device;
    }

    private static JSONObject doorbell(JSONObject device) {
        if (device.getIntValue("modelCategory") != 2) {
            throw new CloudStandIn.Failure(BAD_SETTING, "not a doorbell");
        }
        return device;
    }

    private JSONObject ringtones(String serialNumber) {
        if (!rings.containsKey(serialNumber)) {
            setRingtones(serialNumber);
        }
        return rings.get(serialNumber);
    }

    private JSONArray zoneNames(String serialNumber) {
        JSONArray names = zones.get(serialNumber);
        if (names == null) {
            names = new JSONArray();
            zones.put(serialNumber, names);
        }
        return names;
    }

    private List<JSONObject> plans(String serialNumber) {
        List<JSONObject> list = plans.get(serialNumber);
        if (list == null) {
            list = new ArrayList<>();
            plans.put(serialNumber, list);
        }
        return list;
    }

    private JSONObject existingPlan(JSONObject device, int period) {
        for (JSONObject plan : plans(device.getString("serialNumber"))) {
            if (plan.getIntValue("period") == period) {
                return plan;
            }
        }
        throw new CloudStandIn.Failure(BAD_SETTING, "no such sleep plan");
    }

    /** A plan from a create/edit request: at least one weekday 0-6; an end before the start runs into the next day. */
    private static JSONObject plan(JSONObject body) {
        JSONArray days = body.getJSONArray("planStartDay");
        if (days == null || days.isEmpty()) {
            throw new CloudStandIn.Failure(BAD_SETTING, "no day");
        }
        JSONArray planDay = new JSONArray();
        for (int i = 0; i < days.size(); i++) {
            planDay.add(inRange("planStartDay", days.getInteger(i), 0, 6));
        }
        int start = inRange("startHour", body.getInteger("startHour"), 0, 23) * 60
                + inRange("startMinute", body.getInteger("startMinute"), 0, 59);
        int end = inRange("endHour", body.getInteger("endHour"), 0, 47) * 60
                + inRange("endMinute", body.getInteger("endMinute"), 0, 59);
        if (end <= start || end - start > 24 * 60) {
            throw new CloudStandIn.Failure(BAD_SETTING, "bad time span");
        }
        JSONObject plan = new JSONObject(true);
        plan.put("planDay", planDay);
        plan.put("startHour", start / 60);
        plan.put("startMinute", start % 60);
        plan.put("endHour", end / 60);
        plan.put("endMinute", end % 60);
        return plan;
    }

    private static int inRange(String key, Integer value) {
        int[] range = RANGES.get(key);
        return inRange(key, value, range[0], range[1]);
    }

    private static int inRange(String key, Integer value, int min, int max) {
        if (value == null || value < min || value > max) {
            throw new CloudStandIn.Failure(BAD_SETTING, "bad " + key + ": " + value);
        }
        return value;
    }

    private static String notEmpty(String value) {
        if (value == null || value.trim().isEmpty()) {
            throw new CloudStandIn.Failure(BAD_SETTING, "empty value");
        }
        return value;
    }

    private void forget(String serialNumber) {
        configs.remove(serialNumber);
        planSwitches.remove(serialNumber);
        plans.remove(serialNumber);
        removalAlarms.remove(serialNumber);
        rings.remove(serialNumber);
        zones.remove(serialNumber);
        notificationPictures.remove(serialNumber);
        offeredFirmware.remove(serialNumber);
        otaSteps.remove(serialNumber);
    }
}
