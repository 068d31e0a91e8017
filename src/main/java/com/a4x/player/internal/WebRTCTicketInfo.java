package com.a4x.player.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.a4x.player.A4xServiceContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's WebRTC ticket from the server (POST /device/getWebrtcTicket): our client id, the
 * trace id, the signalling server and the ICE servers. Good tickets are kept in preferences per
 * serial number, so a later start can connect before the fresh ticket arrives. A ticket is used
 * from the cache until its expirationTime (seconds since the epoch), or for an hour after it was
 * fetched when it has none.
 *
 * Response: {"result":0, "msg":"", "data":{"id", "traceId", "signalServer":"wss://host[:port]/path?query",
 * "signalServerIpAddress", "expirationTime", "iceServer":[{"url", "username", "credential"}]}}
 */
public class WebRTCTicketInfo {
    private static final String TAG = "WebRTCTicketInfo";
    private static final String PREFS = "a4x_webrtc_ticket";
    private static final long MAX_AGE_MS = 60 * 60 * 1000L;

    public static class TicketData {
        public String id;
        public String traceId;
        public String signalServer;
        public String signalServerIpAddress;
        public long expirationTime;
        public List<CommonEntry.IceServerEntity> iceServer = new ArrayList<>();

        public String getSignalUrl() {
            return signalServer;
        }

        /** Never null; empty without a ticket (hotspot mode needs no ICE server). */
        public List<CommonEntry.IceServerEntity> getIceServer() {
            return iceServer;
        }
    }

    /** The current ticket; empty (all null) until one was fetched or read from the cache. */
    public volatile TicketData mData = new TicketData();

    /** Takes the cached ticket of sn if it is still good; false when there is none. */
    public boolean useLocalCacheWebrtcTicket(String sn) {
        SharedPreferences prefs = prefs();
        if (prefs == null || sn == null) {
            return false;
        }
        String json = prefs.getString(sn, null);
        long savedAt = prefs.getLong(sn + ".savedAt", 0);
        if (json == null) {
            return false;
        }
        TicketData data = parse(json);
        if (data == null || data.signalServer == null || data.signalServer.isEmpty()) {
            return false;
        }
        long now = System.currentTimeMillis();
        boolean valid = data.expirationTime > 0 ? now < data.expirationTime * 1000 : now - savedAt < MAX_AGE_MS;
        if (!valid) {
            Logger.d(TAG, "cached ticket of " + sn + " has expired");
            return false;
        }
        mData = data;
        return true;
    }

    /**
     * Takes the ticket of a getWebrtcTicket response and caches it. A response without a good
     * ticket (failure, or no data) changes nothing.
     */
    public void cacheToLocalStorage(String sn, String response) {
        TicketData data = parse(response);
        if (data == null) {
            Logger.w(TAG, "no ticket in response, keeping the current one");
            return;
        }
        mData = data;
        SharedPreferences prefs = prefs();
        if (prefs != null && sn != null) {
            prefs.edit().putString(sn, response).putLong(sn + ".savedAt", System.currentTimeMillis()).apply();
        }
    }

    public void cleanCacheData(String sn) {
        SharedPreferences prefs = prefs();
        if (prefs != null && sn != null) {
            prefs.edit().remove(sn).remove(sn + ".savedAt").apply();
        }
    }

    private static TicketData parse(String response) {
        if (response == null || response.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("result", -1) != 0) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return null;
            }
            TicketData ticket = new TicketData();
            ticket.id = data.optString("id", null);
            ticket.traceId = data.optString("traceId", null);
            ticket.signalServer = data.optString("signalServer", null);
            ticket.signalServerIpAddress = data.optString("signalServerIpAddress", null);
            ticket.expirationTime = data.optLong("expirationTime", 0);
            JSONArray servers = data.optJSONArray("iceServer");
            if (servers != null) {
                for (int i = 0; i < servers.length(); i++) {
                    JSONObject server = servers.optJSONObject(i);
                    if (server == null) {
                        continue;
                    }
                    CommonEntry.IceServerEntity entity = new CommonEntry.IceServerEntity();
                    entity.url = server.optString("url", null);
                    entity.username = server.optString("username", null);
                    entity.credential = server.optString("credential", null);
                    ticket.iceServer.add(entity);
                }
            }
            return ticket;
        } catch (JSONException e) {
            Logger.e(TAG, "bad ticket response: " + e);
            return null;
        }
    }

    private static SharedPreferences prefs() {
        Context context = A4xServiceContext.instance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
