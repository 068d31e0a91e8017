package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity;

import org.json.JSONException;
import org.json.JSONObject;

import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sends commands over the data channel and pairs the device's answers with them.
 *
 * A command is one JSON text message {"requestID", "connectionID", "timeStamp" (ms), "action",
 * ...fields}; the device answers with the same requestID and action plus "returnValue" (0 = done)
 * and, where there is a result, "data" (a JSON object or a string). A command sent with a handler
 * waits for its answer at most RESPONSE_TIMEOUT_SECS; messages the device sends on its own (no
 * pending requestID) are only decoded here.
 */
public class DataChannelCommand {
    private static final String TAG = "DataChannelCommand";
    private static final int RESPONSE_TIMEOUT_SECS = 15;
    private static final AtomicLong sRequestCounter = new AtomicLong();
    private static final ScheduledExecutorService sTimer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "a4x-command-timer");
        t.setDaemon(true);
        return t;
    });

    /** One message from the device. */
    public static class DataChannelReceive {
        public String requestID;
        public String connectionID;
        public long timeStamp;
        public String action = "";
        /** The answer's "returnValue"; 0 when absent. */
        public int returnVal;
        /** The "data" field: an object's JSON text or the string itself; "" when absent. */
        public String data = "";

        /** Null for text that is not a JSON object. */
        public static DataChannelReceive parse(String text) {
            try {
                JSONObject json = new JSONObject(text);
                DataChannelReceive receive = new DataChannelReceive();
                receive.requestID = json.optString("requestID", null);
                receive.connectionID = json.optString("connectionID", null);
                receive.timeStamp = json.optLong("timeStamp");
                receive.action = json.optString("action");
                receive.returnVal = json.optInt("returnValue", 0);
                Object data = json.opt("data");
                receive.data = (data == null || data == JSONObject.NULL) ? "" : data.toString();
                return receive;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /** Told the action of each command that went out. */
    public interface DataChannelSendObserver {
        void onDataChannelSend(String cmd);
    }

    /** Gets the device's answer to one command, or why there is none. */
    public interface ResponseHandler {
        void onResponse(DataChannelReceive response);

        void onFailure(int errorCode, String errorMsg);
    }

    private static class Pending {
        final String action;
        final ResponseHandler handler;
        ScheduledFuture<?> timeout;

        Pending(String action, ResponseHandler handler) {
            this.action = action;
            this.handler = handler;
        }
    }

    /** The peer connection's last state, as the player saw it. */
    public volatile PeerConnection.PeerConnectionState mP2pState = PeerConnection.PeerConnectionState.NEW;
    private volatile DataChannelConnection mConnection;
    private volatile DataChannelSendObserver mSendObserver;
    private final Map<String, Pending> mPending = new HashMap<>();

    public void setDataChannelConnection(DataChannelConnection connection) {
        mConnection = connection;
    }

    public void setDataChannelSendObserver(DataChannelSendObserver observer) {
        mSendObserver = observer;
    }

    /**
     * Sends action with fields (may be null). A handler, if given, gets the answer; when the
     * message cannot be sent it gets onFailure at once. Returns the requestID, or null if not sent.
     */
    public String send(String action, String connectionID, JSONObject fields, ResponseHandler handler) {
        return send(action, "req-" + sRequestCounter.incrementAndGet(), connectionID, fields, handler);
    }

    /** The same with a given requestID (answers to the device's own requests). */
    public String send(String action, String requestID, String connectionID, JSONObject fields,
                       ResponseHandler handler) {
        JSONObject message = new JSONObject();
        try {
            message.put("requestID", requestID);
            message.put("connectionID", connectionID == null ? "" : connectionID);
            message.put("timeStamp", System.currentTimeMillis());
            message.put("action", action);
            if (fields != null) {
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    message.put(key, fields.get(key));
                }
            }
        } catch (JSONException e) {
            fail(handler, A4xCommonEntity.ErrorMessage.ERR_FAILED.index, "bad command: " + e);
            return null;
        }
        Pending pending = null;
        if (handler != null) {
            pending = new Pending(action, handler);
            synchronized (mPending) {
                mPending.put(requestID, pending);
            }
        }
        DataChannelConnection connection = mConnection;
        boolean sent = connection != null && connection.send(message.toString());
        Logger.d(TAG, "send " + action + " " + requestID + (sent ? "" : " failed: channel not open"));
        if (!sent) {
            if (pending != null) {
                synchronized (mPending) {
                    mPending.remove(requestID);
                }
            }
            fail(handler, A4xCommonEntity.ErrorMessage.ERR_FAILED.index, "data channel is not open");
            return null;
        }
        DataChannelSendObserver observer = mSendObserver;
        if (observer != null) {
            observer.onDataChannelSend(action);
        }
        if (pending != null) {
            final Pending waiting = pending;
            pending.timeout = sTimer.schedule(() -> {
                boolean removed;
                synchronized (mPending) {
                    removed = mPending.remove(requestID) == waiting;
                }
                if (removed) {
                    Logger.w(TAG, "no answer to " + waiting.action + " " + requestID);
                    fail(waiting.handler, A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.index, "timeout");
                }
            }, RESPONSE_TIMEOUT_SECS, TimeUnit.SECONDS);
        }
        return requestID;
    }

    /** Hands an answer to the command it answers; false when no command waits for it. */
    public boolean onResponse(DataChannelReceive response) {
        if (response == null || response.requestID == null) {
            return false;
        }
        Pending pending;
        synchronized (mPending) {
            pending = mPending.remove(response.requestID);
        }
        if (pending == null) {
            return false;
        }
        if (pending.timeout != null) {
            pending.timeout.cancel(false);
        }
        pending.handler.onResponse(response);
        return true;
    }

    /** Gives up every command still waiting; their handlers get onFailure. */
    public void cleanCmd() {
        List<Pending> all;
        synchronized (mPending) {
            all = new ArrayList<>(mPending.values());
            mPending.clear();
        }
        for (Pending pending : all) {
            if (pending.timeout != null) {
                pending.timeout.cancel(false);
            }
            fail(pending.handler, A4xCommonEntity.ErrorMessage.ERR_FAILED.index, "cancelled");
        }
    }

    private static void fail(ResponseHandler handler, int code, String msg) {
        if (handler != null) {
            handler.onFailure(code, msg);
        }
    }
}
