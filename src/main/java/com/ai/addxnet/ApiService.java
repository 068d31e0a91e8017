/*
 * Declares, as a Retrofit interface, the POST endpoints that ApiClient turns into a live service
 * through mRetrofit.create after each base-URL rebuild. Each method names a path relative to that
 * base URL, a request bean that the fastjson converter writes as the JSON body, and a response
 * type that the same converter fills from the reply. Every method returns a cold RxJava
 * Observable: nothing is sent until something subscribes, and then one request is made and one
 * parsed reply or an error is emitted. Every request passes through the client's session
 * interceptor, so each one carries the stored token when one exists.
 */
package com.ai.addxnet;

import com.ai.addx.model.request.SupportRequestEntry;
import com.ai.addx.model.request.GooglePurchaseEntry;
import com.ai.addx.model.request.RegisterEntry;
import com.ai.addx.model.request.ResetPasswordEntry;
import com.ai.addx.model.request.SingleLibraryEntry;
import com.ai.addx.model.response.ProductDescResponse;
import com.ai.addx.model.response.SingleLibraryResponse;
import com.ai.addx.model.response.SupportAlexaDevicesResponse;
import com.ai.addx.model.response.TierListResponseV2;
import com.ai.addx.model.response.cloudsave.UserVipResponse;
import com.ai.addx.model.CommonSNRequest;
import com.ai.addx.model.DeletePlanCreateData;
import com.ai.addx.model.ExchangeCode;
import com.ai.addx.model.ExchangeCodeDetail;
import com.ai.addx.model.ExchangeCodeId;
import com.ai.addx.model.NodeInfoResponse;
import com.ai.addx.model.SleepPlanCreateData;
import com.ai.addx.model.SleepPlanData;
import com.ai.addx.model.SleepPlanResponse;
import com.ai.addx.model.SwitchEnCodeRequest;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.request.AccountEntry;
import com.ai.addx.model.request.AiEventEntry;
import com.ai.addx.model.request.ApDeviceEntry;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.CheckVCodeEntry;
import com.ai.addx.model.request.CommonPreLocationEntry;
import com.ai.addx.model.request.CooldownEntry;
import com.ai.addx.model.request.CountryEntry;
import com.ai.addx.model.request.DeleteApDeviceEntry;
import com.ai.addx.model.request.DeleteLocationEntry;
import com.ai.addx.model.request.DeleteRecordEntry;
import com.ai.addx.model.request.DeleteRecordResponse;
import com.ai.addx.model.request.DoorbellConfigEntry;
import com.ai.addx.model.request.FilterEntry;
import com.ai.addx.model.request.LibraryFeedbackEntry;
import com.ai.addx.model.request.LocationEntry;
import com.ai.addx.model.request.NickNameEntry;
import com.ai.addx.model.request.NodeUrlEntry;
import com.ai.addx.model.request.NotDisturbEntry;
import com.ai.addx.model.request.ResolutionEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.request.SetMarkEntry;
import com.ai.addx.model.request.SetReadStatueEntry;
import com.ai.addx.model.request.ShareIdEntry;
import com.ai.addx.model.request.TokenEntry;
import com.ai.addx.model.request.UpdateLocationEntry;
import com.ai.addx.model.request.UpdatePasswordEntry;
import com.ai.addx.model.request.VerificationCodeEntry;
import com.ai.addx.model.request.VerifyEntry;
import com.ai.addx.model.response.AccountLinkedResponse;
import com.ai.addx.model.response.AddLocationResponse;
import com.ai.addx.model.response.AiEventResponse;
import com.ai.addx.model.response.AllDeviceResponse;
import com.ai.addx.model.response.AllLocationResponse;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addx.model.response.ApDeviceListResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.ChangePasswordResponse;
import com.ai.addx.model.response.CountryListResponse;
import com.ai.addx.model.response.DataBaseResponse;
import com.ai.addx.model.response.DeleteLocationResponse;
import com.ai.addx.model.response.DeviceThumbImageResponse;
import com.ai.addx.model.response.DoorbellConfigResponse;
import com.ai.addx.model.response.FilterResponse;
import com.ai.addx.model.response.FilterTagListResponse;
import com.ai.addx.model.response.GetLastAppResponse;
import com.ai.addx.model.response.GetOtaStatueResponse;
import com.ai.addx.model.response.GetSingleDeviceResponse;
import com.ai.addx.model.response.LibraryFeedbackResponse;
import com.ai.addx.model.response.LibraryStatusResponse;
import com.ai.addx.model.response.LoginResponse;
import com.ai.addx.model.response.NodeUrlResponse;
import com.ai.addx.model.response.NotDisturbResponse;
import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addx.model.response.SwitchEnCodeResponse;
import com.ai.addx.model.response.UserConfigResponse;
import com.ai.addx.model.response.ZendeskChatResponse;
import com.ai.addxbind.devicebind.entity.BindCheckEntry;
import com.ai.addxbind.devicebind.entity.BindCheckResponse;
import com.ai.addxbind.devicebind.entity.BindErrorEntry;
import com.ai.addxbind.devicebind.entity.BindHelpEntry;
import com.ai.addxbind.devicebind.entity.BindOperationEntry;
import com.ai.addxbind.devicebind.entity.DeviceNameEntry;
import com.ai.addxbind.devicebind.entity.SupportRequestsResponse;
import com.ai.addx.model.request.CarMarkNameEntry;
import com.ai.addx.model.request.SwitchAiEventEntry;
import com.ai.addx.model.request.DeviceLocationEntry;
import com.ai.addx.model.request.DoorbellRingEntry;
import com.ai.addx.model.request.HandleShareEntry;
import com.ai.addx.model.request.NotifyLabelSettingEntry;
import com.ai.addx.model.request.UpdateCarMarkEntry;
import com.ai.addx.model.request.UpdateDeviceNameEntry;
import com.ai.addx.model.request.ZoneGetEntry;
import com.ai.addx.model.response.CarMarkListResponse;
import com.ai.addx.model.response.DoorbellRingResponse;
import com.ai.addx.model.response.NotifyLabelResponse;
import com.ai.addx.model.response.ZoneGetResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The cloud service's REST endpoints: each takes its request bean as the JSON body (POST) and answers a
 * BaseResponse (result 0 = done, negative = the error code; data = the payload).
 */
