/*
 * Runs the account screens' server calls (login, verification codes, password checks, account
 * deletion, country and server-node lookup) and reports each outcome through its own LiveData as a
 * pair of State and message. Each request goes through ApiClient, mostly on the io scheduler with
 * results observed on the main thread, and a negative result code is turned into a State and a
 * localized message by adjustAllErrorInfo and the setCommonState overloads. Locale selection is
 * shared state: onSelectLocale caches the chosen Locale on disk, sets the country on A4xContext
 * and then looks up the matching country entry, which updateLocale reads back on later starts. The
 * last part serves the device tab with a repeating network check and a wake-then-reload call for a
 * sleeping camera.
 */
package com.ai.guard.vicohome.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.MutableLiveData;

import com.belvovia.common.rxjava.BaseSubscriber;
import com.belvovia.common.utils.LocaleUtil;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.MatchUtils;
import com.belvovia.common.utils.NetworkUtils;
import com.ai.addx.model.LoginInfoBean;
import com.ai.addx.model.NodeInfoResponse;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.SleepPlanData;
import com.ai.addx.model.UserBean;
import com.ai.addx.model.request.AccountEntry;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.CheckVCodeEntry;
import com.ai.addx.model.request.CountryEntry;
import com.ai.addx.model.request.NodeUrlEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.request.VerificationCodeEntry;
import com.ai.addx.model.request.VerifyEntry;
import com.ai.addx.model.response.AppTransferResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.CountryListResponse;
import com.ai.addx.model.response.GetSingleDeviceResponse;
import com.ai.addx.model.response.LoginResponse;
import com.ai.addx.model.response.NodeUrlResponse;
import com.ai.addx.model.response.ZendeskChatResponse;
import com.ai.addxbase.A4xContext;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.DirManager;
import com.ai.addxbase.GlobalStaticVariableKt;
import com.ai.addxbase.cache.CacheDiskUtils;
import com.ai.addxbase.helper.SharePreManager;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbind.devicebind.viewmodel.ZenDeskViewModel;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxnet.NetSharePreManager;
import com.ai.addxnet.ProgressSubscriber;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.mine.account.LoginAndRegisterActivity;
import com.ai.guard.vicohome.notification.RegisterPushService;
import com.ai.guard.vicohome.utils.JumpUtils;
import com.ai.guard.vicohome.utils.Utils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户登陆注册等Viewmodel
 * getCountryList 获取国家列表
 * getLoginCode 获取登陆验证码
 * startLogin 登录
 * getVCodeForRegister 获取注册验证码
 * checkVCode 验证注册验证码
 * getVCodeForForgotPassword 获取忘记密码验证码
 * getVCodeForPhoneEmail 修改手机号和邮箱 获取验证码
 * getCodeWhenPasswordWrong 输入密码错误，弹添加验证码
 * verifyPassword 点击删除账号，先验证密码
 **/

public class AccountViewModel extends RxViewModel {
    private static final String TAG = "AccountViewModel";

    /**
     * Static, so one value is shared by every instance of this view model and outlives any single
     * screen.
     */
    public static AppTransferResponse.DataBean sGlobalTransInfo;
    /**
     * Filled by getCountryList with SUCCESS and the server's list, or ERROR and a null list;
     * written with postValue.
     */
    public MutableLiveData<Pair<State, List<CountryListResponse.Country>>> mCountryList = new MutableLiveData<>();
    /**
     * Holds the country entry whose code matches the selected locale, paired with that locale;
     * first is null when the lookup failed, and getCountry then falls back to the US code.
     */
    public MutableLiveData<Pair<CountryListResponse.Country,Locale>> mCountryInfo = new MutableLiveData<>();
    /**
     * mLoginState and the other Pair<State, String> fields are written through setCommonState with
     * setValue, so they must only be updated on the main thread; the String is "" for SUCCESS and
     * a localized message for the WRONG_* states.
     */
    public MutableLiveData<Pair<State, String>> mLoginState = new MutableLiveData<>();
    /**
     * Shared by getVCodeForRegister, getLoginCode and getVCodeForPhoneEmail, so an observer sees
     * the outcome of whichever of the three ran last.
     */
    public MutableLiveData<Pair<State, String>> mGetVCodeData = new MutableLiveData<>();
    /**
     * Kept separate from mGetVCodeData so the code requested after a wrong password does not
     * trigger observers of the other code requests.
     */
    public MutableLiveData<Pair<State, String>> mGetErrorVCodeData = new MutableLiveData<>();
    public MutableLiveData<Pair<State, String>> mCheckVCodeData = new MutableLiveData<>();
    public MutableLiveData<Pair<State, String>> mForgetPassword = new MutableLiveData<>();
    public MutableLiveData<Pair<State, String>> mVerifyPassword = new MutableLiveData<>();
    public MutableLiveData<Pair<State, String>> mDeleteAccount = new MutableLiveData<>();
    public MutableLiveData<Pair<State, String>> mUnregisterPush = new MutableLiveData<>();
    public MutableLiveData<Pair<State, String>> mNodeUrlData = new MutableLiveData<>();

