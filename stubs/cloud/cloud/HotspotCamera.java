package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A camera used over its own hotspot (the settings in AP mode): the local WebSocket service it runs at its
 * hotspot's gateway address on port 8086, the port the app dials. It takes a free 127.x.y.z loopback address as
 * that gateway, so tests running side by side don't meet; the test puts the phone on the hotspot (its SSID and
 * gateway). Messages are JSON text {requestKey, requestId, ...}; each is answered with the same requestKey and
 * requestId, result (0 done, -1 refused) and msg. A connection must first log in {userSn, password} with this
 * camera's userSn and hotspot password. getInfo gives info (the camera's record) and settings (its config);
 * setInfo {settings} takes the values of the settings the camera has; setTime (the phone's clock) is taken;
 * setPassword {password} changes the hotspot's password; unbind leaves the camera without owner. A camera being
 * added (SimCamera) serves its hotspot through one of these.
 */
public final class HotspotCamera {
    public static final int PORT = 8086;

    private final String userSn;
    private volatile String password;
    /** The hotspot passwords the app logged in with (accepted ones), oldest first. */
    public final List<String> logins = Collections.synchronizedList(new ArrayList<String>());
    private final JSONObject info = new JSONObject(true);
    private final JSONObject settings = new JSONObject(true);
    private final Set<WebSocket> loggedIn = ConcurrentHashMap.newKeySet();
    private MockWebServer server;
    private InetAddress gateway;
    private volatile boolean unbound;

    private HotspotCamera(String serialNumber, String userSn, String password) {
        this.userSn = userSn;
        this.password = password;
        info.put("serialNumber", serialNumber);
        info.put("userSn", userSn);
        info.put("modelCategory", 1);
        info.put("deviceStatus", 1001);
        info.put("admin", true);
        info.put("firmwareId", "1.0.0");
        settings.put("needMotion", 1);
        settings.put("motionSensitivity", 2);
        settings.put("needNightVision", 1);
        settings.put("nightVisionMode", 0);
        settings.put("nightThresholdLevel", 2);
        settings.put("recLamp", 1);
        settings.put("videoSeconds", -1);
    }

    /** Starts the camera's service on a free loopback address, port 8086. */
    public static HotspotCamera start(String serialNumber, String userSn, String password) throws IOException {
        HotspotCamera camera = new HotspotCamera(serialNumber, userSn, password);
        Random random = new Random();
        for (int attempt = 0; ; attempt++) {
            MockWebServer server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().withWebSocketUpgrade(camera.new Connection());
                }
            });
            InetAddress address = InetAddress.getByAddress(new byte[]{127, (byte) (1 + random.nextInt(250)),
                    (byte) random.nextInt(256), (byte) (1 + random.nextInt(250))});
            try {
                server.start(address, PORT);
                camera.server = server;
                camera.gateway = address;
                return camera;
            } catch (IOException e) {
                if (attempt == 20) {
                    throw e;
                }
            }
        }
    }

    /** The hotspot's gateway: where the camera serves. */
    public InetAddress gateway() {
        return gateway;
    }

    /** The camera's settings as it holds them. */
    public JSONObject settings() {
        return settings;
    }

    /** The hotspot's current password. */
    public String password() {
        return password;
    }

    /** The owner unbound the camera. */
    public boolean unbound() {
        return unbound;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private synchronized JSONObject answer(WebSocket socket, JSONObject request) {
        String key = request.getString("requestKey");
        JSONObject reply = new JSONObject(true);
        reply.put("requestKey", key);
        reply.put("requestId", request.getIntValue("requestId"));
        int result = 0;
        if ("login".equals(key)) {
            if (userSn.equals(request.getString("userSn")) && password.equals(request.getString("password"))) {
                loggedIn.add(socket);
                logins.add(password);
            } else {
                result = -1;
            }
        } else if (!loggedIn.contains(socket)) {
            result = -1;
        } else if ("getInfo".equals(key)) {
            reply.put("info", info);
            reply.put("settings", settings);
        } else if ("setInfo".equals(key)) {
            JSONObject given = request.getJSONObject("settings");
            if (given == null) {
                result = -1;
            } else {
                for (Map.Entry<String, Object> entry : given.entrySet()) {
                    if (settings.containsKey(entry.getKey())) {
                        settings.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } else if ("setPassword".equals(key) && request.getString("password") != null) {
            password = request.getString("password");
        } else if ("unbind".equals(key)) {
            unbound = true;
        } else {
            result = "setTime".equals(key) ? 0 : -1;
        }
        reply.put("result", result);
        reply.put("msg", result == 0 ? "success" : "refused");
        return reply;
    }

    private final class Connection extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            webSocket.send(answer(webSocket, JSON.parseObject(text)).toJSONString());
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            loggedIn.remove(webSocket);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }
    }
}
