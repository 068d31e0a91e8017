// The voice-assistant linkage calls of the app's server (Retrofit). Replies are read as their raw JSON
// text; a redirect reply arrives as {"url": <Location>} (ResetInterceptor).
package com.ai.addxavlinkage.utils;

import com.ai.addx.model.request.BaseEntry;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

public interface AuthorizationApi {

    /** OAuth consent of the signed-in user for a skill's client; answered with a redirect to redirect_uri. */
    @GET("linkage/oauth/authorize")
    Observable<String> authorize(@Query("response_type") String responserType,
                                 @Query("client_id") String clintId,
                                 @Query("scope") String scope,
                                 @Query("redirect_uri") String redirectUrl,
                                 @Query("state") String state,
                                 @Query("source") String source);

    /** Starts linking the account with a platform: answered with its login parameters. */
    @POST
    Observable<String> bindAlexa(@Url String url, @Body BaseEntry entry);

    /** Ends linking: hands over the code and state the platform's login returned. */
    @POST
    Observable<String> bindResult(@Url String url, @Query("code") String code, @Query("state") String state);
}
