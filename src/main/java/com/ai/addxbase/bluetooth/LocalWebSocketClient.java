// The app's WebSocket to a camera over the camera's own hotspot (AP mode): one connection at a time
// (OkHttp), JSON text messages both ways. Requests are BaseRequestData objects; each reply names the
// requestKey (and requestId) it answers and goes to the listeners waiting for that key, on the main
// thread. A getInfo reply also updates the camera's local record and posts EVENT_AP_DEVICE_REFRESH.
package com.ai.addxbase.bluetooth;

import android.os.Handler;
import android.os.Looper;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.DeviceInfo;
import com.ai.addxbase.bluetooth.request.BaseRequestData;
import com.ai.addxbase.bluetooth.response.BaseResponseData;
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager;
import com.alibaba.fastjson.JSON;
import com.belvovia.common.utils.LogUtils;
import com.blankj.rxbus.RxBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class LocalWebSocketClient {
    private static final String TAG = "LocalWebSocketClient";
    /** How long a listener waits for its reply. */
    static final long REPLY_TIMEOUT_MS = 10000L;

    public static final LocalWebSocketClient INSTANCE = new LocalWebSocketClient();

    /** A one-shot listener for the next reply with a given key: onFailed on an error reply, a time-out or a closed socket. */
    public abstract static class Callback<T> {
        public abstract void onSuccessMessage(BaseResponseData result, String message);

        public abstract void onFailed();
    }

    /** The socket opened, or could not be opened / closed. */
    interface ConnectionListener {
        void onOpen();

        void onClosed();
    }

    /** Any reply with the key (requestId 0) or with that requestId. */
    interface ReplyListener {
        void onReply(BaseResponseData result, String message);

        void onFailed();
    }

    private static final class Waiting {
        final String key;
        final int requestId;
        final ReplyListener listener;
        Runnable timeout;

        Waiting(String key, int requestId, ReplyListener listener) {
            this.key = key;
            this.requestId = requestId;
            this.listener = listener;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Waiting> mWaiting = new ArrayList<>();
    private final List<ConnectionListener> mConnectionListeners = new ArrayList<>();
    private final List<ConnectionListener> mPendingOpen = new ArrayList<>();
    private OkHttpClient mClient;
    private WebSocket mSocket;
    private String mUrl;
    private boolean mConnected;
    private String mLoginUserSn;

    private LocalWebSocketClient() {
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Logged in, on the open socket, to the camera with this userSn. */
    public boolean isLogined(String userSn) {
        return mConnected && userSn != null && userSn.equals(mLoginUserSn);
    }

    String getUrl() {
        return mUrl;
    }

    /** The camera with this userSn accepted the login on the current socket. */
    void setLogined(String userSn) {
        mLoginUserSn = userSn;
        APDeviceManager.INSTANCE.apConn = userSn != null;
    }

    String getLoginUserSn() {
        return mLoginUserSn;
    }

    void addConnectionListener(ConnectionListener listener) {
        if (!mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    void removeConnectionListener(ConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    /**
     * Opens the socket to url and tells the listener once it is open (or could not be opened). An
     * open or opening socket to the same url is shared; one to another url is closed first.
     */
    void connect(String url, ConnectionListener listener) {
        if (mSocket != null && url.equals(mUrl)) {
            if (mConnected) {
                listener.onOpen();
            } else {
                mPendingOpen.add(listener);
            }
            return;
        }
        close();
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .pingInterval(15, TimeUnit.SECONDS)
                    .build();
        }
        mUrl = url;
        mPendingOpen.add(listener);
        LogUtils.d(TAG, "connect " + url);
        mSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(final WebSocket webSocket, Response response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webSocket != mSocket) {
                            return;
                        }
                        mConnected = true;
                        List<ConnectionListener> pending = new ArrayList<>(mPendingOpen);
                        mPendingOpen.clear();
                        for (ConnectionListener l : pending) {
                            l.onOpen();
                        }
                    }
                });
            }

            @Override
            public void onMessage(final WebSocket webSocket, final String text) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webSocket == mSocket) {
                            dispatch(text);
                        }
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(final WebSocket webSocket, int code, String reason) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webSocket == mSocket) {
                            close();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final WebSocket webSocket, Throwable t, Response response) {
                LogUtils.w(TAG, "socket failure: " + t);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webSocket == mSocket) {
                            close();
                        }
                    }
                });
            }
        });
    }

    /** Closes the socket: waiting listeners fail, and those waiting for it to open hear onClosed. */
    public void close() {
        WebSocket socket = mSocket;
        boolean wasConnected = mConnected;
        mSocket = null;
        mConnected = false;
        setLogined(null);
        failAll();
        List<ConnectionListener> pending = new ArrayList<>(mPendingOpen);
        mPendingOpen.clear();
        for (ConnectionListener l : pending) {
            l.onClosed();
        }
        if (socket != null) {
            socket.close(1000, "close");
        }
        if (wasConnected) {
            for (ConnectionListener l : new ArrayList<>(mConnectionListeners)) {
                l.onClosed();
            }
        }
    }

    /** Waits (up to REPLY_TIMEOUT_MS) for the next reply with this key. */
    public <T> void addListener(String key, final Callback<T> callback) {
        addReplyListener(key, 0, new ReplyListener() {
            @Override
            public void onReply(BaseResponseData result, String message) {
                if (result.isSuccess()) {
                    callback.onSuccessMessage(result, message);
                } else {
                    callback.onFailed();
                }
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }
        }, REPLY_TIMEOUT_MS);
    }

    void addReplyListener(String key, int requestId, ReplyListener listener, long timeoutMs) {
        final Waiting waiting = new Waiting(key, requestId, listener);
        waiting.timeout = new Runnable() {
            @Override
            public void run() {
                if (mWaiting.remove(waiting)) {
                    waiting.listener.onFailed();
                }
            }
        };
        mWaiting.add(waiting);
        mHandler.postDelayed(waiting.timeout, timeoutMs);
    }

    void removeReplyListener(ReplyListener listener) {
        Iterator<Waiting> it = mWaiting.iterator();
        while (it.hasNext()) {
            Waiting waiting = it.next();
            if (waiting.listener == listener) {
                mHandler.removeCallbacks(waiting.timeout);
                it.remove();
            }
        }
    }

    /** Sends the request; false (and the listeners for its key fail) when no socket is open. */
    public boolean sendMessage(BaseRequestData request) {
        String text = request.toJson();
        LogUtils.d(TAG, "send " + text);
        if (mSocket != null && mConnected && mSocket.send(text)) {
            return true;
        }
        Iterator<Waiting> it = mWaiting.iterator();
        List<Waiting> failed = new ArrayList<>();
        while (it.hasNext()) {
            Waiting waiting = it.next();
            if (waiting.key.equals(request.getRequestKey())) {
                it.remove();
                failed.add(waiting);
            }
        }
        for (Waiting waiting : failed) {
            mHandler.removeCallbacks(waiting.timeout);
            waiting.listener.onFailed();
        }
        return false;
    }

    private void dispatch(String text) {
        LogUtils.d(TAG, "receive " + text);
        BaseResponseData result;
        try {
            result = JSON.parseObject(text, BaseResponseData.class);
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "not a reply: " + text);
            return;
        }
        if (result == null || result.getRequestKey() == null) {
            return;
        }
        if (APRequestKey.REQUEST_GET_INFO.nameValue.equals(result.getRequestKey()) && result.isSuccess()) {
            onDeviceInfo(text);
        }
        Waiting match = null;
        for (Waiting waiting : mWaiting) {
            if (waiting.requestId != 0 && waiting.requestId == result.getRequestId()) {
                match = waiting;
                break;
            }
        }
        if (match == null) {
            for (Waiting waiting : mWaiting) {
                if (waiting.requestId == 0 && waiting.key.equals(result.getRequestKey())) {
                    match = waiting;
                    break;
                }
            }
        }
        if (match != null) {
            mWaiting.remove(match);
            mHandler.removeCallbacks(match.timeout);
            match.listener.onReply(result, text);
        }
    }

    private void onDeviceInfo(String text) {
        DeviceInfo info = JSON.parseObject(text, DeviceInfo.class);
        DeviceBean device = info == null ? null : info.getInfo();
        if (device == null) {
            return;
        }
        if (device.getUserSn() == null) {
            device.setUserSn(mLoginUserSn);
        }
        APDeviceManager.INSTANCE.updateLocalApDeviceInfo(device);
        RxBus.getDefault().post(device.getUserSn() == null ? "" : device.getUserSn(), "EVENT_AP_DEVICE_REFRESH");
    }

    private void failAll() {
        List<Waiting> waiting = new ArrayList<>(mWaiting);
        mWaiting.clear();
        for (Waiting w : waiting) {
            mHandler.removeCallbacks(w.timeout);
            w.listener.onFailed();
        }
    }

    /** Releases the player of the camera logged in over the hotspot, if any. */
    public void releaseCurrentPlayer() {
        DeviceBean device = APDeviceManager.INSTANCE.getLocalApDeviceInfo(mLoginUserSn);
        if (device != null) {
            AddxPlayerManager.getInstance().releasePlayer(device);
        }
    }
}
