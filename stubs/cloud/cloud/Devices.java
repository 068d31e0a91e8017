package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cloud stand-in's cameras and doorbells: each device is a JSON record as the service sends it
 * (serialNumber, deviceName, modelCategory 1 camera / 2 doorbell, online, batteryLevel, ...) with its admin
 * (the user who bound it) and the users it is shared with. A user sees the devices he is admin of or that
 * are shared with him ("admin" tells which); anyone else's device is refused (-2002).
 */
public final class Devices {
    static final int NO_ACCESS = -2002;

    private final Map<String, JSONObject> devices = new LinkedHashMap<>();

    Devices(CloudStandIn cloud) {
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

    private static JSONObject asSeenBy(Accounts.User user, JSONObject device) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(device);
        copy.remove("sharedWith");
        copy.put("admin", isAdmin(user, device));
        return copy;
    }
}
