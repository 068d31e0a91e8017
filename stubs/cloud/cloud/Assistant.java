package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The cloud stand-in's AI assistant (AI event switches, vehicle labels) and the voice-assistant linkage.
 * AI events: per device the event objects (person, pet, vehicle, package) and whether each is on; only users
 * who see the device read them, only its admin switches them. Vehicle labels: per user the vehicles the camera
 * recognised, each {labelId, labelName, marked, coverImageUrl, images:[{id, url}]}; at most 5 are marked
 * (-10301 beyond), a name has 1 to 12 characters (-10302). Per device the notifications for known and unknown
 * vehicles.
 * Linkage: the devices that can work with the voice assistant (firmware new enough; the codec must be h264),
 * listed once the user's account is linked. Its calls come through the linkage client with Basic auth
 * ("userId:" and the session token without "Bearer "). authorize (GET) answers 302 to the skill's redirect
 * address with a one-time code; amazon/bind hands out the platform's login addresses for a new state; the
 * platform's login (signInToPlatform, done by tests) gives a code for that state; amazon/bindResult with that
 * code and state links the account ("LINKED").
 */
public final class Assistant {
    static final int TOO_MANY_MARKED = -10301;
    static final int BAD_NAME = -10302;
    static final int NO_SUCH_LABEL = -10303;
    private static final int MAX_MARKED = 5;
    private static final int MAX_NAME = 12;

    private final CloudStandIn cloud;
    /** serialNumber -> eventObject -> on. */
    private final Map<String, Map<String, Boolean>> aiEvents = new LinkedHashMap<>();
    private final Map<Integer, Map<String, JSONObject>> labels = new HashMap<>();
    /** serialNumber -> mark (known / unknown) -> on. */
    private final Map<String, Map<String, Boolean>> vehicleNotify = new HashMap<>();
    /** serialNumber -> firmware new enough for the voice assistant. */
    private final Map<String, Boolean> alexaDevices = new LinkedHashMap<>();
    /** The skill's OAuth clients: clientId -> redirect address. */
    private final Map<String, String> skills = new HashMap<>();
    /** Codes handed to skills: code -> the user who allowed it. */
    public final Map<String, Accounts.User> grantedCodes = new HashMap<>();
    /** Linking in progress: state -> user; the platform's codes: state -> code. */
    private final Map<String, Accounts.User> linkStates = new HashMap<>();
    private final Map<String, String> platformCodes = new HashMap<>();
    private final List<Integer> linkedUsers = new ArrayList<>();
    private int nextLabelId = 1;

