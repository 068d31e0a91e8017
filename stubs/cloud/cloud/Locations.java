package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cloud stand-in's locations ("Living room", "Garden"): each belongs to the user who made it; a user lists,
 * adds, renames and deletes his own. A name must not be empty (-1011) and a location can't be reached by others
 * (-2002). A test can make the next location list fail (failNextList: a service error, -1).
 */
public final class Locations {
    static final int BAD_NAME = -1011;
    static final int SERVICE_ERROR = -1;

    private final Map<Integer, JSONObject> locations = new LinkedHashMap<>();
    private int nextId = 1;
    private volatile boolean failNextList;

    Locations(CloudStandIn cloud) {
        cloud.signedIn("location/list", call -> {
            if (failNextList) {
                failNextList = false;
                throw new CloudStandIn.Failure(SERVICE_ERROR, "service error");
            }
            JSONArray list = new JSONArray();
            for (JSONObject location : locations.values()) {
                if (location.getIntValue("adminId") == call.user.id) {
                    list.add(location);
                }
            }
            return list;
        });
        cloud.signedIn("location/add", call -> add(call.user, call.string("locationName")));
        cloud.signedIn("location/update", call -> {
            own(call.user, call.body.getIntValue("id")).put("locationName", name(call.string("locationName")));
            return null;
        });
        cloud.signedIn("location/delete", call -> {
            locations.remove(own(call.user, call.body.getIntValue("id")).getIntValue("id"));
            return new JSONObject();
        });
    }

    public JSONObject add(Accounts.User user, String name) {
        JSONObject location = new JSONObject(true);
        location.put("id", nextId++);
        location.put("locationName", name(name));
        location.put("adminId", user.id);
        locations.put(location.getIntValue("id"), location);
        return location;
    }

    /** The next location list answers with a service error. */
    public void failNextList() {
        failNextList = true;
    }

    public JSONObject get(int id) {
        return locations.get(id);
    }

    private JSONObject own(Accounts.User user, int id) {
        JSONObject location = locations.get(id);
        if (location == null || location.getIntValue("adminId") != user.id) {
            throw new CloudStandIn.Failure(Devices.NO_ACCESS, "no such location");
        }
        return location;
    }

    private static String name(String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new CloudStandIn.Failure(BAD_NAME, "empty name");
        }
        return name.trim();
    }
}
