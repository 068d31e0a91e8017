/*
 * Wraps every endpoint of ApiService for the rest of the app behind one lazily built singleton.
 * The constructor builds an OkHttp client and a Retrofit instance from the base URL stored by
 * NetSharePreManager, then listens for changes to that setting; each change to a non-empty value
 * under the base-URL key rebuilds both through reset. Every request passes through
 * SessionInterceptor, which attaches the current token and checks the reply for the two
 * session-ending result codes before returning it unchanged. Callers either get a cold Observable
 * or pass a Subscriber to the shared call helper, which fixes the threads.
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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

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
import com.ai.addx.model.UserBean;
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
import com.ai.addx.model.request.PreLocationEntity;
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
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.util.AppUtils;
import com.ai.addxbase.util.BuildEnvUtils;
import com.ai.addxnet.fastjson.FastJsonConverterFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvovia.common.Const;
import com.belvovia.common.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's client of its cloud service: Retrofit 2 + OkHttp 3 + RxJava 1 + fastjson against the base URL kept
 * in NetSharePreManager, rebuilt whenever that setting changes. Every request carries the logged-in user's
 * token (Authorization); a reply saying the login expired (-1023) or was taken over (-1024) sends the
 * login-expired broadcast that LoginExpiredReceiver handles.
 * Methods that take a Subscriber run the call on an io thread, deliver on the main thread and return the
 * Subscription; the others return the Observable for the caller to schedule.
 */
