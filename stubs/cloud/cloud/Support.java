package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud stand-in's the help centre's support requests and the app's version and linked-platform information (issues 6 and 14).
 * App side (issue 6): the newest app release (app/lastVersion: apkId = its version code, minSupport = the oldest
 * version code still allowed, the release notes, the download address; nothing before one is published), the
 * voice-assistant platforms each user linked his account to (account/linkedPlatforms, e.g. "alexa"), and whether
 * live support chat is offered (account/zendeskChat).
 */
public final class Support {
    private final CloudStandIn cloud;
    private JSONObject release;
    private final Map<Integer, List<String>> linkedPlatforms = new HashMap<>();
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
