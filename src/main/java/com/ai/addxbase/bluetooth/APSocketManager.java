// Sends one request to a camera over its hotspot and reports the camera's reply: it gets the phone
// onto the hotspot if needed (and allowed), opens the local WebSocket, logs in (APLoginMessage with
// the hotspot password, then sets the camera's clock) and sends the request, waiting for the reply
// with the same requestId. Every step may fail; the callback hears exactly one result, on the main
// thread, unless the returned Cancelable was cancelled.
package com.ai.addxbase.bluetooth;

import com.ai.addxbase.bluetooth.request.APLoginMessage;
import com.ai.addxbase.bluetooth.request.BaseRequestData;
import com.ai.addxbase.bluetooth.response.APSetTimeMessage;
import com.ai.addxbase.bluetooth.response.BaseResponseData;
import com.belvovia.common.utils.LogUtils;

/**
 * Each call builds its own Task, so the only state concurrent requests share is
 * LocalWebSocketClient.INSTANCE (one socket and its record of which userSn is logged in) and
 * ApWifiConnector.INSTANCE.
 */
public class APSocketManager {
    private static final String TAG = "APSocketManager";
    /**
     * This bounds only the hotspot join; each wait for a socket reply is bounded separately by
     * config.timeoutMillis.
     */
    private static final long JOIN_TIMEOUT_MS = 30000L;

    public static final APSocketManager INSTANCE = new APSocketManager();

    /** Why a request failed. */
    public enum Message {
        /**
         * WIFI_NOT_CONNECTED also covers a config whose url() is null, and TIMEOUT is what any
         * reply listener's onFailed turns into.
         */
        WIFI_NOT_CONNECTED, SOCKET_CONNECT_FAILED, LOGIN_FAILED, TIMEOUT
    }

    public interface Cancelable {
        void cancel();
    }

    public abstract static class Callback {
        public abstract void onFailed(BaseRequestData requestData, Message message);

        /** The camera's reply; result.isSuccess() tells whether it did what was asked. */
        public abstract void onSuccessMessage(BaseResponseData result, String message);
    }

    private APSocketManager() {
    }

    /** Sends request to the camera of config, logging in first unless already logged in to it. */
    public Cancelable sendMessage(BaseRequestData request, SocketMessageConfig config, Callback callback) {
        // The returned task is already running; cancelling it only keeps any later result from
        // reaching callback.
        Task task = new Task(request, config, callback, false);
        task.start();
        return task;
    }

    /** Logs in to the camera of config; the login reply is the result. */
    public Cancelable sendLoginMessage(SocketMessageConfig config, Callback callback) {
        // Login-only tasks always send the login, even when the socket already counts userSn as
        // logged in, and pass its reply on as the result.
        Task task = new Task(new APLoginMessage(config.userSn, config.password), config, callback, true);
        task.start();
        return task;
    }

    private static final class Task implements Cancelable {
        private final BaseRequestData mRequest;
        private final SocketMessageConfig mConfig;
        private final Callback mCallback;
        private final boolean mLoginOnly;
        /**
         * Set by the first of succeed, fail or cancel; the listeners check it first, so a late
         * event after any of these reaches no callback.
         */
        private boolean mDone;
        /**
         * The reply listener now registered, kept so cancel can unregister it; cleared once it
         * answers or times out.
         */
        private LocalWebSocketClient.ReplyListener mWaiting;

        Task(BaseRequestData request, SocketMessageConfig config, Callback callback, boolean loginOnly) {
            mRequest = request;
            mConfig = config;
            mCallback = callback;
            mLoginOnly = loginOnly;
        }

