package com.a4x.player.internal;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The signalling WebSocket (OkHttp) to the signalling server, or in hotspot mode to the camera.
 * init names the server: the address to connect to, the host name (TLS name and Host header),
 * the port and the path with its query; the URL is wss://host:port/path (ws:// after
 * setSecure(false)), with host resolved to the given address.
 *
 * Messages are JSON text frames {"messageType", "messagePayload" (base64), "senderClientId",
 * "recipientClientId", "sessionId", ...}. send() sends the given text as it is; received messages
 * go to the listener as (messageType, bytes) as described in A4xSignal.SignalStateListener.
 * Callbacks come on OkHttp's threads; those of a connection that close() ended are dropped.
 */
public class SignalConnection {
    private static final String TAG = "SignalConnection";
    private static final int CLOSE_NORMAL = 1000;
    private static final int CLOSE_ABNORMAL = 1006;

    private final OkHttpClient mBaseClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .pingInterval(20, TimeUnit.SECONDS)
            .build();

    private volatile A4xSignal.SignalStateListener mListener;
    private String mAddress;
    private String mHost;
    private int mPort;
    private String mResource;
    private int mMode;
    private boolean mSecure = true;
    private WebSocket mWebSocket;
    private boolean mOpen;

    /** false: plain ws:// (a signalling URL given as ws://). Used by the next connect. */
    public synchronized void setSecure(boolean secure) {
        mSecure = secure;
    }

    /**
     * address: the IP (or name) to connect to, host: the server's name, resource: path and query.
     * mode 0 is the cloud, 1 the camera's hotspot. Returns 0, or -1 for a missing host or port.
     */
    public synchronized long init(String address, String host, int port, String resource, int mode) {
        if (host == null || host.isEmpty() || port <= 0 || port > 65535) {
            Logger.e(TAG, "init, bad server host=" + host + ", port=" + port);
            return -1;
        }
        mAddress = (address == null || address.isEmpty()) ? host : address;
        mHost = host;
        mPort = port;
        mResource = (resource == null || resource.isEmpty()) ? "/" : resource;
        mMode = mode;
        return 0;
    }

    public void setListener(A4xSignal.SignalStateListener listener) {
        mListener = listener;
    }

    /** Starts connecting; 0 when started, -1 without init or for a bad URL. */
    public synchronized long connect() {
        if (mHost == null) {
            Logger.e(TAG, "connect before init");
            return -1;
        }
        closeSocket();
        String url = (mSecure ? "wss://" : "ws://") + hostForUrl(mHost) + ":" + mPort
                + (mResource.startsWith("/") ? "" : "/") + mResource;
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "bad signalling url " + url + ": " + e);
            return -1;
        }
        final String host = mHost;
        final String address = mAddress;
        OkHttpClient client = mBaseClient.newBuilder().dns(new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                if (hostname.equalsIgnoreCase(host) && !address.equalsIgnoreCase(host)) {
                    return Collections.singletonList(InetAddress.getByName(address));
                }
                return Dns.SYSTEM.lookup(hostname);
            }
        }).build();
        Logger.d(TAG, "connect " + url + " via " + address + ", mode=" + mMode);
        notifyState(A4xSignal.SignalConnState.SIGNAL_CONNECTING);
        mOpen = false;
        mWebSocket = client.newWebSocket(request, new Listener());
        return 0;
    }

    /**
     * Sends the first size bytes of data as one text message (without the last byte when
     * hasTail: a terminating 0). Returns the bytes sent, or -1 when not connected.
     */
    public int send(byte[] data, int size, boolean hasTail) {
        WebSocket socket;
        synchronized (this) {
            socket = mOpen ? mWebSocket : null;
        }
        if (socket == null || data == null) {
            Logger.e(TAG, "send, not connected");
            return -1;
        }
        int length = Math.max(0, Math.min(size, data.length));
        if (hasTail && length > 0 && data[length - 1] == 0) {
            length--;
        }
        if (length == 0) {
            return 0;
        }
        String text = new String(data, 0, length, StandardCharsets.UTF_8);
        return socket.send(text) ? length : -1;
    }

    /** Closes the connection; its listener is told nothing more. */
    public synchronized void close() {
        closeSocket();
    }

    private void closeSocket() {
        if (mWebSocket != null) {
            WebSocket socket = mWebSocket;
            mWebSocket = null;
            mOpen = false;
            socket.close(CLOSE_NORMAL, "closed by client");
        }
    }

    private synchronized boolean isCurrent(WebSocket socket) {
        return socket == mWebSocket;
    }

    private void notifyState(A4xSignal.SignalConnState state) {
        A4xSignal.SignalStateListener listener = mListener;
        if (listener != null) {
            listener.onState(state.ordinal());
        }
    }

    private static String hostForUrl(String host) {
        return host.contains(":") && !host.startsWith("[") ? "[" + host + "]" : host;
    }

    /** Splits a received message into the listener's (event, bytes); see A4xSignal. */
    void dispatch(String text) {
        A4xSignal.SignalStateListener listener = mListener;
        if (listener == null) {
            return;
        }
        JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (JSONException e) {
            Logger.e(TAG, "not a JSON message: " + text);
            return;
        }
        String type = message.optString("messageType");
        String payload = decode(message.optString("messagePayload"));
        switch (type) {
            case "PEER_IN":
            case "PEER_OUT":
                String sn = payload.isEmpty() ? message.optString("senderClientId") : payload;
                listener.onMsgRecv(type, sn.trim().getBytes(StandardCharsets.UTF_8));
                break;
            case "ICE_CANDIDATE":
            case "AP_MESSAGE":
                listener.onMsgRecv(type, payload.getBytes(StandardCharsets.UTF_8));
                break;
            default:
                listener.onMsgRecv(type, text.getBytes(StandardCharsets.UTF_8));
                break;
        }
    }

    private static String decode(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "messagePayload is not base64");
            return "";
        }
    }

    private final class Listener extends WebSocketListener {
        private boolean mClosedReported;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (SignalConnection.this) {
                if (!isCurrent(webSocket)) {
                    return;
                }
                mOpen = true;
            }
            Logger.d(TAG, "connected");
            notifyState(A4xSignal.SignalConnState.SIGNAL_CONNECTED);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (isCurrent(webSocket)) {
                dispatch(text);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(CLOSE_NORMAL, null);
            reportClosed(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            reportClosed(webSocket, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Logger.e(TAG, "connection failed: " + t);
            if (!isCurrent(webSocket)) {
                return;
            }
            notifyState(A4xSignal.SignalConnState.SIGNAL_DISCONNECT);
            reportClosed(webSocket, CLOSE_ABNORMAL, String.valueOf(t));
        }

        private void reportClosed(WebSocket webSocket, int code, String reason) {
            synchronized (SignalConnection.this) {
                if (mClosedReported || !isCurrent(webSocket)) {
                    return;
                }
                mClosedReported = true;
                mOpen = false;
                mWebSocket = null;
            }
            Logger.w(TAG, "closed, code=" + code + ", reason=" + reason);
            A4xSignal.SignalStateListener listener = mListener;
            if (listener != null) {
                listener.onClose(code);
            }
        }
    }
}
