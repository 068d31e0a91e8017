package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's cloud service, which can't be had here: an in-process HTTP server on a loopback port
 * (okhttp's MockWebServer with a dispatcher) that answers the app's REST calls from state kept in memory.
 * Every call is a POST of a JSON body to "group/name"; the answer is {"result": 0 or a negative error code,
 * "msg": ..., "data": ...}. Calls other than the sign-in ones need the token that login gave, in the
 * Authorization header; an unknown token is answered with -1023 (login expired).
 * Tests start it, point the app's base-URL setting (NetSharePreManager) at baseUrl(), and read or seed the
 * state through the domain objects (accounts, ...).
 */
public final class CloudStandIn {
    static final int LOGIN_EXPIRED = -1023;

    /** One endpoint: answers the call with the reply's data, or throws Failure for an error result. */
    interface Route {
        Object handle(Call call);
    }

    /** An error result of a call. */
    static final class Failure extends RuntimeException {
        final int result;

        Failure(int result, String msg) {
            super(msg);
            this.result = result;
        }
    }

    /** An endpoint that answers the raw HTTP request itself (media files, the signalling WebSocket). */
    interface RawRoute {
        MockResponse handle(RecordedRequest request);
    }

    /** One request: its JSON body and the signed-in user (null on the open endpoints). */
    static final class Call {
        final JSONObject body;
        final Accounts.User user;

        Call(JSONObject body, Accounts.User user) {
            this.body = body;
            this.user = user;
        }

        String string(String key) {
            return body.getString(key);
        }
    }

    private final MockWebServer server = new MockWebServer();
    private String baseUrl;
    private final Map<String, Route> openRoutes = new HashMap<>();
    private final Map<String, Route> userRoutes = new HashMap<>();
    private final Map<String, RawRoute> rawRoutes = new HashMap<>();

    public final Accounts accounts = new Accounts(this);
    public final Devices devices = new Devices(this);
    public final Locations locations = new Locations(this);
    public final DeviceSettings deviceSettings = new DeviceSettings(this);
    public final Library library = new Library(this);
    public final Live live = new Live(this);
    public final Binding binding = new Binding(this);
    public final Assistant assistant = new Assistant(this);
    public final Vip vip = new Vip(this);
    public final Support support = new Support(this);

    private CloudStandIn() {
    }

    /** Starts the service on a free loopback port. */
    public static CloudStandIn start() throws IOException {
        CloudStandIn cloud = new CloudStandIn();
        cloud.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return cloud.answer(request);
            }
        });
        cloud.server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        cloud.baseUrl = cloud.server.url("/").toString();
        return cloud;
    }

    /**
     * Kept from the start: MockWebServer.url() takes the server's lock, which shutdown() holds while it waits for
     * the answers in progress, so an answer that named the URL then would stall the shutdown.
     */
    public String baseUrl() {
        return baseUrl;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The requests answered so far, oldest first. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest();
    }

    void open(String path, Route route) {
        openRoutes.put(path, route);
    }

    void signedIn(String path, Route route) {
        userRoutes.put(path, route);
    }

    /** Every request whose path starts with the prefix goes to the route as it is. */
    void raw(String pathPrefix, RawRoute route) {
        rawRoutes.put(pathPrefix, route);
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        for (Map.Entry<String, RawRoute> raw : rawRoutes.entrySet()) {
            if (path.startsWith(raw.getKey())) {
                return raw.getValue().handle(request);
            }
        }
        String text = request.getBody().readUtf8();
        JSONObject body = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
        JSONObject reply = new JSONObject(true);
        try {
            Object data;
            if (openRoutes.containsKey(path)) {
                data = openRoutes.get(path).handle(new Call(body, accounts.byToken(request.getHeader("Authorization"))));
            } else if (userRoutes.containsKey(path)) {
                Accounts.User user = accounts.byToken(request.getHeader("Authorization"));
                if (user == null) {
                    throw new Failure(LOGIN_EXPIRED, "login expired");
                }
                data = userRoutes.get(path).handle(new Call(body, user));
            } else {
                return new MockResponse().setResponseCode(404);
            }
            reply.put("result", 0);
            reply.put("msg", "success");
            if (data != null) {
                reply.put("data", data);
            }
        } catch (Failure f) {
            reply.put("result", f.result);
            reply.put("msg", f.getMessage());
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(reply.toJSONString());
    }
}
