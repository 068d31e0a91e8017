package com.ai.addxnet;

import com.belvovia.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs the app's requests and replies to the app's log, at the level set: hands the work on to OkHttp's
 * logging interceptor.
 */
public class MyHttpLoggingInterceptor implements Interceptor {
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final HttpLoggingInterceptor delegate =
            new HttpLoggingInterceptor(message -> LogUtils.d("OkHttp", message));

    public MyHttpLoggingInterceptor setLevel(Level level) {
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
