package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The cloud stand-in's live video: the WebRTC ticket, the signalling WebSocket, a SimulatedCamera per
 * device on the far side, and the camera's preset positions.
 * - device/getWebrtcTicket {serialNumber}: for a device the user sees (else -2002) that is online (else -2131)
 *   and awake (else -2133): {id (the app's client id), traceId, signalServer
 *   "ws://host:port/signal?serialNumber&clientId", signalServerIpAddress, expirationTime (s), iceServer [] (the
 *   camera is on loopback, no relay is needed)}.
 * - /signal: a WebSocket for a client id a ticket gave (else 403). JSON text frames. Once open, an online
 *   camera says PEER_IN (payload base64 of its serial number). The app's SDP_OFFER to the camera is answered with
 *   SDP_ANSWER (base64 {"type":"answer","sdp"}, senderClientId the camera, recipientClientId the app, the
 *   offer's sessionId) and the camera's ICE_CANDIDATE (base64 {candidate, sdpMid, sdpMLineIndex}).
 *   A client close is closed back.
 * - device/preLocations {serialNumber} -> {list:[{id, rotationPointName, coordinate}]};
 *   device/uploadPreLocation (multipart: image, serialNumber, rotationPointName, coordinate) keeps a new one;
 *   device/deletePreLocation {serialNumber, pointId}.
 * - report/live/*: the player's reports, taken and not kept.
 */
public final class Live {
    static final int DEVICE_OFFLINE = -2131;
    static final int DEVICE_SLEEPING = -2133;
    static final int NO_SUCH_PRESET = -2201;
    private static final long TICKET_SECONDS = 3600;

    private final CloudStandIn cloud;
    private final Map<String, SimulatedCamera> cameras = new HashMap<>();
    /** Client id -> serial number, for each ticket given. */
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, List<Session>> sessions = new HashMap<>();
    private final Map<String, List<JSONObject>> presets = new HashMap<>();
    private final Map<Integer, byte[]> presetImages = new HashMap<>();
    private int nextTicket = 1;
    private int nextPreset = 1;

    Live(CloudStandIn cloud) {
        this.cloud = cloud;
        cloud.signedIn("device/getWebrtcTicket", this::ticket);
        cloud.raw("signal", this::signal);
        cloud.signedIn("device/preLocations", call -> {
            String sn = visible(call).getString("serialNumber");
            JSONObject data = new JSONObject();
            synchronized (this) {
                data.put("list", new JSONArray(new ArrayList<>(presetsOf(sn))));
            }
            return data;
        });
        cloud.raw("device/uploadPreLocation", this::uploadPreset);
        cloud.signedIn("device/deletePreLocation", call -> {
            String sn = visible(call).getString("serialNumber");
            int id = call.body.getIntValue("pointId");
            synchronized (this) {
                if (!presetsOf(sn).removeIf(point -> point.getIntValue("id") == id)) {
                    throw new CloudStandIn.Failure(NO_SUCH_PRESET, "no such preset position");
                }
                presetImages.remove(id);
            }
            return null;
        });
        for (String report : new String[] {"getWebRtcTicket", "liveWebsocketStart", "liveWebsocketConnected",
                "liveSendOffer", "livep2pConnected", "liveStart", "liveFail", "liveStop", "dataChannelSend",
                "dataChannelSuccess", "p2pLiveSuccess"}) {
            cloud.signedIn("report/live/" + report, call -> null);
        }
    }

    /** The camera of a device, made on first use. */
    public synchronized SimulatedCamera camera(String serialNumber) {
        SimulatedCamera camera = cameras.get(serialNumber);
        if (camera == null) {
            try {
                camera = new SimulatedCamera(serialNumber);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            cameras.put(serialNumber, camera);
        }
        return camera;
    }

    /** The preset positions kept for a device: {id, rotationPointName, coordinate}. */
    public synchronized List<JSONObject> presets(String serialNumber) {
        return new ArrayList<>(presetsOf(serialNumber));
    }

    /** The size of the picture uploaded with a preset position, or -1 without one. */
    public synchronized int presetImageSize(int id) {
        byte[] image = presetImages.get(id);
        return image == null ? -1 : image.length;
    }

    /** How many signalling connections the app has open to a device. */
    public synchronized int signalConnections(String serialNumber) {
        List<Session> list = sessions.get(serialNumber);
        return list == null ? 0 : list.size();
    }

    private List<JSONObject> presetsOf(String sn) {
        List<JSONObject> list = presets.get(sn);
        if (list == null) {
            list = new ArrayList<>();
            presets.put(sn, list);
        }
        return list;
    }

    private JSONObject visible(CloudStandIn.Call call) {
        return cloud.devices.visible(call.user, call.string("serialNumber"));
    }

    private Object ticket(CloudStandIn.Call call) {
        JSONObject device = visible(call);
        if (device.getIntValue("online") != 1) {
            throw new CloudStandIn.Failure(DEVICE_OFFLINE, "device offline");
        }
        if (device.getIntValue("dormancySwitch") == 1) {
            throw new CloudStandIn.Failure(DEVICE_SLEEPING, "device sleeping");
        }
        String sn = device.getString("serialNumber");
        camera(sn);
        String id;
        synchronized (this) {
            id = "app-" + call.user.id + "-" + nextTicket++;
            tickets.put(id, sn);
        }
        HttpUrl base = HttpUrl.parse(cloud.baseUrl());
        JSONObject data = new JSONObject(true);
        data.put("id", id);
        data.put("traceId", UUID.randomUUID().toString().replace("-", ""));
        data.put("signalServer", "ws://" + base.host() + ":" + base.port() + "/signal?serialNumber=" + sn
                + "&clientId=" + id);
        data.put("signalServerIpAddress", InetAddress.getLoopbackAddress().getHostAddress());
        data.put("expirationTime", System.currentTimeMillis() / 1000 + TICKET_SECONDS);
        data.put("iceServer", new JSONArray());
        return data;
    }

    private MockResponse signal(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String clientId = url.queryParameter("clientId");
        String sn;
        synchronized (this) {
            sn = clientId == null ? null : tickets.get(clientId);
        }
        if (sn == null || !sn.equals(url.queryParameter("serialNumber"))) {
            return new MockResponse().setResponseCode(403);
        }
        return new MockResponse().withWebSocketUpgrade(new Session(sn, clientId));
    }

    private MockResponse uploadPreset(RecordedRequest request) {
        JSONObject reply = new JSONObject(true);
        Accounts.User user = cloud.accounts.byToken(request.getHeader("Authorization"));
        Map<String, byte[]> parts = multipart(request);
        String sn = text(parts.get("serialNumber"));
        try {
            if (user == null) {
                throw new CloudStandIn.Failure(CloudStandIn.LOGIN_EXPIRED, "login expired");
            }
            cloud.devices.visible(user, sn);
            JSONObject point = new JSONObject(true);
            synchronized (this) {
                int id = nextPreset++;
                point.put("id", id);
                point.put("rotationPointName", text(parts.get("rotationPointName")));
                point.put("coordinate", text(parts.get("coordinate")));
                presetsOf(sn).add(point);
                if (parts.get("image") != null) {
                    presetImages.put(id, parts.get("image"));
                }
            }
            reply.put("result", 0);
            reply.put("msg", "success");
        } catch (CloudStandIn.Failure f) {
            reply.put("result", f.result);
            reply.put("msg", f.getMessage());
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(reply.toJSONString());
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(RecordedRequest request) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = String.valueOf(request.getHeader("Content-Type"));
        int at = type.indexOf("boundary=");
        byte[] body = request.getBody().readByteArray();
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.UTF_8);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, blank, partStart);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                int name = headers.indexOf("name=\"");
                if (name >= 0) {
                    String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
                    int from = headerEnd + blank.length;
                    byte[] content = new byte[Math.max(0, next - 2 - from)];
                    System.arraycopy(body, from, content, 0, content.length);
                    parts.put(key, content);
                }
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The signalling connection of one app client to one camera. */
    private final class Session extends WebSocketListener {
        private final String sn;
        private final String clientId;

        Session(String sn, String clientId) {
            this.sn = sn;
            this.clientId = clientId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (Live.this) {
                List<Session> list = sessions.get(sn);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    sessions.put(sn, list);
                }
                list.add(this);
            }
            JSONObject device = cloud.devices.get(sn);
            if (device != null && device.getIntValue("online") == 1) {
                JSONObject peerIn = new JSONObject(true);
                peerIn.put("messageType", "PEER_IN");
                peerIn.put("messagePayload", base64(sn));
                peerIn.put("senderClientId", sn);
                webSocket.send(peerIn.toJSONString());
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JSONObject message = JSON.parseObject(text);
            if (!"SDP_OFFER".equals(message.getString("messageType"))
                    || !sn.equals(message.getString("recipientClientId"))
                    || !clientId.equals(message.getString("senderClientId"))) {
                // the app's own candidates: the camera listens, the app connects
                return;
            }
            String payload = new String(Base64.getMimeDecoder().decode(message.getString("messagePayload")),
                    StandardCharsets.UTF_8);
            SimulatedCamera camera = camera(sn);
            JSONObject answer = new JSONObject(true);
            answer.put("type", "answer");
            answer.put("sdp", camera.answer(JSON.parseObject(payload).getString("sdp")));
            webSocket.send(reply("SDP_ANSWER", answer, message).toJSONString());
            JSONObject candidate = new JSONObject(true);
            candidate.put("candidate", camera.candidate());
            candidate.put("sdpMid", "0");
            candidate.put("sdpMLineIndex", 0);
            webSocket.send(reply("ICE_CANDIDATE", candidate, message).toJSONString());
        }

        private JSONObject reply(String type, JSONObject payload, JSONObject offer) {
            JSONObject reply = new JSONObject(true);
            reply.put("messageType", type);
            reply.put("messagePayload", base64(payload.toJSONString()));
            reply.put("senderClientId", sn);
            reply.put("recipientClientId", clientId);
            reply.put("sessionId", offer.getString("sessionId"));
            return reply;
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            gone();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            gone();
        }

        private void gone() {
            synchronized (Live.this) {
                List<Session> list = sessions.get(sn);
                if (list != null) {
                    list.remove(this);
                }
            }
        }
    }
}
