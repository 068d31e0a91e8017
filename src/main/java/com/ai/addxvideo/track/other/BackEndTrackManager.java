/*
 * Sends one JSON POST per received push to the base URL from ApiClient, authorised by the
 * signed-in user's token. The request is skipped with a log line when any piece is missing, and
 * the outcome only reaches the log from OkHttp's callback threads.
 */
package com.ai.addxvideo.track.other;

import com.ai.addx.model.UserBean;
import com.ai.addx.model.request.ReportPushEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxnet.ApiClient;
import com.alibaba.fastjson.JSON;
import com.belvovia.common.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reports to the app's own server (not to Countly): reportReceiver tells it that a push message
 * arrived, POSTing the entry as JSON to REPORT_RECEIVER_PATH with the user's token. Fire and
 * forget: failures are only logged.
 */
public class BackEndTrackManager {
    private static final String TAG = "BackEndTrackManager";
    public static final String REPORT_RECEIVER_PATH = "report/pushReceived";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client per manager, reused by every report, with 20-second connect and read limits.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public void reportReceiver(ReportPushEntry entry) {
        String baseUrl = ApiClient.getInstance().getmBaseUrl();
        UserBean user = AccountManager.getInstance().getUser();
        // A null entry, a null or empty base URL, or a missing user or token ends the call here
        // without a request.
        if (entry == null || baseUrl == null || baseUrl.isEmpty() || user == null || user.getToken() == null
                || user.getToken().getToken() == null) {
            LogUtils.d(TAG, "reportReceiver skipped: no server or no signed-in user");
            return;
        }
        // Adds a slash only when the base URL lacks one, so a base of api/ or api both give
        // api/report/pushReceived.
        String url = (baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + REPORT_RECEIVER_PATH;
        // The Authorization header carries the token text as it is, with no scheme prefix.
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", user.getToken().getToken())
                .post(RequestBody.create(JSON_TYPE, JSON.toJSONString(entry)))
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.w(TAG, "reportReceiver failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.d(TAG, "reportReceiver: HTTP " + response.code());
                // The body is never read; closing the response frees its connection.
                response.close();
            }
        });
    }
}