interface ApiService {
    // account
    @POST("account/login")
    Observable<LoginResponse> login(@Body AccountEntry entry);

    /**
     * Posted by ApiClient.logOut with a fresh empty BaseEntry, so its callers supply no body of
     * their own.
     */
    @POST("account/logout")
    Observable<BaseResponse> logOut(@Body BaseEntry entry);

    /**
     * The caller's BaseEntry passes through ApiClient.deleteAccount unchanged.
     */
    @POST("account/deleteAccount")
    Observable<BaseResponse> deleteAccount(@Body BaseEntry entry);

    /**
     * Receives the entry that ApiClient.sendRegisterVerificationCode fills with exactly one of
     * phone or email, chosen by whether the account is all digits with an optional leading plus.
     */
    @POST("account/sendRegisterCode")
    Observable<BaseResponse> sendRegisterVerificationCode(@Body VerificationCodeEntry entry);

    /**
     * Uses the same VerificationCodeEntry type as the register code, but here the caller sets
     * phone or email itself.
     */
    @POST("account/sendForgotCode")
    Observable<BaseResponse> sendForgotVerificationCode(@Body VerificationCodeEntry entry);

    /**
     * Reached only through ApiClient's Subscriber form, so its reply is delivered on the main
     * thread.
     */
    @POST("account/checkCode")
    Observable<BaseResponse> checkVCode(@Body CheckVCodeEntry entry);

    /**
     * Takes the same AccountEntry type as login, under its own path.
     */
    @POST("account/sendLoginCode")
    Observable<BaseResponse> getLoginCode(@Body AccountEntry entry);

    /**
     * This send and the check below reuse the entry types of the register-code pair, under the
     * bind paths.
     */
    @POST("account/sendBindCode")
    Observable<BaseResponse> getVCodeForBindPhoneEmail(@Body VerificationCodeEntry entry);