public class ApiClient implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Log tag for the warning written when a reply that starts with a brace cannot be parsed.
     */
    private static final String TAG = "ApiClient";
    /**
     * Only a preference change under this key triggers reset; changes to other keys of the same
     * preferences are ignored.
     */
    private static final String KEY_BASE_URL = "key_local_base_url";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built client.
     */
    private static volatile ApiClient sInstance;

    /**
     * Always the application context, so the process-wide singleton keeps no activity reachable;
     * it also supplies the package name for the broadcast's action and target.
     */
    private final Context mContext;
    /**
     * The last non-empty base URL that reset built a client for; null until the first such build.
     */
    private String mBaseUrl;
    /**
     * Replaced by each reset and null until a non-empty base URL has been stored, so the endpoint
     * methods below depend on a base URL existing first.
     */
    private ApiService mService;
    /**
     * Built together with mService in the same reset call and exposed through getRetrofit.
     */
    private Retrofit mRetrofit;

    /**
     * The client is built before the listener is registered, so the first reset uses whatever base
     * URL is stored at construction time.
     */
    private ApiClient(Context context) {
        mContext = context.getApplicationContext();
        reset();
        // Registers this instance so that later base-URL edits reach onSharedPreferenceChanged and
        // trigger a rebuild.
        NetSharePreManager.getInstance(mContext).registerChangeListener(this);
    }

    /**
     * Creates the singleton on first use with the application object's context; later calls return
     * the same instance without taking the lock.
     */
    public static ApiClient getInstance() {
        // The first, unlocked check skips the monitor once the instance exists.
        if (sInstance == null) {
            synchronized (ApiClient.class) {
                // The second check, made under the lock, stops two threads that both saw null from
                // each building a client.
                if (sInstance == null) {
                    sInstance = new ApiClient(MyApp.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * The base URL of the setting: other clients that hear the same change (BaseAuthorizationApiClient) may
     * ask before this one has rebuilt.
     */
    public String getmBaseUrl() {
        // Reads the setting fresh on each call instead of trusting mBaseUrl, because another
        // listener of the same change may ask before reset has run here.
        String baseUrl = NetSharePreManager.getInstance(mContext).getBaseUrl();
        return baseUrl == null || baseUrl.isEmpty() ? mBaseUrl : baseUrl;
    }

    /** The Retrofit of the current base URL, for the synchronous facade (Request). */
    Retrofit getRetrofit() {
        // May be null before the first successful reset; a later reset replaces it, so a caller
        // holding the old instance keeps the old base URL.
        return mRetrofit;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Comparing against the constant first means a null key simply causes no rebuild instead
        // of throwing.
        if (KEY_BASE_URL.equals(key)) {
            reset();
        }
    }

    /**
     * Synchronized so that the rebuild in the constructor and one from a preference change never
     * interleave their writes to mBaseUrl, mRetrofit and mService.
     */
    private synchronized void reset() {
        String baseUrl = NetSharePreManager.getInstance(mContext).getBaseUrl();
        // An empty or missing setting leaves the current client, base URL and service untouched
        // rather than passing an unusable URL to Retrofit, which rejects it.
        if (baseUrl == null || baseUrl.isEmpty()) {
            return;
        }
        mBaseUrl = baseUrl;
        // Each build gets a fresh OkHttp client. Connection failures are retried, and connect,
        // read and write each allow 300 seconds. Redirects of either kind are not followed, so a
        // 3xx reply reaches Retrofit as a non-success response instead of being chased to another
        // location.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(300L, TimeUnit.SECONDS)
                .readTimeout(300L, TimeUnit.SECONDS)
                .writeTimeout(300L, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .addInterceptor(new SessionInterceptor());
        // Body logging is added outside production builds and also in any debuggable build, so a
        // production debug build still logs.
        if (!BuildEnvUtils.getInstance().isProdEnv() || AppUtils.isAppDebug()) {
            // Added after SessionInterceptor, so it runs inside it: it logs the request with the
            // Authorization header already set, and the raw reply before the session check reads
            // it.
            builder.addInterceptor(new MyHttpLoggingInterceptor().setLevel(MyHttpLoggingInterceptor.Level.BODY));
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(builder.build())
                .build();
        // The service proxy is created last, from the Retrofit just built, so mService and
        // mRetrofit always describe the same base URL.
        mService = mRetrofit.create(ApiService.class);
    }

    /** Adds the user's token to each request, and turns a "login expired" reply into the broadcast. */
    private final class SessionInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Starts from a builder copy of the outgoing request so a header can be added without
            // touching the original.
            okhttp3.Request.Builder request = chain.request().newBuilder();
            UserBean user = AccountManager.getInstance().getUser();
            // Each link of user, token holder and token string is checked, so a signed-out user or
            // a partly filled session sends the request without Authorization instead of failing.
            if (user != null && user.getToken() != null && user.getToken().getToken() != null) {
                // header replaces any Authorization value the request already had, so the stored
                // token always wins.
                request.header("Authorization", user.getToken().getToken());
            }
            // Continues down the chain (logging interceptor, then network) with the request that
            // carries the token.
            Response response = chain.proceed(request.build());
            // peekBody copies at most 64 KiB of the body without consuming it, so Retrofit's
            // converter still reads the whole reply afterwards; a longer reply is inspected only
            // through its first 64 KiB.
            String body = response.peekBody(64 * 1024).string();
            // Only bodies that begin with an opening brace are parsed; arrays, HTML pages and
            // empty bodies pass straight through.
            if (body.startsWith("{")) {
                try {
                    JSONObject json = JSON.parseObject(body);
                    // getIntValue yields 0 when the reply has no result field, so such replies
                    // never match either session code.
                    int result = json.getIntValue("result");
                    // The expired-login code and the kicked-off code both lead to the same
                    // broadcast, which differs only in the code it carries.
                    if (result == Const.ResponseCode.LOG_IN_EXPIRED || result == Const.ResponseCode.ACCOUNT_GET_KICKED) {
                        // The broadcast goes out while the reply is still returned as usual, so
                        // the caller's subscriber also receives the failing response.
                        sendLoginExpired(result);
                    }
                } catch (RuntimeException e) {
                    // A reply that starts like JSON but is cut off by the 64 KiB peek, or is
                    // otherwise malformed, is only logged; the response is still returned.
                    LogUtils.w(TAG, "reply is not a JSON object: " + e);
                }
            }
            // The original response is returned with its body unread by this interceptor.
            return response;
        }
    }

    private void sendLoginExpired(int result) {
        // The action is the app's package name, a dot and the shared suffix, so each app built
        // from this code broadcasts on its own action.
        Intent intent = new Intent(mContext.getPackageName() + "." + Const.Broadcast.ACTION_TOKEN_EXPIRE_SUFFIX);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(mContext.getPackageName());
        // The receiver gets the triggering result code under "data", so it can tell an expired
        // login from a kicked-off account.
        intent.putExtra("data", result);
        mContext.sendBroadcast(intent);
    }

    /**
     * Shared by every method that takes a Subscriber: the request runs on an io thread and the
     * subscriber's callbacks arrive on the main thread; unsubscribing the returned Subscription
     * stops further callbacks.
     */
    private static <T> Subscription call(Observable<T> observable, Subscriber<? super T> subscriber) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    // ---- account

    public Subscription login(AccountEntry entry, Subscriber<? super LoginResponse> subscriber) {
        // The reply's user and token are handed to the subscriber only; nothing here stores them,
        // and the interceptor reads the token from AccountManager.
        return call(mService.login(entry), subscriber);
    }

    public Observable<BaseResponse> logOut() {
        // Always sends a fresh empty BaseEntry. As with every Observable-returning method here, no
        // request goes out until the caller subscribes, and the caller chooses the threads.
        return mService.logOut(new BaseEntry());
    }

    public Observable<BaseResponse> deleteAccount(BaseEntry entry) {
        return mService.deleteAccount(entry);
    }

    /** The account is an e-mail address or (with digits only) a phone number. */
    public Subscription sendRegisterVerificationCode(String account, Subscriber<? super BaseResponse> subscriber) {
        // One entry is filled with either the phone field or the email field, never both.
        VerificationCodeEntry entry = new VerificationCodeEntry();
        if (account != null && account.matches("\\+?\\d+")) {
            entry.setPhone(account);
        } else {
            entry.setEmail(account);
        }
        return call(mService.sendRegisterVerificationCode(entry), subscriber);
    }

    public Subscription sendForgotVerificationCode(VerificationCodeEntry entry, Subscriber<? super BaseResponse> subscriber) {
        // Unlike sendRegisterVerificationCode, the caller fills phone or email in the entry itself
        // before passing it in.
        return call(mService.sendForgotVerificationCode(entry), subscriber);
    }

    public Subscription checkVCode(CheckVCodeEntry entry, Subscriber<? super BaseResponse> subscriber) {
        return call(mService.checkVCode(entry), subscriber);
    }

    public Observable<BaseResponse> getLoginCode(AccountEntry entry) {
        return mService.getLoginCode(entry);
    }

    public Observable<BaseResponse> getVCodeForBindPhoneEmail(VerificationCodeEntry entry) {
        return mService.getVCodeForBindPhoneEmail(entry);
    }

    public Observable<BaseResponse> checkVCodeForBindPhoneEmail(CheckVCodeEntry entry) {
        return mService.checkVCodeForBindPhoneEmail(entry);
    }

    public Observable<BaseResponse> getCodeWhenPasswordWrong(VerificationCodeEntry entry) {
        return mService.getCodeWhenPasswordWrong(entry);
    }

    public Observable<BaseResponse> verifyPassword(VerifyEntry entry) {
        return mService.verifyPassword(entry);
    }

    public Subscription updatePassword(UpdatePasswordEntry entry, Subscriber<? super ChangePasswordResponse> subscriber) {
        // The reply is typed ChangePasswordResponse and reaches the subscriber on the main thread
        // through call.
        return call(mService.updatePassword(entry), subscriber);
    }

    public Subscription setUserNiceName(NickNameEntry entry, Subscriber<? super BaseResponse> subscriber) {
        return call(mService.setUserNiceName(entry), subscriber);
    }

    public Observable<NodeInfoResponse> getNode() {
        // Sends a fresh empty BaseEntry, so the body holds only what BaseEntry fills in by itself.
        return mService.getNode(new BaseEntry());
    }

    public Observable<NodeUrlResponse> queryNodeHost(NodeUrlEntry entry) {
        return mService.queryNodeHost(entry);
    }

    public Observable<CountryListResponse> getCountry(CountryEntry entry) {
        return mService.getCountry(entry);
    }

    public Observable<CountryListResponse> getCountryList(BaseEntry entry) {
        return mService.getCountryList(entry);
    }

    public Observable<ZendeskChatResponse> isSupportZendeskChat(BaseEntry entry) {
        return mService.isSupportZendeskChat(entry);
    }

    public Observable<AccountLinkedResponse> accountlinkedplatforms(BaseEntry entry) {
        return mService.accountlinkedplatforms(entry);
    }

    public Observable<GetLastAppResponse> getLastApp(BaseEntry entry) {
        return mService.getLastApp(entry);
    }

    public Observable<BaseResponse> setPushToken(TokenEntry entry) {
        return mService.setPushToken(entry);
    }

    // ---- devices

    public Observable<AllDeviceResponse> listDevice(BaseEntry entry) {
        return mService.listDevice(entry);
    }

    public Observable<GetSingleDeviceResponse> getSingleDevice(SerialNoEntry entry) {
        return mService.getSingleDevice(entry);
    }

    public Observable<UserConfigResponse> getUserConfig(SerialNoEntry entry) {
        return mService.getUserConfig(entry);
    }

    public Observable<BaseResponse> updateUserConfig(UserConfigBean config) {
        // The whole configuration bean is the request body; no wrapper entry is built.
        return mService.updateUserConfig(config);
    }

    public Observable<BaseResponse> unbindDevice(SerialNoEntry entry) {
        // This overload returns the Observable; the next one builds the entry from a serial number
        // and subscribes through call, and both post to the same endpoint.
        return mService.unbindDevice(entry);
    }

    public Subscription unbindDevice(String serialNumber, Subscriber<? super BaseResponse> subscriber) {
        // Wraps the bare serial number in a new SerialNoEntry before subscribing.
        return call(mService.unbindDevice(new SerialNoEntry(serialNumber)), subscriber);
    }

    public Observable<BaseResponse> guestDeleteDevice(SerialNoEntry entry) {
        return mService.guestDeleteDevice(entry);
    }

    public Observable<BaseResponse> updateCooldown(CooldownEntry entry) {
        return mService.updateCooldown(entry);
    }

    public Observable<BaseResponse> updateVideoResulution(ResolutionEntry entry) {
        return mService.updateVideoResulution(entry);
    }

    public Observable<SwitchEnCodeResponse> updatedefaultcodec(SwitchEnCodeRequest entry) {
        return mService.updatedefaultcodec(entry);
    }

    public Observable<DoorbellConfigResponse> queryDoorbellConfig(CommonSNRequest entry) {
        return mService.queryDoorbellConfig(entry);
    }

    public Observable<BaseResponse> updateDoorbellConfig(DoorbellConfigEntry entry) {
        return mService.updateDoorbellConfig(entry);
    }

    public Observable<BaseResponse> sleepSwitchSetting(SleepPlanData entry) {
        return mService.sleepSwitchSetting(entry);
    }

    public Observable<BaseResponse> sleepPlanSwitchSetting(SleepPlanData entry) {
        return mService.sleepPlanSwitchSetting(entry);
    }

    public Observable<DataBaseResponse> getSleepPlanSwitchSetting(CommonSNRequest entry) {
        return mService.getSleepPlanSwitchSetting(entry);
    }

    public Observable<SleepPlanResponse> listSleepPlan(CommonSNRequest entry) {
        return mService.listSleepPlan(entry);
    }

    public Observable<BaseResponse> createSleepPlan(SleepPlanCreateData entry) {
        return mService.createSleepPlan(entry);
    }

    public Observable<BaseResponse> editSleepPlan(SleepPlanCreateData entry) {
        return mService.editSleepPlan(entry);
    }

    public Observable<BaseResponse> deleteSleepPlan(DeletePlanCreateData entry) {
        return mService.deleteSleepPlan(entry);
    }

    public Observable<BaseResponse> startOta(SerialNoEntry entry) {
        return mService.startOta(entry);
    }

    public Subscription getOtaStatue(SerialNoEntry entry, Subscriber<? super GetOtaStatueResponse> subscriber) {
        // Each call makes exactly one status request; following progress means calling it again.
        return call(mService.getOtaStatue(entry), subscriber);
    }

    public Subscription deviceThumbImage(Subscriber<? super DeviceThumbImageResponse> subscriber) {
        // Needs no input from the caller: the body is a fresh empty BaseEntry.
        return call(mService.deviceThumbImage(new BaseEntry()), subscriber);
    }

    public Subscription getAllShareRequest(Subscriber<? super AllSharedRequestResponse> subscriber) {
        // Like deviceThumbImage, this sends an empty BaseEntry and delivers the reply on the main
        // thread.
        return call(mService.getAllShareRequest(new BaseEntry()), subscriber);
    }

    public Observable<BaseResponse> requestShare(ShareIdEntry entry) {
        return mService.requestShare(entry);
    }

    public Observable<ApDeviceListResponse> getUserApDevices(BaseEntry entry) {
        // A null entry is replaced by a fresh empty BaseEntry before the request is built.
        return mService.getUserApDevices(entry == null ? new BaseEntry() : entry);
    }

    public Observable<BaseResponse> syncUserApDevices(ApDeviceEntry entry) {
        return mService.syncUserApDevices(entry);
    }

    public Observable<BaseResponse> deleteUserApDevices(DeleteApDeviceEntry entry) {
        return mService.deleteUserApDevices(entry);
    }

    public Observable<PreLocationResponse> loadPreLoacation(SerialNoEntry entry) {
        return mService.loadPreLoacation(entry);
    }

    /** Saves a preset position of the camera: its picture (a JPEG file) with the name and the coordinate. */
    public Observable<BaseResponse> uploadPreLocation(String imageFile, PreLocationEntity entity) {
        // The file is not opened here; OkHttp reads it while writing the request body, so a
        // missing file makes the request fail when it is sent rather than in this call.
        File file = new File(imageFile);
        // The part is named "image", carries the file's own name as its filename, and is labelled
        // image/jpeg whatever the file holds.
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        // The three text fields go out as separate plain-text parts, matched by name to the
        // endpoint's annotations.
        return mService.uploadPreLocation(image, text(entity.getSerialNumber()), text(entity.getRotationPointName()),
                text(entity.getCoordinate()));
    }

    private static RequestBody text(String value) {
        // A null value is sent as an empty part rather than dropped, so all three text parts are
        // always present.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    public Observable<BaseResponse> deletePreLocation(CommonPreLocationEntry entry) {
        return mService.deletePreLocation(entry);
    }

    public Observable<NotDisturbResponse> setNotDisturb(NotDisturbEntry entry) {
        return mService.setNotDisturb(entry);
    }

    public Observable<NotDisturbResponse> getNotDisturbStatue(BaseEntry entry) {
        return mService.getNotDisturbStatue(entry);
    }

    public Observable<BaseResponse> closeNotDisturb(BaseEntry entry) {
        return mService.closeNotDisturb(entry);
    }

    // ---- locations

    public Observable<AllLocationResponse> listLocation(BaseEntry entry) {
        return mService.listLocation(entry);
    }

    public Subscription addLocation(LocationEntry entry, Subscriber<? super AddLocationResponse> subscriber) {
        // The reply is typed AddLocationResponse and reaches the subscriber on the main thread.
        return call(mService.addLocation(entry), subscriber);
    }

    public Observable<BaseResponse> updateLocation(UpdateLocationEntry entry) {
        return mService.updateLocation(entry);
    }

    public Observable<DeleteLocationResponse> deleteLocation(DeleteLocationEntry entry) {
        // Answers with DeleteLocationResponse rather than the plain BaseResponse used by the other
        // location writes.
        return mService.deleteLocation(entry);
    }

    // ---- library

    public Observable<FilterResponse> getRecordByFilter(FilterEntry entry) {
        return mService.getRecordByFilter(entry);
    }

    public Observable<LibraryStatusResponse> getLibraryStatus(FilterEntry entry) {
        // Takes the same FilterEntry type as getRecordByFilter, so one filter can drive both the
        // record list and the status query.
        return mService.getLibraryStatus(entry);
    }

    public Subscription setMarkStatue(SetMarkEntry entry, Subscriber<? super BaseResponse> subscriber) {
        // Mark, read and delete edits of records all go through call, so their results arrive on
        // the main thread.
        return call(mService.setMarkStatue(entry), subscriber);
    }

    public Subscription setReadStatue(SetReadStatueEntry entry, Subscriber<? super BaseResponse> subscriber) {
        return call(mService.setReadStatue(entry), subscriber);
    }

    public Subscription deleteRecord(DeleteRecordEntry entry, Subscriber<? super DeleteRecordResponse> subscriber) {
        // The reply type DeleteRecordResponse comes from the request model package, unlike the
        // other reply types.
        return call(mService.deleteRecord(entry), subscriber);
    }

    /** Sounds the camera's siren. */
    public Subscription doAlarm(String serialNumber, Subscriber<? super BaseResponse> subscriber) {
        // Builds the SerialNoEntry from the bare serial number, as the Subscriber form of
        // unbindDevice does.
        return call(mService.doAlarm(new SerialNoEntry(serialNumber)), subscriber);
    }

    public Observable<LibraryFeedbackResponse> getLibraryFeedback(LibraryFeedbackEntry entry) {
        return mService.getLibraryFeedback(entry);
    }

    public Observable<BaseResponse> uploadFeedbackInfo(LibraryFeedbackEntry entry) {
        return mService.uploadFeedbackInfo(entry);
    }

    public Observable<FilterTagListResponse> getFilterTagList(BaseEntry entry) {
        return mService.getFilterTagList(entry);
    }

    public Observable<AiEventResponse> queryAiEventInfo(AiEventEntry entry) {
        return mService.queryAiEventInfo(entry);
    }

    public Observable<BaseResponse> updateEventObjectSwitch(SwitchAiEventEntry entry) {
        return mService.updateEventObjectSwitch(entry);
    }

    // ---- cloud storage

    public Observable<DataBaseResponse> consumeExchangeCode(ExchangeCode entry) {
        // The reply carries its payload in data, like the bind-code calls below.
        return mService.consumeExchangeCode(entry);
    }

    public Observable<ExchangeCodeDetail> queryExchangeCode(ExchangeCodeId entry) {
        // The reply is parsed straight into ExchangeCodeDetail rather than into a response wrapper
        // type.
        return mService.queryExchangeCode(entry);
    }

    // ---- device settings, AI assistant

    public Observable<BaseResponse> updateDeviceName(UpdateDeviceNameEntry entry) {
        return mService.updateDeviceName(entry);
    }

    public Observable<BaseResponse> updateDeviceLocation(DeviceLocationEntry entry) {
        return mService.updateDeviceLocation(entry);
    }

    public Observable<ZoneGetResponse> getActivityZone(ZoneGetEntry entry) {
        // The activity zones are requested with their own ZoneGetEntry rather than a plain
        // serial-number entry.
        return mService.getActivityZone(entry);
    }

    public Observable<DoorbellRingResponse> queryDoorbellRings(CommonSNRequest entry) {
        return mService.queryDoorbellRings(entry);
    }

    public Observable<BaseResponse> updateDoorbellRing(DoorbellRingEntry entry) {
        return mService.updateDoorbellRing(entry);
    }

    /** Accepts or rejects a request to share a device. */
    public Observable<BaseResponse> handleShareRequest(HandleShareEntry entry) {
        return mService.handleShareRequest(entry);
    }

    public Observable<CarMarkListResponse> queryCarMarks(BaseEntry entry) {
        // Car marks are grouped here with device settings, although ApiService posts them under
        // the library paths.
        return mService.queryCarMarks(entry);
    }

    public Observable<BaseResponse> updateCarMarks(UpdateCarMarkEntry entry) {
        return mService.updateCarMarks(entry);
    }

    public Observable<BaseResponse> updateCarMarkName(CarMarkNameEntry entry) {
        return mService.updateCarMarkName(entry);
    }

    public Observable<NotifyLabelResponse> queryCarMarkNotify(CommonSNRequest entry) {
        return mService.queryCarMarkNotify(entry);
    }

    public Observable<BaseResponse> updateCarMarkNotify(NotifyLabelSettingEntry entry) {
        return mService.updateCarMarkNotify(entry);
    }

    // ---- added by guard: sign-up, password reset, one event video, cloud-storage plan and Google Play
    // purchases, voice-assistant cameras

    /** Creates the account; the reply is the new user with its session token, as for a login. */
    public Subscription register(RegisterEntry entry, Subscriber<? super LoginResponse> subscriber) {
        // Goes through call like login, so the new user arrives on the main thread; nothing here
        // stores it.
        return call(mService.register(entry), subscriber);
    }

    public Subscription resetPassword(ResetPasswordEntry entry, Subscriber<? super BaseResponse> subscriber) {
        // Reaches the subscriber on the main thread, like the other account calls that take a
        // Subscriber.
        return call(mService.resetPassword(entry), subscriber);
    }

    public Observable<SingleLibraryResponse> getSingleLibrary(SingleLibraryEntry entry) {
        // Fetches a single library record by its own entry type, separate from the filtered record
        // list.
        return mService.getSingleLibrary(entry);
    }

    public Observable<UserVipResponse> getUserVipInfo(BaseEntry entry) {
        // The reply type lives in the cloudsave model package.
        return mService.getUserVipInfo(entry);
    }

    public Observable<TierListResponseV2> getTierList(BaseEntry entry) {
        return mService.getTierList(entry);
    }

    public Observable<ProductDescResponse> getProductDesc(BaseEntry entry) {
        return mService.getProductDesc(entry);
    }

    public Observable<BaseResponse> receiveFreeTier(BaseEntry entry) {
        // Sent with the caller's BaseEntry; the result comes back as a plain BaseResponse.
        return mService.receiveFreeTier(entry);
    }

    public Observable<BaseResponse> verifyGooglePurchase(GooglePurchaseEntry entry) {
        // The caller's purchase entry is passed through unchanged for the server-side check.
        return mService.verifyGooglePurchase(entry);
    }

    public Observable<SupportAlexaDevicesResponse> getSupportAlexaDevices(BaseEntry entry) {
        return mService.getSupportAlexaDevices(entry);
    }

    /** Files a support request (feedback) of the signed-in user. */
    public Subscription createSupportRequest(SupportRequestEntry entry, Subscriber<? super BaseResponse> subscriber) {
        // Unlike createBindHelpRequest, this uses the Subscriber form and a plain BaseResponse, so
        // no id is handed back.
        return call(mService.createSupportRequest(entry), subscriber);
    }

    // ---- binding cameras (the add-camera flow) and its support requests

    /** A new bind code (data) naming one run of the add-camera flow. */
    public Observable<DataBaseResponse> queryBindCode(BaseEntry entry) {
        return mService.queryBindCode(entry);
    }

    /** A new pending bind operation; data is its id. */
    public Observable<DataBaseResponse> createBindOperation(BindOperationEntry entry) {
        return mService.createBindOperation(entry);
    }

    /** data is null until a camera has bound itself with one of the operations. */
    public Observable<BindCheckResponse> checkBind(BindCheckEntry entry) {
        return mService.checkBind(entry);
    }

    public Observable<BaseResponse> updateBindDeviceName(DeviceNameEntry entry) {
        // Posts to the bind path, separate from updateDeviceName in the device-settings group.
        return mService.updateBindDeviceName(entry);
    }

    public Observable<BaseResponse> uploadBindErrorInfo(BindErrorEntry entry) {
        // Bind error reports return only a plain BaseResponse.
        return mService.uploadBindErrorInfo(entry);
    }

    /** A new support request about binding a camera; data is its id. */
    public Observable<DataBaseResponse> createBindHelpRequest(BindHelpEntry entry) {
        return mService.createBindHelpRequest(entry);
    }

    public Observable<SupportRequestsResponse> listSupportRequests(BaseEntry entry) {
        // Lists requests through the support path used by createSupportRequest, answering with the
        // bind package's SupportRequestsResponse.
        return mService.listSupportRequests(entry);
    }
}
