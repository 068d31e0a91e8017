/*
 * Singleton that forwards authorization calls to an AuthorizationApi proxy built by Retrofit.
 * onRetrofitReset creates that proxy from the base class's Retrofit instance. Each interface
 * method then passes its arguments to the proxy unchanged.
 */
package com.ai.addxavlinkage.utils;

import com.ai.addx.model.request.BaseEntry;

import rx.Observable;

/**
 * @Desc 授权相关接口
 */
public class AuthorizationApiClient extends BaseAuthorizationApiClient implements AuthorizationApi {
    private AuthorizationApi authorizationApi;
    private static AuthorizationApiClient instance;

    /**
     * Creates the instance lazily on the first call and returns that same object on later calls.
     */
    public static AuthorizationApiClient getInstance() {
        if (instance == null) {
            instance = new AuthorizationApiClient();
        }
        return instance;
    }


    @Override
    public void onRetrofitReset() {
        // With no Retrofit instance the proxy is not rebuilt, and it stays null until a reset
        // finds one. The delegating methods below therefore need a successful reset first.
        if (getMRetrofit() != null) {
            authorizationApi = getMRetrofit().create(AuthorizationApi.class);
        }
    }

    @Override
    public Observable<String> authorize(String responserType, String clintId, String scope, String redirectUrl, String state, String source) {
        return authorizationApi.authorize(responserType, clintId, scope, redirectUrl, state, source);
    }

    @Override
    public Observable<String> bindAlexa(String url, BaseEntry entry) {
        return authorizationApi.bindAlexa(url, entry);
    }

    @Override
    public Observable<String> bindResult(String url, String responserType, String clintId) {
        return authorizationApi.bindResult(url, responserType, clintId);
    }
}