    @POST("account/checkBindCode")
    Observable<BaseResponse> checkVCodeForBindPhoneEmail(@Body CheckVCodeEntry entry);

    /**
     * Yet another VerificationCodeEntry endpoint; only the path distinguishes it from the other
     * code requests.
     */
    @POST("account/sendPasswordWrongCode")
    Observable<BaseResponse> getCodeWhenPasswordWrong(@Body VerificationCodeEntry entry);

    @POST("account/verifyPassword")
    Observable<BaseResponse> verifyPassword(@Body VerifyEntry entry);

    /**
     * The reply is parsed into ChangePasswordResponse rather than the plain BaseResponse.
     */
    @POST("account/updatePassword")
    Observable<ChangePasswordResponse> updatePassword(@Body UpdatePasswordEntry entry);

    @POST("account/updateName")
    Observable<BaseResponse> setUserNiceName(@Body NickNameEntry entry);

    /**
     * Sent with a fresh empty BaseEntry by ApiClient.getNode; the reply type comes from the model
     * package rather than the response package.
     */
    @POST("account/node")
    Observable<NodeInfoResponse> getNode(@Body BaseEntry entry);

    @POST("account/nodeHost")
    Observable<NodeUrlResponse> queryNodeHost(@Body NodeUrlEntry entry);

    /**
     * This endpoint and countryList both parse into CountryListResponse; only the request body
     * type differs.
     */
    @POST("account/country")
    Observable<CountryListResponse> getCountry(@Body CountryEntry entry);

    @POST("account/countryList")
    Observable<CountryListResponse> getCountryList(@Body BaseEntry entry);

    @POST("account/zendeskChat")
    Observable<ZendeskChatResponse> isSupportZendeskChat(@Body BaseEntry entry);

    @POST("account/linkedPlatforms")
    Observable<AccountLinkedResponse> accountlinkedplatforms(@Body BaseEntry entry);

    /**
     * The only path here under "app/"; every other group uses its own prefix.
     */
    @POST("app/lastVersion")
    Observable<GetLastAppResponse> getLastApp(@Body BaseEntry entry);

    @POST("account/pushToken")
    Observable<BaseResponse> setPushToken(@Body TokenEntry entry);

    // devices
    @POST("device/list")
    Observable<AllDeviceResponse> listDevice(@Body BaseEntry entry);

    /**
     * This one and device/config take a SerialNoEntry naming the camera.
     */
    @POST("device/single")
    Observable<GetSingleDeviceResponse> getSingleDevice(@Body SerialNoEntry entry);

    @POST("device/config")
    Observable<UserConfigResponse> getUserConfig(@Body SerialNoEntry entry);

    /**
     * The whole UserConfigBean is the body, with no entry wrapper around it.
     */
    @POST("device/updateConfig")
    Observable<BaseResponse> updateUserConfig(@Body UserConfigBean config);

    /**
     * Shared by both unbindDevice overloads in ApiClient, which differ only in who subscribes and
     * on which threads.
     */
    @POST("device/unbind")
    Observable<BaseResponse> unbindDevice(@Body SerialNoEntry entry);

    /**
     * Takes the same SerialNoEntry as unbind, under a separate path.
     */
    @POST("device/guestDelete")
    Observable<BaseResponse> guestDeleteDevice(@Body SerialNoEntry entry);

    @POST("device/cooldown")
    Observable<BaseResponse> updateCooldown(@Body CooldownEntry entry);

    @POST("device/resolution")
    Observable<BaseResponse> updateVideoResulution(@Body ResolutionEntry entry);

    /**
     * One of the few device writes whose reply has its own type, SwitchEnCodeResponse.
     */
    @POST("device/defaultCodec")
    Observable<SwitchEnCodeResponse> updatedefaultcodec(@Body SwitchEnCodeRequest entry);

    @POST("device/doorbellConfig")
    Observable<DoorbellConfigResponse> queryDoorbellConfig(@Body CommonSNRequest entry);

