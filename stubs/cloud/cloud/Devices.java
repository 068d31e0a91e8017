package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The cloud stand-in's cameras and doorbells: each device is a JSON record as the service sends it
 * (serialNumber, deviceName, modelCategory 1 camera / 2 doorbell, online, batteryLevel, ...) with its admin
 * (the user who bound it) and the users it is shared with. A user sees the devices he is admin of or that
 * are shared with him ("admin" tells which); anyone else's device is refused (-2002). A device's location is
 * listed under the location's current name.
 * Also per device its last event picture (device/thumbImages, the JPEG served under thumbs/), and per user the
 * do-not-disturb period (device/notDisturb for timeSlot seconds from now, its status, closing it early) and the
 * hotspot cameras his phones saved (device/apDevices, syncApDevices, deleteApDevices; keyed by userSn, each with
 * the app's own record of it as "settings").
 */
public final class Devices {
    static final int NO_ACCESS = -2002;

    static final int BAD_TIME_SLOT = -2011;

    private final CloudStandIn cloud;
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private final Map<String, JSONObject> pictures = new HashMap<>();
    /** userId -> {timeSet, timeSlot} (seconds) of the do-not-disturb period. */
    private final Map<Integer, long[]> notDisturb = new HashMap<>();
    private final Map<Integer, Map<String, JSONObject>> apDevices = new HashMap<>();

    Devices(CloudStandIn cloud) {
        this.cloud = cloud;
        cloud.signedIn("device/list", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject device : devices.values()) {
                if (canSee(call.user, device)) {
                    list.add(asSeenBy(call.user, device));
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        cloud.signedIn("device/single", call -> asSeenBy(call.user, visible(call.user, call.string("serialNumber"))));
        cloud.signedIn("device/thumbImages", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject device : devices.values()) {
                JSONObject picture = pictures.get(device.getString("serialNumber"));
                if (picture != null && canSee(call.user, device)) {
                    list.add(picture);
                }
            }
            return list;
        });
        cloud.raw("thumbs/", request -> {
            try {
                return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(jpeg()));
            } catch (IOException e) {
                return new MockResponse().setResponseCode(500);
            }
        });
        cloud.signedIn("device/notDisturb", call -> {
            int slot = call.body.getIntValue("timeSlot");
            if (slot <= 0) {
                throw new CloudStandIn.Failure(BAD_TIME_SLOT, "no do-not-disturb time");
            }
            notDisturb.put(call.user.id, new long[]{now(), slot});
            return notDisturbState(call.user);
        });
        cloud.signedIn("device/notDisturbStatus", call -> notDisturbState(call.user));
        cloud.signedIn("device/closeNotDisturb", call -> {
            notDisturb.remove(call.user.id);
            return null;
        });
        cloud.signedIn("device/apDevices", call -> {
            JSONArray list = new JSONArray();
            list.addAll(apDevices(call.user).values());
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        cloud.signedIn("device/syncApDevices", call -> {
            JSONArray list = call.body.getJSONArray("list");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                if (item.getString("userSn") == null) {
                    throw new CloudStandIn.Failure(NO_ACCESS, "a hotspot camera without userSn");
                }
                apDevices(call.user).put(item.getString("userSn"), item);
            }
            return null;
        });
        cloud.signedIn("device/deleteApDevices", call -> {
            JSONArray userSns = call.body.getJSONArray("userSnList");
            for (int i = 0; userSns != null && i < userSns.size(); i++) {
                apDevices(call.user).remove(userSns.getString(i));
            }
            return null;
        });
    }

    /** Binds a new device to its admin, as the bind flow does; the record can be changed afterwards. */
    public JSONObject add(Accounts.User admin, String serialNumber, String name, int modelCategory) {
        JSONObject device = new JSONObject(true);
        device.put("serialNumber", serialNumber);
        device.put("deviceName", name);
        device.put("modelCategory", modelCategory);
        device.put("online", 1);
        device.put("batteryLevel", 100);
        device.put("adminId", admin.id);
        device.put("adminName", admin.name);
        device.put("sharedWith", new JSONArray());
        devices.put(serialNumber, device);
        return device;
    }

    public JSONObject get(String serialNumber) {
        return devices.get(serialNumber);
    }

    /** Puts the device in one of its admin's locations (Locations.add). */
    public void place(String serialNumber, JSONObject location) {
        devices.get(serialNumber).put("locationId", location.getIntValue("id"));
        devices.get(serialNumber).put("locationName", location.getString("locationName"));
    }

    /** The admin shares the device with another user, who then lists it too. */
    public void share(String serialNumber, Accounts.User user) {
        devices.get(serialNumber).getJSONArray("sharedWith").add(user.id);
    }

    /** The device reported an event at the time (epoch seconds): its picture becomes the last one. */
    public String eventPicture(String serialNumber, long time) {
        JSONObject picture = new JSONObject(true);
        picture.put("serialNumber", serialNumber);
        picture.put("lastPushTime", time);
        picture.put("lastPushImageUrl", cloud.baseUrl() + "thumbs/" + serialNumber + "/" + time + ".jpg");
        pictures.put(serialNumber, picture);
        return picture.getString("lastPushImageUrl");
    }

    /** When the user's do-not-disturb period ends (epoch seconds), 0 when it is off. */
    public long notDisturbEnd(Accounts.User user) {
        long[] period = notDisturb.get(user.id);
        return period == null || period[0] + period[1] <= now() ? 0 : period[0] + period[1];
    }

    /** The hotspot cameras saved for the user, by userSn: {sn, userSn, deviceName, settings, ...}. */
    public Map<String, JSONObject> apDevices(Accounts.User user) {
        Map<String, JSONObject> saved = apDevices.get(user.id);
        if (saved == null) {
            saved = new LinkedHashMap<>();
            apDevices.put(user.id, saved);
        }
        return saved;
    }

    /**
     * A hotspot camera one of the user's phones saved and synced (device/syncApDevices), with the app's record
     * of it ("settings": serialNumber, userSn, deviceName, its hotspot's SSID and password, and online 1 as the
     * app keeps a camera it reached).
     */
    public JSONObject addApDevice(Accounts.User user, String userSn, String serialNumber, String name, String ssid,
                                  String password) {
        JSONObject settings = new JSONObject(true);
        settings.put("serialNumber", serialNumber);
        settings.put("userSn", userSn);
        settings.put("deviceName", name);
        settings.put("apDeviceSSID", ssid);
        settings.put("apDeviceSSIDPassword", password);
        settings.put("online", 1);
        JSONObject item = new JSONObject(true);
        item.put("sn", serialNumber);
        item.put("userSn", userSn);
        item.put("deviceName", name);
        item.put("settings", settings.toJSONString());
        apDevices(user).put(userSn, item);
        return item;
    }

    /** The device leaves the service (unbound by its admin): nobody lists it any more. */
    void remove(String serialNumber) {
        devices.remove(serialNumber);
    }

    JSONObject visible(Accounts.User user, String serialNumber) {
        JSONObject device = devices.get(serialNumber);
        if (device == null || !canSee(user, device)) {
            throw new CloudStandIn.Failure(NO_ACCESS, "no access to the device");
        }
        return device;
    }

    static boolean isAdmin(Accounts.User user, JSONObject device) {
        return device.getIntValue("adminId") == user.id;
    }

    private static boolean canSee(Accounts.User user, JSONObject device) {
        return isAdmin(user, device) || device.getJSONArray("sharedWith").contains(user.id);
    }

    private JSONObject asSeenBy(Accounts.User user, JSONObject device) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(device);
        copy.remove("sharedWith");
        copy.put("admin", isAdmin(user, device));
        JSONObject location = cloud.locations.get(device.getIntValue("locationId"));
        if (location != null) {
            copy.put("locationName", location.getString("locationName"));
        }
        return copy;
    }

    private JSONObject notDisturbState(Accounts.User user) {
        long[] period = notDisturb.get(user.id);
        JSONObject data = new JSONObject(true);
        data.put("shield", notDisturbEnd(user) > 0);
        data.put("timeSet", period == null ? 0 : period[0]);
        data.put("timeSlot", period == null ? 0 : period[1]);
        data.put("currentTime", now());
        return data;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A small picture as a camera's snapshot. */
    private static byte[] jpeg() throws IOException {
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
