/*
 * Binds Service through the Retrofit that ApiClient holds and offers one plain pass-through per
 * endpoint. Nothing goes out until the caller runs the returned Call. errorResponse builds a
 * ready-made failed Response for paths that have no call to run.
 */
package com.ai.addxnet;

import com.ai.addx.model.request.AiEventEntry;
import com.ai.addx.model.request.PersonDetectEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.request.ZoneGetEntry;
import com.ai.addx.model.response.AiEventResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.GetSingleDeviceResponse;
import com.ai.addx.model.response.PersonDetectionResponse;
import com.ai.addx.model.response.UserConfigResponse;
import com.ai.addx.model.response.ZoneGetResponse;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Synchronous calls of the same service (same base URL, token and converters as ApiClient), for code that
 * already runs off the main thread: each returns a retrofit2.Call to execute().
 */
public final class Request {

    /**
     * Retrofit builds the implementation: each method POSTs its entry, serialized by the
     * configured converter, to a path relative to the base URL.
     */
    interface Service {
        @POST("device/single")
        Call<GetSingleDeviceResponse> getSingleDevice(@Body SerialNoEntry entry);

        @POST("device/config")
        Call<UserConfigResponse> getUserConfig(@Body SerialNoEntry entry);

        @POST("device/activityZones")
        Call<ZoneGetResponse> getActivityZone(@Body ZoneGetEntry entry);

        @POST("device/personDetection")
        Call<PersonDetectionResponse> loadPersonDetectionDetailInfo(@Body PersonDetectEntry entry);

        @POST("library/aiEvents")
        Call<AiEventResponse> queryAiEventInfo(@Body AiEventEntry entry);
    }

    private final Service mService;

    private Request(Service service) {
        mService = service;
    }

    /**
     * Each call creates a fresh Service from the Retrofit ApiClient holds at that moment, so a
     * Request taken after the client is rebuilt uses the new base URL, while one kept from earlier
     * keeps the old one.
     */
    public static Request get() {
        return new Request(ApiClient.getInstance().getRetrofit().create(Service.class));
    }

    public Call<GetSingleDeviceResponse> getSingleDevice(SerialNoEntry entry) {
        return mService.getSingleDevice(entry);
    }

    public Call<UserConfigResponse> getUserConfig(SerialNoEntry entry) {
        return mService.getUserConfig(entry);
    }

    public Call<ZoneGetResponse> getActivityZone(ZoneGetEntry entry) {
        return mService.getActivityZone(entry);
    }

    public Call<PersonDetectionResponse> loadPersonDetectionDetailInfo(PersonDetectEntry entry) {
        return mService.loadPersonDetectionDetailInfo(entry);
    }

    public Call<AiEventResponse> queryAiEventInfo(AiEventEntry entry) {
        return mService.queryAiEventInfo(entry);
    }

    /** A failed reply, standing for a call that could not be made. */
    public Response<BaseResponse> errorResponse() {
        // Retrofit only accepts error codes of 400 and up. With 500 and a "{}" JSON body,
        // isSuccessful() is false and body() is null, so callers take their failure path.
        return Response.error(500, ResponseBody.create(MediaType.parse("application/json"), "{}"));
    }
}
