package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * The cloud stand-in's the help centre's support requests and the app's version and linked-platform information.
 * App side: the newest app release (app/lastVersion: apkId = its version code, minSupport = the oldest
 * version code still allowed, the release notes, the download address; nothing before one is published), the
 * voice-assistant platforms each user linked his account to (account/linkedPlatforms, e.g. "alexa"), and whether
 * live support chat is offered (account/zendeskChat).
 * Help side: each user's support requests (support/requests, newest first; support/createRequest files
 * one, which needs a description) and the web pages the app opens under h5/ (terms of use, privacy policy, guides),
 * each a small HTML page naming itself and its language.
 */
public final class Support {
    private final CloudStandIn cloud;
    private JSONObject release;
    private final Map<Integer, List<String>> linkedPlatforms = new HashMap<>();
    private final Map<Integer, List<JSONObject>> requests = new HashMap<>();
    private int nextRequest = 1001;
    /** Whether the help centre offers live chat. */
    public boolean chatOffered;

    Support(CloudStandIn cloud) {
        this.cloud = cloud;
        cloud.signedIn("app/lastVersion", call -> release);
        cloud.signedIn("account/linkedPlatforms", call -> {
            JSONObject data = new JSONObject();
            data.put("list", new JSONArray(new ArrayList<>(linked(call.user))));
            return data;
        });
        // The help centre's support requests of each user, and the web pages (terms, privacy, guides).
        cloud.signedIn("support/requests", call -> {
            JSONObject data = new JSONObject();
            data.put("list", new JSONArray(new ArrayList<Object>(requests(call.user))));
            return data;
        });
        cloud.signedIn("support/createRequest", call -> {
            String description = call.string("description");
            if (description == null || description.trim().isEmpty()) {
                throw new CloudStandIn.Failure(Locations.BAD_NAME, "no description");
            }
            return fileRequest(call.user, call.string("subject"), description.trim()).getString("id");
        });
        cloud.raw("h5/", request -> new MockResponse().setHeader("Content-Type", "text/html; charset=UTF-8")
                .setBody("<html><head><title>" + request.getRequestUrl().pathSegments().get(1) + "</title></head><body>"
                        + request.getRequestUrl().pathSegments().get(1) + " (" + request.getRequestUrl().queryParameter("language")
                        + ")</body></html>"));
        cloud.signedIn("account/zendeskChat", call -> {
            JSONObject data = new JSONObject();
            data.put("zendeskChatSupport", chatOffered);
            return data;
        });
    }

    /** Publishes a release of the app; versions below minSupport must update. */
    public JSONObject publishRelease(int versionCode, String versionName, int minSupport, String... notes) {
        JSONObject published = new JSONObject(true);
        published.put("apkId", versionCode);
        published.put("apkName", versionName);
        published.put("apkUrl", cloud.baseUrl() + "app/" + versionName + ".apk");
        published.put("apkSize", 24L * 1024 * 1024);
        published.put("minSupport", minSupport);
        published.put("releaseNote", new JSONArray(new ArrayList<>(java.util.Arrays.asList(notes))));
        published.put("shouldJumpToPlaystore", false);
        release = published;
        return published;
    }

    /** Files a support request of the user, as the feedback form does: {id, subject, description, createdAt (ms), newReply}. */
    public JSONObject fileRequest(Accounts.User user, String subject, String description) {
        JSONObject request = new JSONObject(true);
        request.put("id", String.valueOf(nextRequest++));
        request.put("subject", subject);
        request.put("description", description);
        request.put("createdAt", System.currentTimeMillis());
        request.put("newReply", false);
        requests(user).add(0, request);
        return request;
    }

    /** The user's support requests, newest first. */
    public List<JSONObject> requests(Accounts.User user) {
        List<JSONObject> list = requests.get(user.id);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(user.id, list);
        }
        return list;
    }

    /** The user links his account to a voice-assistant platform ("alexa"). */
    public void link(Accounts.User user, String platform) {
        if (!linked(user).contains(platform)) {
            linked(user).add(platform);
        }
    }

    private List<String> linked(Accounts.User user) {
        List<String> list = linkedPlatforms.get(user.id);
        if (list == null) {
            list = new ArrayList<>();
            linkedPlatforms.put(user.id, list);
        }
        return list;
    }
}
