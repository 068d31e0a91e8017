/*
 * Sends JSON POST requests to the device cloud at the node URL held by A4xServiceContext and hands
 * the results back through callback interfaces. Each public method builds a body from the shared
 * AppInfo (app, countryNo, language) plus its own fields. It sends the token as the Authorization
 * header and enqueues the call on a freshly built OkHttpClient, so replies arrive asynchronously
 * on OkHttp's worker thread rather than on the caller's. The preset-coordinate and report methods
 * funnel through httpRequest, while the ticket and device-info calls parse the reply themselves. A
 * null token makes every request method return without sending and without calling its callback.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xServiceContext;
import com.a4x.player.IA4xLogReportListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

public class RestApiClient {
    private static final String TAG = "HttpClient";

    /**
     * Snapshot of one device, filled by getDeviceInfo from the reply's "data" object: mAwake from
     * "awake", mOnline from "online", devModel from "modelNo", devVersion from "firmwareId",
     * devStatus from "deviceStatus", and firmwareStatus from "firmwareStatus", which is 0 when
     * that key is null or absent.
     */
    public static class DeviceInfo {
        public int mAwake;
        public int mOnline;
        public String devModel;
        public String devVersion;
        public int devStatus;
        public int firmwareStatus;
    }

    /**
     * Paths appended to nodeUrl() by httpRequest. The three rotation-point paths serve the
     * preset-coordinate methods, and reportToCloud picks one of the /report/live paths from a
     * report's topic.
     */
    public static class ReportRequestURL {
        public static final String deviceGetPresetCoordinate = "/device/getRotationPoints";
        public static final String deviceSavePresetCoordinate = "/device/saveRotationPoint";
        public static final String deviceDelPresetCoordinate  = "/device/deleteRotationPoint";

        // report to cloud
        public static final String getWebRtcTicket = "/report/live/getWebRtcTicket";
        public static final String liveWebsocketStart = "/report/live/liveWebsocketStart";
        public static final String liveWebsocketConnected = "/report/live/liveWebsocketConnected";
        public static final String liveSendOffer = "/report/live/liveSendOffer";
        public static final String liveP2pConnected = "/report/live/livep2pConnected";
        public static final String liveStart = "/report/live/liveStart";
        public static final String liveFail = "/report/live/liveFail";
        public static final String liveStop = "/report/live/liveStop";
        public static final String dataChannelSend = "/report/live/dataChannelSend";
        public static final String dataChannelSuccess = "/report/live/dataChannelSuccess";
        public static final String p2pLiveSuccess = "/report/live/p2pLiveSuccess";
    }


    /**
     * Receives a code and the raw reply text. The code is -1 on a network or parse failure.
     * Otherwise getWebRTCTicket passes the server's "result" field, while httpRequest passes 0 for
     * any reply that arrives.
     */
    public interface IHttpResponseCall {
        void onResponse(int code, String jsonString);
    }

    /**
     * Receives 0 with a filled DeviceInfo on success. A server-reported error gives its nonzero
     * "result" with null, and a network or parse failure gives -1 with null.
     */
    public interface IGetDeviceInfoResponseCall {
        void onResponse(int code, DeviceInfo devInfo);
    }

    /**
     * Requests a WebRTC ticket for device sn and passes the server's "result" code and the full
     * JSON reply to responseCall. It posts to /device/getWebrtcTicket itself rather than through
     * httpRequest, and uses a 5-second read timeout instead of 20.
     */
    public static void getWebRTCTicket(final String sn,
                                       final IHttpResponseCall responseCall) {
        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json; charset=utf-8");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // writeTo runs when OkHttp sends the body, so this JSON and the AppInfo it reads
                // are built at send time on the worker thread, not when getWebRTCTicket is called.
                JSONObject jsonObject = new JSONObject();
                A4xServiceContext.AppInfo appInfo = A4xServiceContext.instance().getAppInfo();
                try {
                    jsonObject.put("app", appInfo.toJson());
                    jsonObject.put("countryNo", appInfo.countryNo);
                    jsonObject.put("language", appInfo.language);
                    jsonObject.put("serialNumber", sn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d(TAG, "======getWebRtcTicket, appInfo=" + jsonObject);
                sink.writeUtf8(String.valueOf(jsonObject));
            }
        };

        String url = A4xServiceContext.instance().nodeUrl() + "/device/getWebrtcTicket";

        String token = A4xServiceContext.instance().token();
        // Without a token nothing is sent and responseCall is never invoked, so a caller waiting
        // on it gets no answer at all.
        if (token == null) {
            return;
        }

        Logger.d(TAG, "=====getWebRtcTicket, url=" + url);
        // The token goes in as the whole Authorization value; no scheme prefix is added here.
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", token)
                .post(requestBody)
                .build();
        // A new client is built per call. With a 5-second read limit, a stalled ticket reply ends
        // in onFailure and reaches the caller as -1.
        OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and connection errors arrive here and are reported as -1 with an empty
                // string.
                Logger.d(TAG, "=======onFailure: " + e.getMessage());
                if (responseCall != null) {
                    responseCall.onResponse(-1, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whatever the HTTP status is. Non-JSON or a missing "result"
                // ends in the catch, and then responseCall gets -1 with an empty string.
                String resp = response.body().string();
                Logger.d(TAG, "========onResponse: " + resp);
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    int ticket_result = jsonObject.getInt("result");

                    // The server code is passed through unchanged, so a nonzero result still
                    // delivers the full reply text for the caller to inspect.
                    if (responseCall != null) {
                        responseCall.onResponse(ticket_result, resp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (responseCall != null) {
                        responseCall.onResponse(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Saves a named rotation point for coordInfo.serialNumber, sending coordinate as given. The
     * reply reaches responseCall through httpRequest, with code 0 whenever the server answers.
     */
    public static void addPresetCoordinate(final CommonEntry.PresetCoordinateInfo coordInfo,
                                           final IHttpResponseCall responseCall) {
        Logger.d(TAG, "=====addPresetCoordinate, serialNumber=" + coordInfo.serialNumber);
        A4xServiceContext.AppInfo appInfo = A4xServiceContext.instance().getAppInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app", appInfo.toJson());
            jsonObject.put("countryNo", appInfo.countryNo);
            jsonObject.put("language", appInfo.language);
            jsonObject.put("serialNumber", coordInfo.serialNumber);
            jsonObject.put("serialNumber", coordInfo.serialNumber);
            jsonObject.put("rotationPointName", coordInfo.coordinateName);
            jsonObject.put("coordinate", coordInfo.coordinate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpRequest(ReportRequestURL.deviceSavePresetCoordinate, jsonObject.toString(), responseCall);
    }

    /**
     * Fetches the device's saved rotation points. The body is built here at call time, unlike the
     * RequestBody-based methods, so AppInfo is read before the request is queued.
     */
    public static void getPresetCoordinate(final String serialNumber,
                                           final IHttpResponseCall responseCall) {
        Logger.d(TAG, "=====getPresetCoordinate, serialNumber=" + serialNumber);
        A4xServiceContext.AppInfo appInfo = A4xServiceContext.instance().getAppInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app", appInfo.toJson());
            jsonObject.put("countryNo", appInfo.countryNo);
            jsonObject.put("language", appInfo.language);
            jsonObject.put("voiceReminder", false);
            jsonObject.put("serialNumber", serialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpRequest(ReportRequestURL.deviceGetPresetCoordinate, jsonObject.toString(), responseCall);
    }

    /**
     * Deletes rotation point pointId from the device. Success or failure must be read from the
     * reply text, because httpRequest reports 0 for any answer.
     */
    public static void delPresetCoordinate(final String serialNumber,
                                           final int pointId,
                                           final IHttpResponseCall responseCall) {
        Logger.d(TAG, "=====delPresetCoordinate, serialNumber=" + serialNumber);
        A4xServiceContext.AppInfo appInfo = A4xServiceContext.instance().getAppInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app", appInfo.toJson());
            jsonObject.put("countryNo", appInfo.countryNo);
            jsonObject.put("language", appInfo.language);
            jsonObject.put("voiceReminder", false);
            jsonObject.put("serialNumber", serialNumber);
            jsonObject.put("pointId", pointId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpRequest(ReportRequestURL.deviceDelPresetCoordinate, jsonObject.toString(), responseCall);
    }

    /**
     * Fetches a single device record and converts its "data" object to DeviceInfo. Token handling
     * and client setup match getWebRTCTicket, except that the read timeout is 20 seconds.
     */
    public static void getDeviceInfo(final String sn,
                                     final IGetDeviceInfoResponseCall responseCall) {
        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json; charset=utf-8");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                JSONObject jsonObject = new JSONObject();
                A4xServiceContext.AppInfo appInfo = A4xServiceContext.instance().getAppInfo();
                try {
                    jsonObject.put("app", appInfo.toJson());
                    jsonObject.put("countryNo", appInfo.countryNo);
                    jsonObject.put("language", appInfo.language);
                    jsonObject.put("serialNumber", sn);
                    jsonObject.put("voiceReminder", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d(TAG, jsonObject + "");
                sink.writeUtf8(String.valueOf(jsonObject));
            }
        };

        String url = A4xServiceContext.instance().nodeUrl() + "/device/selectsingledevice";
        String token = A4xServiceContext.instance().token();
        if (token == null) {
            return;
        }
        Logger.d(TAG, "=====selectsingledevice, url=" + url);
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", token)
                .post(requestBody)
                .build();
        OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.d(TAG, "=======onFailure: " + e.getMessage());
                if (responseCall != null) {
                    responseCall.onResponse(-1, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Logger.d(TAG, "========onResponse: " + resp);
                // Created before parsing but passed on only after every field has been read, so
                // the callback never receives a half-filled object.
                DeviceInfo devInfo = new DeviceInfo();
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    int result = jsonObject.getInt("result");
                    // A nonzero result stops here with null, which lets the callback tell a
                    // server-side error (its own code) from a transport or parse failure (-1).
                    if (result != 0) {
                        if (responseCall != null) {
                            responseCall.onResponse(result, null);
                        }
                        return;
                    }
                    // A missing or mistyped required field in "data" throws, and the catch below
                    // reports it as -1 with null.
                    JSONObject data = jsonObject.getJSONObject("data");
                    devInfo.mAwake = data.getInt("awake");
                    devInfo.mOnline = data.getInt("online");
                    devInfo.devModel = data.getString("modelNo");
                    devInfo.devVersion = data.getString("firmwareId");
                    devInfo.devStatus = data.getInt("deviceStatus");
                    // isNull is true both for an explicit JSON null and for a missing key, so
                    // firmwareStatus falls back to 0 in either case.
                    if (!data.isNull("firmwareStatus")) {
                        devInfo.firmwareStatus = data.getInt("firmwareStatus");
                    } else {
                        devInfo.firmwareStatus = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (responseCall != null) {
                        responseCall.onResponse(-1, null);
                    }
                    return;
                }
                if (responseCall != null) {
                    responseCall.onResponse(0, devInfo);
                }
            }
        });
    }

    /**
     * POSTs a ready-made JSON string to nodeUrl() + requestUrl. responseCall may be null, as
     * reportToCloud passes. Any HTTP reply, whatever its status, goes on as code 0 with the body
     * text, and only transport failures give -1 with an empty string.
     */
    public static void httpRequest(final String requestUrl,
                                   final String body,
                                   final IHttpResponseCall responseCall) {
        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json; charset=utf-8");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Logged inside writeTo, so this line appears when OkHttp writes the body on its
                // worker thread.
                Logger.d(TAG, "====httpRequest, url=" + requestUrl + ", body=" + body);
                sink.writeUtf8(body);
            }
        };

        String url = A4xServiceContext.instance().nodeUrl() + requestUrl;
        String token = A4xServiceContext.instance().token();
        if (token == null) {
            return;
        }
        Logger.d(TAG, "=====httpRequest, url=" + url);
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", token)
                .post(requestBody)
                .build();
        OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.d(TAG, "=======httpRequest, onFailure: " + e.getMessage());
                if (responseCall != null) {
                    responseCall.onResponse(-1, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // No status or JSON check is made here; interpreting the reply is left to the
                // caller.
                String resp = response.body().string();
                Logger.d(TAG, "========httpRequest, onResponse: " + resp);
                if (responseCall != null) {
                    responseCall.onResponse(0, resp);
                }
            }
        });
    }

    /**
     * Forwards a connection-stage report to the cloud without a callback. The topic picks the
     * path: for example "livep2pConnected" maps to liveP2pConnected, and "liveSuccess" maps to
     * p2pLiveSuccess. The body carries AppInfo plus every ReportInfo field listed below, whatever
     * the topic.
     */
    public static void reportToCloud(IA4xLogReportListener.ReportInfo reportInfo) {
        String r = "";
        switch (reportInfo.topic) {
            case "getWebRtcTicket":
                r = ReportRequestURL.getWebRtcTicket;
                break;
            case "liveWebsocketStart":
                r = ReportRequestURL.liveWebsocketStart;
                break;
            case "liveWebsocketConnected":
                r = ReportRequestURL.liveWebsocketConnected;
                break;
            case "liveSendOffer":
                r = ReportRequestURL.liveSendOffer;
                break;
            case "livep2pConnected":
                r = ReportRequestURL.liveP2pConnected;
                break;
            case "liveStart":
                r = ReportRequestURL.liveStart;
                break;
            case "liveFail":
                r = ReportRequestURL.liveFail;
                break;
            case "liveStop":
                r = ReportRequestURL.liveStop;
                break;
            case "dataChannelSend":
                r = ReportRequestURL.dataChannelSend;
                break;
            case "dataChannelSuccess":
                r = ReportRequestURL.dataChannelSuccess;
                break;
            case "liveSuccess":
                r = ReportRequestURL.p2pLiveSuccess;
                break;
        }

        A4xServiceContext.AppInfo appInfo = A4xServiceContext.instance().getAppInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app", appInfo.toJson());
            jsonObject.put("countryNo", appInfo.countryNo);
            jsonObject.put("language", appInfo.language);
            jsonObject.put("serialNumber", reportInfo.serialNumber);
            jsonObject.put("liveId", reportInfo.liveId);
            jsonObject.put("clickId", reportInfo.clickId);
            jsonObject.put("userId", reportInfo.userId);
            jsonObject.put("cmd", reportInfo.cmd);
            jsonObject.put("connectLog", reportInfo.connectLog);
            jsonObject.put("errorMsg", reportInfo.error_msg);
            jsonObject.put("waitTime", reportInfo.wait_time);
            jsonObject.put("p2pConnectionType", reportInfo.p2p_connection_type);
            jsonObject.put("streamProtocol", reportInfo.stream_protocol);
            jsonObject.put("downloadSpeeds", reportInfo.download_speeds);
            jsonObject.put("devState", reportInfo.devState);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With a null callback, the result or failure of the report is only logged by httpRequest
        // and is otherwise dropped.
        httpRequest(r, jsonObject.toString(), null);
    }
}