    @POST("device/updateDoorbellConfig")
    Observable<BaseResponse> updateDoorbellConfig(@Body DoorbellConfigEntry entry);

    /**
     * Both sleep switch endpoints take SleepPlanData; the status read below takes a
     * CommonSNRequest and returns a DataBaseResponse.
     */
    @POST("device/sleepSwitch")
    Observable<BaseResponse> sleepSwitchSetting(@Body SleepPlanData entry);

    @POST("device/sleepPlanSwitch")
    Observable<BaseResponse> sleepPlanSwitchSetting(@Body SleepPlanData entry);

    @POST("device/sleepPlanSwitchStatus")
    Observable<DataBaseResponse> getSleepPlanSwitchSetting(@Body CommonSNRequest entry);

    @POST("device/sleepPlans")
    Observable<SleepPlanResponse> listSleepPlan(@Body CommonSNRequest entry);

    /**
     * Create and edit share SleepPlanCreateData, while delete uses DeletePlanCreateData.
     */
    @POST("device/createSleepPlan")
    Observable<BaseResponse> createSleepPlan(@Body SleepPlanCreateData entry);

    @POST("device/editSleepPlan")
    Observable<BaseResponse> editSleepPlan(@Body SleepPlanCreateData entry);

    @POST("device/deleteSleepPlan")
    Observable<BaseResponse> deleteSleepPlan(@Body DeletePlanCreateData entry);

    @POST("device/startOta")
    Observable<BaseResponse> startOta(@Body SerialNoEntry entry);

    /**
     * Reached only through ApiClient's Subscriber form, one request per call.
     */
    @POST("device/otaStatus")
    Observable<GetOtaStatueResponse> getOtaStatue(@Body SerialNoEntry entry);

    /**
     * This endpoint and shareRequests receive a fresh empty BaseEntry from ApiClient.
     */
    @POST("device/thumbImages")
    Observable<DeviceThumbImageResponse> deviceThumbImage(@Body BaseEntry entry);

    @POST("device/shareRequests")
    Observable<AllSharedRequestResponse> getAllShareRequest(@Body BaseEntry entry);

    @POST("device/requestShare")
    Observable<BaseResponse> requestShare(@Body ShareIdEntry entry);

    /**
     * ApiClient replaces a null entry with an empty BaseEntry before calling this.
     */
    @POST("device/apDevices")
    Observable<ApDeviceListResponse> getUserApDevices(@Body BaseEntry entry);

    @POST("device/syncApDevices")
    Observable<BaseResponse> syncUserApDevices(@Body ApDeviceEntry entry);

    @POST("device/deleteApDevices")
    Observable<BaseResponse> deleteUserApDevices(@Body DeleteApDeviceEntry entry);

    @POST("device/preLocations")
    Observable<PreLocationResponse> loadPreLoacation(@Body SerialNoEntry entry);

    @Multipart
    @POST("device/uploadPreLocation")
    Observable<BaseResponse> uploadPreLocation(@Part MultipartBody.Part image, @Part("serialNumber") RequestBody serialNumber,
                                               @Part("rotationPointName") RequestBody rotationPointName,
                                               @Part("coordinate") RequestBody coordinate);

    @POST("device/deletePreLocation")
    Observable<BaseResponse> deletePreLocation(@Body CommonPreLocationEntry entry);

    /**
     * Setting and status reads both parse into NotDisturbResponse; closing answers with a plain
     * BaseResponse.
     */
    @POST("device/notDisturb")
    Observable<NotDisturbResponse> setNotDisturb(@Body NotDisturbEntry entry);

    @POST("device/notDisturbStatus")
    Observable<NotDisturbResponse> getNotDisturbStatue(@Body BaseEntry entry);

    @POST("device/closeNotDisturb")
    Observable<BaseResponse> closeNotDisturb(@Body BaseEntry entry);

    // locations
    @POST("location/list")
    Observable<AllLocationResponse> listLocation(@Body BaseEntry entry);

    /**
     * The only location endpoint reached through the Subscriber form; its reply is an
     * AddLocationResponse.
     */
    @POST("location/add")
    Observable<AddLocationResponse> addLocation(@Body LocationEntry entry);