        void start() {
            LogUtils.d(TAG, "request " + mRequest.getRequestKey() + " to " + mConfig.userSn);
            // A null ssid skips the Wi-Fi step and goes straight to the socket, as does already
            // being on that SSID.
            if (mConfig.ssid == null || ApWifiConnector.isOn(mConfig.ssid)) {
                openSocket();
            } else if (mConfig.connectWifiWithBSSID) {
                ApWifiConnector.INSTANCE.connect(mConfig.ssid, mConfig.password, JOIN_TIMEOUT_MS, new ApWifiConnector.Listener() {
                    @Override
                    public void onResult(boolean connected) {
                        if (mDone) {
                            return;
                        }
                        if (connected) {
                            openSocket();
                        } else {
                            fail(Message.WIFI_NOT_CONNECTED);
                        }
                    }
                });
            } else {
                fail(Message.WIFI_NOT_CONNECTED);
            }
        }

        private void openSocket() {
            String url = mConfig.url();
            if (url == null) {
                fail(Message.WIFI_NOT_CONNECTED);
                return;
            }
            LocalWebSocketClient.INSTANCE.connect(url, new LocalWebSocketClient.ConnectionListener() {
                @Override
                public void onOpen() {
                    if (mDone) {
                        return;
                    }
                    // If the shared socket is already logged in to this userSn, the request goes
                    // out directly, with no login and no setTime.
                    if (!mLoginOnly && LocalWebSocketClient.INSTANCE.isLogined(mConfig.userSn)) {
                        send(mRequest, false);
                    } else {
                        send(mLoginOnly ? mRequest : new APLoginMessage(mConfig.userSn, mConfig.password), true);
                    }
                }

                @Override
                public void onClosed() {
                    // A close at any time, even after a result, lands here; fail does nothing once
                    // mDone is set.
                    fail(Message.SOCKET_CONNECT_FAILED);
                }
            });
        }

        private void send(final BaseRequestData request, final boolean isLogin) {
            mWaiting = new LocalWebSocketClient.ReplyListener() {
                @Override
                public void onReply(BaseResponseData result, String message) {
                    mWaiting = null;
                    if (mDone) {
                        return;
                    }
                    if (isLogin) {
                        if (result.isSuccess()) {
                            LocalWebSocketClient.INSTANCE.setLogined(mConfig.userSn);
                            // setTime goes out with no reply listener, so its answer never reaches
                            // this task.
                            LocalWebSocketClient.INSTANCE.sendMessage(new APSetTimeMessage());
                        }
                        // A login-only task reports the login reply as success even when it says
                        // failure; the caller reads result.isSuccess().
                        if (mLoginOnly) {
                            succeed(result, message);
                        } else if (result.isSuccess()) {
                            // Second round on the same task: it now waits for the reply to the
                            // real request.
                            send(mRequest, false);
                        } else {
                            fail(Message.LOGIN_FAILED);
                        }
                    } else {
                        succeed(result, message);
                    }
                }

                @Override
                public void onFailed() {
                    mWaiting = null;
                    fail(Message.TIMEOUT);
                }
            };
            // The listener is added before the send, so a reply that comes right after it is
            // already matched by requestKey and requestId.
            LocalWebSocketClient.INSTANCE.addReplyListener(request.getRequestKey(), request.getRequestId(), mWaiting, mConfig.timeoutMillis);
            LocalWebSocketClient.INSTANCE.sendMessage(request);
        }

        private void succeed(BaseResponseData result, String message) {
            if (mDone) {
                return;
            }
            mDone = true;
            mCallback.onSuccessMessage(result, message);
        }

        private void fail(Message message) {
            if (mDone) {
                return;
            }
            mDone = true;
            LogUtils.w(TAG, mRequest.getRequestKey() + " failed: " + message);
            mCallback.onFailed(mRequest, message);
        }

        @Override
        public void cancel() {
            // Neither the socket nor a Wi-Fi join in progress is stopped; only this task's result
            // and its reply listener are dropped.
            mDone = true;
            if (mWaiting != null) {
                LocalWebSocketClient.INSTANCE.removeReplyListener(mWaiting);
                mWaiting = null;
            }
        }
    }
}