    /**
     * ERROR is used for transport failures, SUCCESS for a non-negative result, and the WRONG_*
     * values are chosen from server result codes in adjustAllErrorInfo, telling the screen whether
     * to show a dialog, a toast, or text under the account or password field.
     */
    public enum State {
        ERROR,
        SUCCESS,
        WRONG_DIALOG, //需要弹框
        WRONG_TOAST, //需要Toast
        WRONG_TEXT_ACCOUNT, //注册 登陆 重置密码 邮箱/手机号错误提示
        WRONG_TEXT_WORD, //密码或验证码错误提示
        WRONG_CODE_NEEDED, //验证码 缺失

    }

    public AccountViewModel(Application application) {
        super(application);
    }


    /**
     * Prefers the locale that onSelectLocale saved under "CACHE_NODE_LOCALE"; only when nothing is
     * cached does it use the system locale, so a user's earlier choice survives restarts.
     */
    public void updateLocale(){
        Object cacheLocale = CacheDiskUtils.getInstance(false).getSerializable("CACHE_NODE_LOCALE");
        if (cacheLocale == null) {
            onSelectLocale(LocaleUtil.getSystemLocale(getApplication()));
        }else {
            onSelectLocale((Locale) cacheLocale);
        }
    }

    /**
     * The server is asked only while the global flag is still null; errors are ignored, leaving
     * the flag null so the next call tries again.
     */
    public void checkIsSupportZendeskChat() {
        if (GlobalStaticVariableKt.isSupportZendeskChatServer() == null) {
            addSubscription(
                    ApiClient.getInstance().isSupportZendeskChat(new BaseEntry())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<ZendeskChatResponse>() {
                                @Override
                                public void doOnNext(ZendeskChatResponse zendeskChatResponse) {
                                    // Stores the server's answer globally, so later calls skip the
                                    // request.
                                    GlobalStaticVariableKt.setSupportZendeskChatServer(zendeskChatResponse.getData().getZendeskChatSupport());
                                }

                                @Override
                                public void doOnError(Throwable e) {

                                }
                            })
            );
        }
    }

    /**
     * Example: after getCountryBeans failed, first is null and this returns "US" from Locale.US
     * rather than throwing.
     */
    public String getCountry() {
        return mCountryInfo.getValue() != null && mCountryInfo.getValue().first != null ? mCountryInfo.getValue().first.getCode() : Locale.US.getCountry();
    }

    /**
     * Asks the server for the country list for the locale's country and posts the entry whose code
     * equals that country; if none matches, nothing is posted and mCountryInfo keeps its old
     * value.
     */
    private void getCountryBeans(Locale locale) {
        CountryEntry countryEntry = new CountryEntry();
        countryEntry.setCountry(locale.getCountry());
        addSubscription(ApiClient.getInstance().getCountry(countryEntry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CountryListResponse>() {
                    @Override
                    public void doOnNext(CountryListResponse countryListResponse) {
                        // Every entry is checked, so with duplicate codes the last matching entry
                        // is the one observers end up with after postValue coalescing.
                        for (int i = 0; i < countryListResponse.getData().size(); i++) {
                            if (countryListResponse.getData().get(i).getCode().equals(locale.getCountry())){
                                mCountryInfo.postValue(new Pair<>(countryListResponse.getData().get(i),locale));
                            }
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // Posting a null country on failure still passes the locale on, so
                        // observers can update the UI from the locale alone.
                        mCountryInfo.postValue(new Pair<>(null,locale));
                    }
                }));
    }

    /**
     * Asks the server node for the country of the caller's network and selects a matching locale;
     * negative results, missing data and a null country code all leave the current selection
     * unchanged.
     */
    private void getLocaleByIp() {
        addSubscription(ApiClient.getInstance().getNode().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NodeInfoResponse>() {
                    @Override
                    public void doOnNext(NodeInfoResponse nodeInfoResponse) {
                        if (nodeInfoResponse.getResult() >= 0) {
                            if (nodeInfoResponse.getData() != null) {
                                String countryCode = nodeInfoResponse.getData().getCountryCode();
                                // The null check is required because onSelectLocale(String) calls
                                // toUpperCase on the code.
                                if (countryCode == null) {
                                    return;
                                } else {
                                    onSelectLocale(countryCode);
                                }
                            }
                        }
                    }
                }));
    }


    /**
     * Order matters: the country is set on A4xContext and cached before the network lookup, so
     * they hold the new choice even if getCountryBeans fails.
     */
    public void onSelectLocale(Locale locale) {
        A4xContext.getInstance().setCountryNo(locale.getCountry());
        CacheDiskUtils.getInstance(false).put("CACHE_NODE_LOCALE",locale);
        getCountryBeans( locale);
    }

    /**
     * Takes the first available JVM locale whose country matches the code, ignoring case; for "de"
     * the first locale with country "DE" is used. If no locale matches, nothing happens; a null
     * code throws.
     */
    public void onSelectLocale(String countryCode) {
        Locale[] availableLocales = Locale.getAvailableLocales();
        for (Locale availableLocale : availableLocales) {
            if (availableLocale.getCountry().equalsIgnoreCase(countryCode.toUpperCase())){
                onSelectLocale(availableLocale);
                break;
            }
        }
    }

    /**
     * Push deregistration errors are caught and printed so the notification is still cancelled and
     * SUCCESS is still posted; must run on the main thread because of setValue.
     */
    public void unregisterPush(Context context) {
        try {
            RegisterPushService.delAccount(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //取消推送通知
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // Removes only the notification with this id from the tray; other notifications stay.
        notificationManagerCompat.cancel(10241024);
        mUnregisterPush.setValue(new Pair<>(State.SUCCESS, ""));

    }

    /**
     * Opens the login screen first, then closes every other activity except
     * LoginAndRegisterActivity, and only after that removes cached pictures and clears the stored
     * account info.
     */
    private void onLogOut(Context context) {
        JumpUtils.toLoginAndRegisterActivity(context);
        Utils.finishActivityExcept(LoginAndRegisterActivity.class);
        DirManager.getInstance().removeCachePics();
        AccountManager.getInstance().clearInfo();
    }

    public void deleteAccount(Context context) {
        // observeOn comes before subscribeOn here; subscribeOn still moves the request to io, and
        // results still arrive on the main thread.
        addSubscription(ApiClient.getInstance().deleteAccount(new BaseEntry())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse baseResponse) {
                        // A negative result leaves the user logged in and only reports a toast
                        // message; transport errors are handled by HttpSubscriber's own doOnError,
                        // so mDeleteAccount gets no value for them.
                        if (baseResponse.getResult() < 0) {
                            mDeleteAccount.setValue(new Pair<>(State.WRONG_TOAST, context.getString(R.string.delete_account_failed)));
                        } else {
                            // SUCCESS is posted before onLogOut, so observers react while the
                            // current activities still exist.
                            mDeleteAccount.setValue(new Pair<>(State.SUCCESS, ""));
                            onLogOut(context);
                        }
                    }
                }));

    }


    /**
     * Sends the account as phone or email depending on MatchUtils.checkPhoneNumber; loginType is
     * set only when a code is given, so with an empty code the entry carries only the password.
     * The subscriber is handed to ApiClient.login directly rather than registered with
     * addSubscription.
     */
    public void startLogin(Activity context, String account, String pwd, String code) {
        AccountEntry accountEntry = new AccountEntry();
        if (isPhoneAccount(account)) {
            accountEntry.phone = account;
            if (!TextUtils.isEmpty(code)) {
                accountEntry.loginType = 2;
            }
        } else {
            accountEntry.setEmail(account);
            if (!TextUtils.isEmpty(code)) {
                accountEntry.loginType = 1;
            }
        }
        // Code and password are always copied, even when empty, so one request can carry both.
        accountEntry.code = code;
        accountEntry.setPassword(pwd);

        ApiClient.getInstance().login(accountEntry, new ProgressSubscriber<LoginResponse>(context, false) {

            @Override
            public void doOnError(Throwable e) {
                // Transport errors only show a toast; mLoginState receives nothing, so a screen
                // waiting on it must not rely on an error state here.
                ToastUtils.showShort(R.string.other_error_with_code);

            }

            @Override
            public void doOnNext(LoginResponse loginResponse) {
                if (loginResponse.getResult() < 0) {
                    adjustAllErrorInfo(mLoginState, account, loginResponse.getResult());
                } else {
                    onLoginSuccessSetInfo(context, account, loginResponse.getData());
                }
            }
        });
    }

    /**
     * Always treats the account as a phone number and sends only the code, with no password and no
     * loginType.
     */
    public void startLoginQuick(Activity context, String account, String code) {
        AccountEntry accountEntry = new AccountEntry();
        accountEntry.phone = account;
        accountEntry.code = code;
        ApiClient.getInstance().login(accountEntry, new ProgressSubscriber<LoginResponse>(context, false) {

            @Override
            public void doOnError(Throwable e) {
                ToastUtils.showShort(R.string.other_error_with_code);

            }

            @Override
            public void doOnNext(LoginResponse loginResponse) {
                if (loginResponse.getResult() < 0) {
                    adjustAllErrorInfo(mLoginState, account, loginResponse.getResult());
                } else {
                    onLoginSuccessSetInfo(context, account, loginResponse.getData());
                }
            }
        });
    }


    /**
     * updateInfo runs before getUserId at the end, so A4xContext receives the id of the user who
     * just logged in. setValue notifies active observers at once, so an observer of mLoginState
     * runs before setmUserid is called.
     */
    private void onLoginSuccessSetInfo(Context context, String account, UserBean userBean) {
        LoginInfoBean loginInfoBean = new LoginInfoBean();
        loginInfoBean.setState(1);
        loginInfoBean.setUser(userBean);
        AccountManager.getInstance().updateInfo(loginInfoBean);
        // Remembers the account that logged in, in the network layer's preferences.
        NetSharePreManager.getInstance(getApplication()).setAccount(account);
        // Cleared on each successful login.
        ZenDeskViewModel.initSuccess = false;
        setCommonState(mLoginState, State.SUCCESS);
        A4xContext.getInstance().setmUserid(AccountManager.getInstance().getUserId());
    }


    /**
     * Reports to mGetVCodeData: ERROR on transport failure, SUCCESS on a non-negative result,
     * otherwise the mapped error.
     */
    public void getVCodeForRegister(Activity activity, String account) {
        ApiClient.getInstance().sendRegisterVerificationCode(account, new ProgressSubscriber<BaseResponse>(activity, false) {
            @Override
            public void doOnError(Throwable e) {
                e.printStackTrace();
                setCommonState(mGetVCodeData, State.ERROR);
            }

            @Override
            public void doOnNext(BaseResponse baseResponse) {
                int result = baseResponse.getResult();
                if (result < 0) {
                    //-1051 不提示
                    if (result != -1051) {
                        adjustAllErrorInfo(mGetVCodeData, account, result);
                    }
                } else {
                    setCommonState(mGetVCodeData, State.SUCCESS);
                }
            }
        });
    }

    /**
     * The account is always sent as a phone number, whatever its format.
     */
    public void getLoginCode(String account, Activity activity) {
        AccountEntry accountEntry = new AccountEntry();
        accountEntry.phone = account;
        ApiClient.getInstance().getLoginCode(accountEntry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BaseResponse>(activity, true) {
                    @Override
                    public void doOnNext(BaseResponse baseResponse) {
                        int result = baseResponse.getResult();
                        if (result < 0) {
                            adjustAllErrorInfo(mGetVCodeData, account, result);
                        } else {
                            setCommonState(mGetVCodeData, State.SUCCESS);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // The super call keeps ProgressSubscriber's own error handling before
                        // ERROR is posted.
                        super.doOnError(e);
                        setCommonState(mGetVCodeData, State.ERROR);
                    }
                });
    }


    /**
     * Checks the code for the account sent as phone or email; on success the account is saved so
     * later screens can read it from NetSharePreManager.
     */
    public void checkVCode(Activity context, String vCode, String account) {
        CheckVCodeEntry vCodeEntry = new CheckVCodeEntry();
        vCodeEntry.setCode(vCode);
        if (isPhoneAccount(account)) {
            vCodeEntry.phone = (account);
        } else {
            vCodeEntry.setEmail(account);
        }
        addSubscription(ApiClient.getInstance().checkVCode(vCodeEntry, new ProgressSubscriber<BaseResponse>(context, false) {
            @Override
            public void doOnError(Throwable e) {
                e.printStackTrace();
                // Transport errors only show a no-network toast; mCheckVCodeData is not updated.
                ToastUtils.showShort(R.string.error_no_net);
            }

            @Override
            public void doOnNext(BaseResponse baseResponse) {
                int result = baseResponse.getResult();
                if (result < 0) {
                    // Handled before adjustAllErrorInfo because that method maps -1021 to the
                    // password-error text, whereas here the code itself is wrong.
                    if (result == -1021) {
                        setCommonState(mCheckVCodeData, State.WRONG_TEXT_WORD, R.string.verification_code_not_right);
                    } else {
                        adjustAllErrorInfo(mCheckVCodeData, account, result);
                    }
                } else {
                    NetSharePreManager.getInstance(context).setAccount(account);
                    setCommonState(mCheckVCodeData, State.SUCCESS);
                }
            }
        }));
    }

    /**
     * Only the code is sent; the account is used locally to decide whether the phone or the email
     * of the stored user changes.
     */
    public void checkVCodeForPhoneEmail(Activity activity, String vCode, String account) {
        CheckVCodeEntry vCodeEntry = new CheckVCodeEntry();
        vCodeEntry.setCode(vCode);
        addSubscription(ApiClient.getInstance().checkVCodeForBindPhoneEmail(vCodeEntry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        setCommonState(mCheckVCodeData, State.ERROR);
                    }

                    @Override
                    public void doOnNext(BaseResponse baseResponse) {
                        int result = baseResponse.getResult();
                        if (result < 0) {
                            adjustAllErrorInfo(mCheckVCodeData, account, result);
                        } else {
                            // With no stored user the local update and toast are skipped, but the
                            // account is still saved and SUCCESS is still posted.
                            UserBean user = AccountManager.getInstance().getUser();
                            if (user != null) {
                                if (isPhoneAccount(account)) {
                                    // An empty phone before the change means a first binding;
                                    // otherwise it is a change, and the toast text differs
                                    // accordingly.
                                    ToastUtils.showShort(TextUtils.isEmpty(user.phone) ? R.string.phone_number_bind_success : R.string.phone_number_change_success);
                                    user.phone = account;
                                } else {
                                    ToastUtils.showShort(TextUtils.isEmpty(user.getEmail()) ? R.string.email_bind_success : R.string.email_change_success);
                                    user.setEmail(account);
                                }
                                // Persists the edited user so the new phone or email survives
                                // beyond this screen.
                                AccountManager.getInstance().updateUser(user);
                            }
                            NetSharePreManager.getInstance(activity).setAccount(account);
                            setCommonState(mCheckVCodeData, State.SUCCESS);
                        }
                    }
                }));
    }


    /**
     * Results go to mForgetPassword, separate from the other code requests, so the reset screen
     * reacts only to its own request.
     */
    public void getVCodeForForgotPassword(String account, Activity activity) {
        VerificationCodeEntry vCodeEntry = new VerificationCodeEntry();
        if (isPhoneAccount(account)) {
            vCodeEntry.phone = account;
        } else {
            vCodeEntry.setEmail(account);
        }
        addSubscription(ApiClient.getInstance().sendForgotVerificationCode(vCodeEntry, new ProgressSubscriber<BaseResponse>(activity, true) {
            @Override
            public void doOnError(Throwable e) {
                e.printStackTrace();
                setCommonState(mForgetPassword, State.ERROR);
            }

            @Override
            public void doOnNext(BaseResponse baseResponse) {
                int result = baseResponse.getResult();
                if (result < 0) {
                    adjustAllErrorInfo(mForgetPassword, account, result);
                } else {
                    setCommonState(mForgetPassword, State.SUCCESS);
                }
            }
        }));
    }


    /**
     * Uses the same phone/email split as the other code requests but a dedicated endpoint;
     * outcomes land in the shared mGetVCodeData.
     */
    public void getVCodeForPhoneEmail(String account, Activity activity) {
        VerificationCodeEntry vCodeEntry = new VerificationCodeEntry();
        if (isPhoneAccount(account)) {
            vCodeEntry.phone = (account);
        } else {
            vCodeEntry.setEmail(account);
        }

        addSubscription(ApiClient.getInstance().getVCodeForBindPhoneEmail(vCodeEntry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BaseResponse>(activity, true) {
                    @Override
                    public void doOnNext(BaseResponse baseResponse) {
                        int result = baseResponse.getResult();
                        if (result < 0) {
                            adjustAllErrorInfo(mGetVCodeData, account, result);
                        } else {
                            setCommonState(mGetVCodeData, State.SUCCESS);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        setCommonState(mGetVCodeData, State.ERROR);
                    }
                }));
    }

    /**
     * loginType is set for both phone and email here, unlike startLogin, where it depends on a
     * code being present.
     */
    public void getCodeWhenPasswordWrong(String account, Activity activity) {
        VerificationCodeEntry vCodeEntry = new VerificationCodeEntry();
        if (isPhoneAccount(account)) {
            vCodeEntry.loginType = (2);
            vCodeEntry.phone = (account);

        } else {
            vCodeEntry.loginType = (1);
            vCodeEntry.setEmail(account);
        }
        addSubscription(ApiClient.getInstance().getCodeWhenPasswordWrong(vCodeEntry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BaseResponse>(activity, true) {
                    @Override
                    public void doOnNext(BaseResponse baseResponse) {
                        int result = baseResponse.getResult();
                        if (result < 0) {
                            adjustAllErrorInfo(mGetErrorVCodeData, account, result);
                        } else {
                            setCommonState(mGetErrorVCodeData, State.SUCCESS);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        setCommonState(mGetErrorVCodeData, State.ERROR);
                    }
                }));
    }

    /**
     * Any negative result is shown as a wrong password, without going through adjustAllErrorInfo;
     * transport failures post ERROR.
     */
    public void verifyPassword(String pwd) {
        VerifyEntry entry = new VerifyEntry();
        entry.oldPassword = pwd;
        addSubscription(ApiClient.getInstance().verifyPassword(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        setCommonState(mVerifyPassword, State.ERROR);
                        e.printStackTrace();
                    }

                    @Override
                    public void doOnNext(BaseResponse baseResponse) {
                        if (baseResponse.getResult() < 0) {
                            setCommonState(mVerifyPassword, State.WRONG_TEXT_WORD, R.string.pwd_error);
                        } else {
                            setCommonState(mVerifyPassword, State.SUCCESS);

                        }
                    }
                }));

    }

    /**
     * Both outcomes use postValue, so this LiveData may be updated from any thread.
     */
    public void getCountryList() {
        addSubscription(ApiClient.getInstance().getCountryList(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CountryListResponse>() {
                    @Override
                    public void doOnNext(CountryListResponse countryListResponse) {
                        mCountryList.postValue(Pair.create(State.SUCCESS, countryListResponse.getData()));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        mCountryList.postValue(Pair.create(State.ERROR, null));
                    }
                }));
    }

    /**
     * On success the Zendesk host, app id and client id are stored, with blank values saved as "",
     * and the node URL becomes the network base URL.
     */
    public void queryNodeHost(Activity activity, String host) {
        addSubscription(ApiClient.getInstance().queryNodeHost(new NodeUrlEntry(host))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<NodeUrlResponse>(activity,false) {
                    @Override
                    public void doOnNext(NodeUrlResponse response) {
                        if (response.getResult()<0){
                            ToastUtils.showShort(R.string.network_error);
                        }else if (response.data!=null){
                            String zendeskHost= TextUtils.isEmpty(response.data.getZendeskHost())?"":response.data.getZendeskHost();
                            String appId= TextUtils.isEmpty(response.data.getAppId())?"":response.data.getAppId();
                            String clientId= TextUtils.isEmpty(response.data.getClientId())?"":response.data.getClientId();
                            LogUtils.d(TAG,"save url %s  ,  appId  %s  ,  clientId  %s",zendeskHost,appId,clientId);
                            SharePreManager.getInstance(MyApp.getInstance()).setZendeskInfo(zendeskHost,appId,clientId);
                            // The base URL is replaced only when the node URL is non-empty and
                            // starts with "http"; otherwise the Zendesk info is still saved, but
                            // no base URL is stored, no toast appears and mNodeUrlData is not
                            // posted.
                            if (!TextUtils.isEmpty(response.data.getNodeUrl())&&response.data.getNodeUrl().startsWith("http")){
                                // Saved before posting, so an observer reading the base URL in
                                // reaction to SUCCESS already gets the new value.
                                NetSharePreManager.getInstance(MyApp.getInstance()).setBaseUrl(response.data.getNodeUrl());
                                mNodeUrlData.postValue(Pair.create(State.SUCCESS,response.data.getNodeUrl()));
                            }
                        }else {
                            // A non-negative result without data is reported only as a toast.
                            ToastUtils.showShort("host error");
                        }
                    }

                    @Override
                    public void doOnError(Throwable th) {
                        super.doOnError(th);
                        ToastUtils.showShort(R.string.network_error);
                        th.printStackTrace();
                    }
                }));
    }

    /**
     * Maps a negative server result to a State and message on the given LiveData. Example: -1011
     * for an account that passes checkPhoneNumber gives WRONG_TEXT_ACCOUNT with
     * phone_number_invalid_tips, and for an email it gives email_invalid_tips. Codes not listed
     * fall to WRONG_TOAST with other_error_with_code.
     */
    private void adjustAllErrorInfo(MutableLiveData<Pair<State, String>> liveData, String account, int resultCode) {
        // Uses the same check as isPhoneAccount, so the message matches the field the request
        // filled.
        boolean isPhone = MatchUtils.checkPhoneNumber(account);
        switch (resultCode) {
            case -1012:
                setCommonState(liveData, State.WRONG_TEXT_WORD, R.string.password_or_code_invalid);
                break;
            case -1021:
                setCommonState(liveData, State.WRONG_TEXT_WORD, R.string.pwd_error);
                break;
            case -1036:
                setCommonState(liveData, State.WRONG_TEXT_WORD, R.string.verification_code_expired);
                break;
            case -1033:
                // -1033 and -1028 both produce the same toast, while -1035 shows the same text
                // under the field instead.
                setCommonState(liveData, State.WRONG_TOAST, R.string.request_frequent);
                break;
            case -1032:
            case -1034:
            case -1031:
                setCommonState(liveData, State.WRONG_TEXT_WORD, R.string.error_vaild_code);
                break;
            case -1028:
                setCommonState(liveData, State.WRONG_TOAST, R.string.request_frequent);
                break;
            case -1027:
                setCommonState(liveData, State.WRONG_CODE_NEEDED, R.string.verificatio_code_require);
                break;
            case -1026:
                setCommonState(liveData, State.WRONG_TOAST, R.string.password_code_error);

                break;
            case -1002:
                // Only the state is posted, with an empty message; the screen decides what the
                // dialog says.
                setCommonState(liveData, State.WRONG_DIALOG);
                break;
            case -1035:
                setCommonState(liveData, State.WRONG_TEXT_WORD, R.string.request_frequent);
                break;
            case -1011:
                setCommonState(liveData, State.WRONG_TEXT_ACCOUNT, isPhone ? R.string.phone_number_invalid_tips : R.string.email_invalid_tips);
                break;

            // Shown under the account field whether the account is a phone number or an email.
            case -1001:
                setCommonState(liveData, State.WRONG_TEXT_ACCOUNT, R.string.email_unregister_tips);
                break;
            default:
                setCommonState(liveData, State.WRONG_TOAST, R.string.other_error_with_code);
                break;
        }
    }

    /**
     * Every LiveData write of the Pair<State, String> fields goes through here with setValue, so
     * callers must be on the main thread.
     */
    private void setCommonState(MutableLiveData<Pair<State, String>> liveData, State state, String Msg) {
        liveData.setValue(new Pair<>(state, Msg));
    }

    /**
     * Resolves the string against the application context, so the message is taken from the app's
     * current resources.
     */
    private void setCommonState(MutableLiveData<Pair<State, String>> liveData, State state, int StringId) {
        setCommonState(liveData, state, MyApp.getInstance().getString(StringId));
    }

    /**
     * Used for SUCCESS and WRONG_DIALOG, where observers get "" rather than null.
     */
    private void setCommonState(MutableLiveData<Pair<State, String>> liveData, State state) {
        setCommonState(liveData, state, "");
    }

    private boolean isPhoneAccount(String account) {
        return MatchUtils.checkPhoneNumber(account);
    }

    // ---- Used by the device tab (CameraFragment): the network check behind the no-network
    // banner, and waking a sleeping camera.

    /** Posted SUCCESS once checkNetworkConnection finds the phone online again. */
    public MutableLiveData<RxViewModel.State> mNetWrokCheckData = new MutableLiveData<>();
    /** LOADING, then SUCCESS with (serial number, the reloaded device) or ERROR / NET_ERROR. */
    public MutableLiveData<Pair<RxViewModel.State, Pair<String, DeviceBean>>> wakeUpGetDeviceLiveData = new MutableLiveData<>();
    /**
     * The running network check; it is kept so a second start can be refused and stopNetWorkCheck
     * can cancel it.
     */
    private Subscription mNetCheckSubscription;

    /**
     * Checks every 3 s whether the phone has a network, until it has (then SUCCESS is posted
     * once) or stopNetWorkCheck is called. A running check is not started twice.
     */
    public void checkNetworkConnection() {
        // A finished check is unsubscribed after first() completes, so the check can be started
        // again after it has reported SUCCESS.
        if (mNetCheckSubscription != null && !mNetCheckSubscription.isUnsubscribed()) {
            return;
        }
        // interval(0, 3s) checks at once and then every 3 seconds; filter drops offline ticks and
        // first() ends the chain at the first online tick, so SUCCESS is posted at most once per
        // start.
        mNetCheckSubscription = Observable.interval(0, 3, TimeUnit.SECONDS)
                .map(tick -> NetworkUtils.isNetworkAvailable(getApplication()))
                .filter(connected -> connected)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connected -> mNetWrokCheckData.setValue(RxViewModel.State.SUCCESS),
                        Throwable::printStackTrace);
        // Also registered with addSubscription, so it is cancelled with the view model even if
        // stopNetWorkCheck is never called.
        addSubscription(mNetCheckSubscription);
    }

    /**
     * Nulls the field after unsubscribing so the next checkNetworkConnection starts a new check.
     */
    public void stopNetWorkCheck() {
        if (mNetCheckSubscription != null) {
            mNetCheckSubscription.unsubscribe();
            mNetCheckSubscription = null;
        }
    }

    /**
     * Turns the camera's sleep mode off, then loads the camera again so its row shows it awake.
     */
    public void wakeupDeviceAndLoadSingleDevice(String sn) {
        // LOADING is posted with setValue before the request starts, so this must be called on the
        // main thread.
        wakeUpGetDeviceLiveData.setValue(new Pair<>(RxViewModel.State.LOADING, null));
        // Both requests run in order: the device is fetched only after the sleep setting succeeds.
        addSubscription(ApiClient.getInstance().sleepSwitchSetting(new SleepPlanData(sn, 0))
                .flatMap(response -> {
                    if (response.getResult() < 0) {
                        // A failed sleep setting becomes a null item instead of an error, so
                        // doOnNext sees null and posts ERROR rather than NET_ERROR.
                        return Observable.<GetSingleDeviceResponse>just(null);
                    }
                    return ApiClient.getInstance().getSingleDevice(new SerialNoEntry(sn));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GetSingleDeviceResponse>() {
                    @Override
                    public void doOnNext(GetSingleDeviceResponse response) {
                        // ERROR covers a failed sleep setting, a negative result from the device
                        // fetch and a missing device; on success the serial number is paired with
                        // the reloaded device so the observer can find the row to update.
                        if (response == null || response.getResult() < 0 || response.getData() == null) {
                            wakeUpGetDeviceLiveData.setValue(new Pair<>(RxViewModel.State.ERROR, null));
                        } else {
                            wakeUpGetDeviceLiveData.setValue(new Pair<>(RxViewModel.State.SUCCESS, new Pair<>(sn, response.getData())));
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // Failures of either request arrive here and are reported as NET_ERROR.
                        wakeUpGetDeviceLiveData.setValue(new Pair<>(RxViewModel.State.NET_ERROR, null));
                    }
                }));
    }
}