    Assistant(CloudStandIn cloud) {
        this.cloud = cloud;
        cloud.signedIn("library/aiEvents", call -> {
            JSONArray data = new JSONArray();
            JSONArray wanted = call.body.getJSONArray("serialNumbers");
            for (Map.Entry<String, Map<String, Boolean>> device : aiEvents.entrySet()) {
                if (!sees(call.user, device.getKey())
                        || (!call.body.getBooleanValue("all") && (wanted == null || !wanted.contains(device.getKey())))) {
                    continue;
                }
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Boolean> event : device.getValue().entrySet()) {
                    JSONObject item = new JSONObject(true);
                    item.put("eventObject", event.getKey());
                    item.put("checked", event.getValue());
                    list.add(item);
                }
                JSONObject item = new JSONObject(true);
                item.put("serialNumber", device.getKey());
                item.put("list", list);
                data.add(item);
            }
            return data;
        });
        cloud.signedIn("library/aiEventSwitch", call -> {
            String sn = call.string("serialNumber");
            adminOf(call.user, sn);
            Map<String, Boolean> events = aiEvents.get(sn);
            if (events == null || !events.containsKey(call.string("eventObject"))) {
                throw new CloudStandIn.Failure(DeviceSettings.BAD_SETTING, "no such AI event");
            }
            events.put(call.string("eventObject"), call.body.getBooleanValue("enabled"));
            return null;
        });
        cloud.signedIn("library/carMarks", call -> {
            JSONObject data = new JSONObject();
            data.put("list", new JSONArray(new ArrayList<Object>(labels(call.user).values())));
            return data;
        });
        cloud.signedIn("library/updateCarMarks", call -> {
            updateLabels(labels(call.user), call.body);
            return null;
        });
        cloud.signedIn("library/updateCarMarkName", call -> {
            JSONObject label = label(call.user, call.string("labelId"));
            String name = call.string("labelName") == null ? "" : call.string("labelName").trim();
            if (name.isEmpty() || name.length() > MAX_NAME) {
                throw new CloudStandIn.Failure(BAD_NAME, "a name has 1 to 12 characters");
            }
            label.put("labelName", name);
            return null;
        });
        cloud.signedIn("library/carMarkNotify", call -> {
            String sn = call.string("serialNumber");
            cloud.devices.visible(call.user, sn);
            JSONArray data = new JSONArray();
            for (Map.Entry<String, Boolean> mark : vehicleNotify(sn).entrySet()) {
                JSONObject item = new JSONObject(true);
                item.put("mark", mark.getKey());
                item.put("eventObject", "vehicle");
                item.put("checked", mark.getValue());
                data.add(item);
            }
            return data;
        });
        cloud.signedIn("library/updateCarMarkNotify", call -> {
            String sn = call.string("serialNumber");
            cloud.devices.visible(call.user, sn);
            Map<String, Boolean> marks = vehicleNotify(sn);
            if (!marks.containsKey(call.string("mark"))) {
                throw new CloudStandIn.Failure(DeviceSettings.BAD_SETTING, "no such vehicle mark");
            }
            marks.put(call.string("mark"), call.body.getBooleanValue("checked"));
            return null;
        });
        cloud.signedIn("linkage/supportDevices", call -> {
            JSONObject data = new JSONObject(true);
            if (!linkedUsers.contains(call.user.id)) {
                return data;
            }
            JSONArray supported = new JSONArray();
            JSONArray tooOld = new JSONArray();
            for (Map.Entry<String, Boolean> entry : alexaDevices.entrySet()) {
                if (!sees(call.user, entry.getKey())) {
                    continue;
                }
                JSONObject record = cloud.devices.get(entry.getKey());
                String codec = record.getString("defaultCodec") == null ? "h265" : record.getString("defaultCodec");
                JSONObject device = new JSONObject(true);
                device.put("serialNumber", entry.getKey());
                device.put("deviceName", record.getString("deviceName"));
                device.put("firmwareSupported", entry.getValue());
                device.put("codec", codec);
                device.put("showCodecChange", entry.getValue() && !"h264".equals(codec));
                (entry.getValue() ? supported : tooOld).add(device);
            }
            data.put("platformLinkedDevicesMap", alexa(supported));
            data.put("firmwareNotSupportDeviceInfoMap", alexa(tooOld));
            return data;
        });
        cloud.raw("linkage/oauth/authorize", this::authorize);
        cloud.raw("linkage/amazon/", request -> {
            String path = request.getRequestUrl().encodedPath();
            return path.endsWith("/bindResult") ? bindResult(request)
                    : path.endsWith("/bind") ? bind(request) : new MockResponse().setResponseCode(404);
        });
    }

    /** The device has the AI events, each on or off (eventObject, on, eventObject, on, ...). */
    public void aiEvents(String serialNumber, Object... eventsAndStates) {
        Map<String, Boolean> events = new LinkedHashMap<>();
        for (int i = 0; i + 1 < eventsAndStates.length; i += 2) {
            events.put((String) eventsAndStates[i], (Boolean) eventsAndStates[i + 1]);
        }
        aiEvents.put(serialNumber, events);
    }

    /** Whether the device's AI event is on. */
    public boolean aiEventOn(String serialNumber, String eventObject) {
        return Boolean.TRUE.equals(aiEvents.get(serialNumber).get(eventObject));
    }

    /** A vehicle the user's cameras recognised, with its photos (their addresses are built on the service's). */
    public JSONObject addVehicle(Accounts.User user, boolean marked, String name, int photos) {
        String id = String.valueOf(nextLabelId++);
        JSONArray images = new JSONArray();
        for (int i = 0; i < photos; i++) {
            JSONObject image = new JSONObject(true);
            image.put("id", id + "-" + i);
            image.put("url", cloud.baseUrl() + "vehicles/" + id + "/" + i + ".jpg");
            images.add(image);
        }
        JSONObject label = new JSONObject(true);
        label.put("labelId", id);
        label.put("labelName", name);
        label.put("marked", marked);
        label.put("coverImageUrl", photos > 0 ? images.getJSONObject(0).getString("url") : null);
        label.put("images", images);
        labels(user).put(id, label);
        return label;
    }

    /** The device's notifications for known and unknown vehicles, as the service holds them. */
    public Map<String, Boolean> vehicleNotify(String serialNumber) {
        Map<String, Boolean> marks = vehicleNotify.get(serialNumber);
        if (marks == null) {
            marks = new LinkedHashMap<>();
            marks.put("known", true);
            marks.put("unknown", true);
            vehicleNotify.put(serialNumber, marks);
        }
        return marks;
    }

    /** The device can work with the voice assistant, or needs newer firmware first. */
    public void alexaDevice(String serialNumber, boolean firmwareSupported) {
        alexaDevices.put(serialNumber, firmwareSupported);
    }

    /** A skill that may ask users for consent, sending them back to redirectUri. */
    public void skill(String clientId, String redirectUri) {
        skills.put(clientId, redirectUri);
    }

    /** The user signs in on the platform's login page opened for the state: the code it hands back. */
    public String signInToPlatform(String state) {
        if (!linkStates.containsKey(state)) {
            throw new IllegalArgumentException("no linking with state " + state);
        }
        String code = UUID.randomUUID().toString();
        platformCodes.put(state, code);
        return code;
    }

    /** The user's account was linked with the voice assistant earlier. */
    public void link(Accounts.User user) {
        if (!linkedUsers.contains(user.id)) {
            linkedUsers.add(user.id);
        }
    }

    /** Whether the user's account is linked with the voice assistant. */
    public boolean linked(Accounts.User user) {
        return linkedUsers.contains(user.id);
    }

    private MockResponse authorize(RecordedRequest request) {
        Accounts.User user = basicUser(request);
        HttpUrl url = request.getRequestUrl();
        String redirect = skills.get(url.queryParameter("client_id"));
        if (user == null) {
            return new MockResponse().setResponseCode(401);
        }
        if (redirect == null || !redirect.equals(url.queryParameter("redirect_uri"))
                || !"code".equals(url.queryParameter("response_type"))) {
            return new MockResponse().setResponseCode(400);
        }
        String code = UUID.randomUUID().toString();
        grantedCodes.put(code, user);
        HttpUrl back = HttpUrl.parse(redirect).newBuilder().addQueryParameter("code", code)
                .addQueryParameter("state", url.queryParameter("state")).build();
        return new MockResponse().setResponseCode(302).setHeader("Location", back.toString());
    }

    private MockResponse bind(RecordedRequest request) {
        Accounts.User user = basicUser(request);
        if (user == null) {
            return new MockResponse().setResponseCode(401);
        }
        request.getBody().readUtf8();
        String state = UUID.randomUUID().toString();
        linkStates.put(state, user);
        JSONObject loginParams = new JSONObject(true);
        loginParams.put("lwaLoginUrl", cloud.baseUrl() + "platform/login?state=" + state);
        loginParams.put("alexaAppSkillLinkUrl", cloud.baseUrl() + "platform/app-link?state=" + state);
        JSONObject reply = new JSONObject(true);
        reply.put("loginParams", loginParams);
        return json(reply);
    }

    private MockResponse bindResult(RecordedRequest request) {
        Accounts.User user = basicUser(request);
        if (user == null) {
            return new MockResponse().setResponseCode(401);
        }
        String state = request.getRequestUrl().queryParameter("state");
        String code = request.getRequestUrl().queryParameter("code");
        JSONObject reply = new JSONObject(true);
        if (linkStates.get(state) != user || code == null || !code.equals(platformCodes.get(state))) {
            reply.put("status", "FAILED");
            return json(reply);
        }
        linkStates.remove(state);
        platformCodes.remove(state);
        link(user);
        reply.put("status", "LINKED");
        return json(reply);
    }

    /** The user of a Basic "userId:token" header, token without its "Bearer " prefix. */
    private Accounts.User basicUser(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        if (colon < 0) {
            return null;
        }
        Accounts.User user = cloud.accounts.byToken("Bearer " + pair.substring(colon + 1));
        return user != null && String.valueOf(user.id).equals(pair.substring(0, colon)) ? user : null;
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(body.toJSONString());
    }

    private static JSONObject alexa(JSONArray devices) {
        JSONObject map = new JSONObject();
        map.put("alexa", devices);
        return map;
    }

    private boolean sees(Accounts.User user, String serialNumber) {
        try {
            cloud.devices.visible(user, serialNumber);
            return true;
        } catch (CloudStandIn.Failure notSeen) {
            return false;
        }
    }

    private void adminOf(Accounts.User user, String serialNumber) {
        if (!Devices.isAdmin(user, cloud.devices.visible(user, serialNumber))) {
            throw new CloudStandIn.Failure(DeviceSettings.NOT_ADMIN, "only the admin may change this");
        }
    }

    private Map<String, JSONObject> labels(Accounts.User user) {
        Map<String, JSONObject> mine = labels.get(user.id);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            labels.put(user.id, mine);
        }
        return mine;
    }

    private JSONObject label(Accounts.User user, String labelId) {
        JSONObject label = labels(user).get(labelId);
        if (label == null) {
            throw new CloudStandIn.Failure(NO_SUCH_LABEL, "no such vehicle");
        }
        return label;
    }

    private void updateLabels(Map<String, JSONObject> mine, JSONObject body) {
        JSONArray mark = body.getJSONArray("markLabelIds");
        JSONArray unmark = body.getJSONArray("unmarkLabelIds");
        JSONObject delete = body.getJSONObject("deleteLabelImages");
        int marked = 0;
        for (JSONObject label : mine.values()) {
            marked += label.getBooleanValue("marked") ? 1 : 0;
        }
        if (mark != null) {
            for (Object id : mark) {
                if (!mine.containsKey(String.valueOf(id))) {
                    throw new CloudStandIn.Failure(NO_SUCH_LABEL, "no such vehicle");
                }
                marked += mine.get(String.valueOf(id)).getBooleanValue("marked") ? 0 : 1;
            }
            if (marked > MAX_MARKED) {
                throw new CloudStandIn.Failure(TOO_MANY_MARKED, "at most 5 vehicles are marked");
            }
            for (Object id : mark) {
                mine.get(String.valueOf(id)).put("marked", true);
            }
        }
        if (unmark != null) {
            for (Object id : unmark) {
                JSONObject label = mine.get(String.valueOf(id));
                if (label != null) {
                    label.put("marked", false);
                    label.put("labelName", null);
                }
            }
        }
        if (delete != null) {
            for (String labelId : delete.keySet()) {
                JSONObject label = mine.get(labelId);
                if (label == null) {
                    throw new CloudStandIn.Failure(NO_SUCH_LABEL, "no such vehicle");
                }
                JSONArray gone = delete.getJSONArray(labelId);
                label.getJSONArray("images").removeIf(image -> gone.contains(((JSONObject) image).getString("id")));
            }
        }
    }
}