    @POST("location/update")
    Observable<BaseResponse> updateLocation(@Body UpdateLocationEntry entry);

    /**
     * Answers with a DeleteLocationResponse rather than a plain BaseResponse.
     */
    @POST("location/delete")
    Observable<DeleteLocationResponse> deleteLocation(@Body DeleteLocationEntry entry);

    // library
    @POST("library/records")
    Observable<FilterResponse> getRecordByFilter(@Body FilterEntry entry);

    /**
     * Takes the same FilterEntry as library/records.
     */
    @POST("library/status")
    Observable<LibraryStatusResponse> getLibraryStatus(@Body FilterEntry entry);

    @POST("library/mark")
    Observable<BaseResponse> setMarkStatue(@Body SetMarkEntry entry);

    @POST("library/read")
    Observable<BaseResponse> setReadStatue(@Body SetReadStatueEntry entry);

    /**
     * The reply type DeleteRecordResponse is imported from the request model package.
     */
    @POST("library/delete")
    Observable<DeleteRecordResponse> deleteRecord(@Body DeleteRecordEntry entry);

    /**
     * Posted under the library path, although its body is only a SerialNoEntry built from a serial
     * number.
     */
    @POST("library/alarm")
    Observable<BaseResponse> doAlarm(@Body SerialNoEntry entry);

    /**
     * The options read and the feedback upload below share LibraryFeedbackEntry.
     */
    @POST("library/feedbackOptions")
    Observable<LibraryFeedbackResponse> getLibraryFeedback(@Body LibraryFeedbackEntry entry);

    @POST("library/feedback")
    Observable<BaseResponse> uploadFeedbackInfo(@Body LibraryFeedbackEntry entry);

    @POST("library/filterTags")
    Observable<FilterTagListResponse> getFilterTagList(@Body BaseEntry entry);

    @POST("library/aiEvents")
    Observable<AiEventResponse> queryAiEventInfo(@Body AiEventEntry entry);

    /**
     * Takes its own SwitchAiEventEntry, not the AiEventEntry used by the read above it.
     */
    @POST("library/aiEventSwitch")
    Observable<BaseResponse> updateEventObjectSwitch(@Body SwitchAiEventEntry entry);

    // cloud storage
    @POST("vip/consumeCode")
    Observable<DataBaseResponse> consumeExchangeCode(@Body ExchangeCode entry);

    /**
     * The reply is parsed straight into ExchangeCodeDetail.
     */
    @POST("vip/codeDetail")
    Observable<ExchangeCodeDetail> queryExchangeCode(@Body ExchangeCodeId entry);

    // device settings, AI assistant
    @POST("device/updateDeviceName")
    Observable<BaseResponse> updateDeviceName(@Body UpdateDeviceNameEntry entry);

    /**
     * Takes its own DeviceLocationEntry, separate from the location group's entries.
     */
    @POST("device/updateDeviceLocation")
    Observable<BaseResponse> updateDeviceLocation(@Body DeviceLocationEntry entry);

    @POST("device/activityZones")
    Observable<ZoneGetResponse> getActivityZone(@Body ZoneGetEntry entry);

    /**
     * The ring list is read with a CommonSNRequest and written back with a DoorbellRingEntry.
     */
    @POST("device/doorbellRings")
    Observable<DoorbellRingResponse> queryDoorbellRings(@Body CommonSNRequest entry);

    @POST("device/updateDoorbellRing")
    Observable<BaseResponse> updateDoorbellRing(@Body DoorbellRingEntry entry);

    /**
     * Posted under device paths, with a HandleShareEntry body.
     */
    @POST("device/handleShareRequest")
    Observable<BaseResponse> handleShareRequest(@Body HandleShareEntry entry);

    /**
     * The car-mark read and write endpoints live under the library path.
     */
    @POST("library/carMarks")
    Observable<CarMarkListResponse> queryCarMarks(@Body BaseEntry entry);

