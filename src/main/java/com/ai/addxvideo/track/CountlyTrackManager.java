package com.ai.addxvideo.track;

import com.ai.addxbase.A4xContext;
import com.ai.addxbase.AccountManager;
import com.belvovia.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import ly.count.android.sdk.Countly;

/**
 * The app's analytics events, recorded with Countly. An event is its segmentation map: made by
 * getSegmentation (which names the event and adds the common fields), filled by the caller and
 * handed to reportEvent (or startEvent/endEvent for timed events). While Countly is not
 * initialised (no analytics keys) nothing is recorded.
 */
public class CountlyTrackManager {
    private static final String TAG = "CountlyTrackManager";
    /** The event's key inside a segmentation map; not sent as a field. */
    public static final String EVENT_KEY = "__event_key";

    /** A new segmentation for event (first: the event key, second: the page it belongs to). */
    public HashMap<String, Object> getSegmentation(Pair<String, String> event) {
        return getSegmentation(event.getFirst(), event.getSecond());
    }

    public HashMap<String, Object> getSegmentation(String eventKey, String page) {
        HashMap<String, Object> segmentation = new HashMap<>();
        segmentation.put(EVENT_KEY, eventKey);
        if (page != null && !page.isEmpty()) {
            segmentation.put("page", page);
        }
        segmentation.put("user_id", String.valueOf(AccountManager.getInstance().getUserId()));
        segmentation.put("tenant_id", A4xContext.getInstance().getmTenantId());
        return segmentation;
    }

    /** The fields of segmentation under another event's key. */
    public HashMap<String, Object> copySegmentation(Map<String, ?> segmentation, Pair<String, String> event) {
        HashMap<String, Object> copy = new HashMap<>(segmentation);
        copy.put(EVENT_KEY, event.getFirst());
        if (event.getSecond() != null && !event.getSecond().isEmpty()) {
            copy.put("page", event.getSecond());
        }
        return copy;
    }

    /** Records the event named in segmentation; a map without an event key is dropped. */
    public void reportEvent(Map<String, ?> segmentation) {
        String key = eventKey(segmentation);
        if (key == null || !countlyReady()) {
            LogUtils.d(TAG, "not recorded: " + segmentation);
            return;
        }
        Countly.sharedInstance().events().recordEvent(key, fields(segmentation));
    }

    /** Starts timing event; endEvent with its segmentation records it with the duration. */
    public void startEvent(Pair<String, String> event) {
        if (countlyReady()) {
            Countly.sharedInstance().events().startEvent(event.getFirst());
        }
    }

    public void endEvent(Map<String, ?> segmentation) {
        String key = eventKey(segmentation);
        if (key == null || !countlyReady()) {
            LogUtils.d(TAG, "not recorded: " + segmentation);
            return;
        }
        Countly.sharedInstance().events().endEvent(key, fields(segmentation), 1, 0);
    }

    private static String eventKey(Map<String, ?> segmentation) {
        Object key = segmentation == null ? null : segmentation.get(EVENT_KEY);
        return key == null ? null : key.toString();
    }

    private static boolean countlyReady() {
        try {
            return Countly.sharedInstance().isInitialized();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The map without the event key; values Countly takes (text, numbers, booleans) as they are, others as text. */
    private static Map<String, Object> fields(Map<String, ?> segmentation) {
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<String, ?> entry : segmentation.entrySet()) {
            Object value = entry.getValue();
            if (EVENT_KEY.equals(entry.getKey()) || value == null) {
                continue;
            }
            boolean plain = value instanceof String || value instanceof Integer || value instanceof Double
                    || value instanceof Boolean;
            fields.put(entry.getKey(), plain ? value : value.toString());
        }
        return fields;
    }
}