    @POST("library/updateCarMarks")
    Observable<BaseResponse> updateCarMarks(@Body UpdateCarMarkEntry entry);

    @POST("library/updateCarMarkName")
    Observable<BaseResponse> updateCarMarkName(@Body CarMarkNameEntry entry);

    /**
     * Notification labels are read with a CommonSNRequest and written with a
     * NotifyLabelSettingEntry.
     */
    @POST("library/carMarkNotify")
    Observable<NotifyLabelResponse> queryCarMarkNotify(@Body CommonSNRequest entry);

    @POST("library/updateCarMarkNotify")
    Observable<BaseResponse> updateCarMarkNotify(@Body NotifyLabelSettingEntry entry);

    // ---- added by guard: sign-up, password reset, one event video, cloud-storage plan and Google Play
    // purchases, voice-assistant cameras
    @POST("account/register")
    Observable<LoginResponse> register(@Body RegisterEntry entry);

    /**
     * Takes a ResetPasswordEntry; register above it answers with a LoginResponse, like login.
     */
    @POST("account/resetPassword")
    Observable<BaseResponse> resetPassword(@Body ResetPasswordEntry entry);

    /**
     * Fetches a single library record, separate from the filtered list at library/records.
     */
    @POST("library/single")
    Observable<SingleLibraryResponse> getSingleLibrary(@Body SingleLibraryEntry entry);

    /**
     * The four cloud-storage plan endpoints under "vip/" each take a plain BaseEntry.
     */
    @POST("vip/userVipInfo")
    Observable<UserVipResponse> getUserVipInfo(@Body BaseEntry entry);

    @POST("vip/tierList")
    Observable<TierListResponseV2> getTierList(@Body BaseEntry entry);

    @POST("vip/productDesc")
    Observable<ProductDescResponse> getProductDesc(@Body BaseEntry entry);

    @POST("vip/receiveFreeTier")
    Observable<BaseResponse> receiveFreeTier(@Body BaseEntry entry);

    /**
     * The only path under "pay/".
     */
    @POST("pay/googleVerify")
    Observable<BaseResponse> verifyGooglePurchase(@Body GooglePurchaseEntry entry);

    /**
     * The only path under "linkage/".
     */
    @POST("linkage/supportDevices")
    Observable<SupportAlexaDevicesResponse> getSupportAlexaDevices(@Body BaseEntry entry);

    /**
     * Answers with a plain BaseResponse, while the bind help request below returns a
     * DataBaseResponse.
     */
    @POST("support/createRequest")
    Observable<BaseResponse> createSupportRequest(@Body SupportRequestEntry entry);

    // ---- binding cameras (the add-camera flow) and its support requests

    @POST("bind/bindCode")
    Observable<DataBaseResponse> queryBindCode(@Body BaseEntry entry);

    /**
     * Like bind/bindCode, this answers with a DataBaseResponse whose data carries the result.
     */
    @POST("bind/operation")
    Observable<DataBaseResponse> createBindOperation(@Body BindOperationEntry entry);

    /**
     * Parsed into BindCheckResponse, which comes from the bind entity package rather than the
     * shared response package.
     */
    @POST("bind/check")
    Observable<BindCheckResponse> checkBind(@Body BindCheckEntry entry);

    /**
     * Posted under the bind path, separate from device/updateDeviceName.
     */
    @POST("bind/deviceName")
    Observable<BaseResponse> updateBindDeviceName(@Body DeviceNameEntry entry);

    /**
     * Takes a BindErrorEntry and returns a plain BaseResponse.
     */
    @POST("bind/bindError")
    Observable<BaseResponse> uploadBindErrorInfo(@Body BindErrorEntry entry);

    /**
     * The help request is posted under "bind/", while listing support requests uses the "support/"
     * path below.
     */
    @POST("bind/helpRequest")
    Observable<DataBaseResponse> createBindHelpRequest(@Body BindHelpEntry entry);

    /**
     * Parsed into SupportRequestsResponse from the bind entity package.
     */
    @POST("support/requests")
    Observable<SupportRequestsResponse> listSupportRequests(@Body BaseEntry entry);
}
