/*
 * Account settings screen for the logged-in user. It shows the nickname, email and phone and sends
 * each tap to the rename, change-password, phone or email verification, or delete-account screen.
 * The user is read from AccountManager before the content view is set and again on every onResume,
 * so changes made on child screens show on return. The phone row exists only for the China app;
 * elsewhere the email items are disabled. Logout runs as a chain: a confirm dialog, then push
 * deregistration, then the server logout request, then clearing the local session and going to
 * login.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.ai.addx.model.UserBean;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.DirManager;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxbind.devicebind.viewmodel.ZenDeskViewModel;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxsettings.dialog.CommonBottomDialog;
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.notification.RegisterPushService;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.utils.Utils;
import com.ai.guard.vicohome.weiget.dialog.LoadingDialog;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountSettingActivity extends BaseToolBarActivity implements View.OnClickListener {

    private TextView tvLogOut;
    private CommonSettingItemView phoneNumber;
    private CommonSettingItemView tvDeleteAccount;
    private View bindEmail;
    private CommonSettingItemView rlChangePassword;
    private CommonSettingItemView rlNickName;
    /**
     * Computed once in initView; it decides phone row visibility and whether the email items stay
     * enabled.
     */
    private boolean isChinaLocale;
    private View phoneNumberItem;
    private CommonSettingItemView userEmail;
    private View bindPhoneNumber;
    /**
     * Stays null when not logged in, which hadBindPhone and hadBindEmail both treat as "not
     * bound".
     */
    private UserBean user;
    private Subscription logOutSub;

    @Override
    public String getToolBarTitle() {
        return getString(R.string.account_settings);
    }

    @Override
    protected void doBeforeSetContentView(Bundle savedInstanceState) {
        super.doBeforeSetContentView(savedInstanceState);
        if (AccountManager.getInstance().isLogin()) {
            user = AccountManager.getInstance().getUser();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        isChinaLocale = AppUtils.isChinaApp("");
        tvLogOut = findViewById(R.id.tv_log_out);
        phoneNumberItem = findViewById(R.id.phone_number_item);
        // The phone row is shown only when the China-app check passes.
        phoneNumberItem.setVisibility(isChinaLocale ? View.VISIBLE : View.GONE);
        userEmail = findViewById(R.id.rl_email);
        bindEmail = findViewById(R.id.email_bind);
        phoneNumber = findViewById(R.id.rl_phone_number);
        bindPhoneNumber = findViewById(R.id.phone_number_bind);
        rlChangePassword = findViewById(R.id.rl_change_password);
        rlNickName = findViewById(R.id.rl_nick_name);
        tvDeleteAccount = findViewById(R.id.rl_delete_account);
        // Outside the China app, both email views are disabled and the email row loses its arrow;
        // their click listeners are still attached in addListeners.
        if (!isChinaLocale) {
            bindEmail.setEnabled(false);
            userEmail.setEnabled(false);
            userEmail.setArrowVisible(View.GONE);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        bindEmail.setOnClickListener(this);
        userEmail.setOnClickListener(this);
        bindPhoneNumber.setOnClickListener(this);
        phoneNumber.setOnClickListener(this);
        tvLogOut.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        rlChangePassword.setOnClickListener(this);
        tvDeleteAccount.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume because the bind, rename and verification screens return here
        // after changing the account.
        if (AccountManager.getInstance().isLogin()) {
            user = AccountManager.getInstance().getUser();
            rlNickName.setDescText(user.getName());
            // An existing email is shown and its bind entry hidden; otherwise the description is
            // blanked and the bind entry shown. The phone block below follows the same rule.
            if (!TextUtils.isEmpty(user.getEmail())) {
                userEmail.setDescText(user.getEmail());
                bindEmail.setVisibility(View.GONE);
            } else {
                userEmail.setDescText("");
                bindEmail.setVisibility(View.VISIBLE);
            }
            if (hadBindPhone()) {
                phoneNumber.setDescText(user.phone);
                bindPhoneNumber.setVisibility(View.GONE);
            } else {
                phoneNumber.setDescText("");
                bindPhoneNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 是否绑定手机
     */
    private boolean hadBindPhone() {
        return user != null && !TextUtils.isEmpty(user.phone);
    }

    /**
     * 是否绑定邮箱
     */
    private boolean hadBindEmail() {
        return user != null && !TextUtils.isEmpty(user.getEmail());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_log_out) {
            logOut();
        } else if (id == R.id.rl_change_password) {
            jumpToActivity(ChangePasswordActivity.class);
        } else if (id == R.id.rl_nick_name) {
            jumpToActivity(RenameNickNameActivity.class);
        } else if (id == R.id.phone_number_bind || id == R.id.rl_phone_number) {
            //手机号
            if (hadBindPhone()) {//已经绑定手机需验证后才能修改手机
                new CommonBottomDialog.Builder(this).displayedValues(new String[]{getString(R.string.change_phone)})
                        .itemClick((pos, entry) -> {
                            VerificationPwdActivity.Companion.start(this, true, true);
                        }).show(v);
            } else {
                VerificationPwdActivity.Companion.start(this, true, false);
            }
        } else if (id == R.id.email_bind || id == R.id.rl_email) {
            //邮箱
            if (hadBindEmail()) {//已经绑定邮箱需验证后才能修改邮箱
                new CommonBottomDialog.Builder(this).displayedValues(new String[]{getString(R.string.change_email)})
                        .itemClick((pos, entry) -> {
                            VerificationPwdActivity.Companion.start(this, false, true);
                        }).show(v);
            } else {
                VerificationPwdActivity.Companion.start(this, false, false);
            }
        } else if (id == R.id.rl_delete_account) {
            Intent intent = new Intent(this, DeleteAccountPwdActivity.class);
            startActivity(intent);
        }
    }

    protected void logOut() {
        CommonCornerDialog logOutDialog = new CommonCornerDialog(this);
        logOutDialog.setMessage(R.string.logout_des);
        logOutDialog.setLeftText(R.string.cancel);
        logOutDialog.setRightText(R.string.logout);
        // ARGB colour for the destructive logout button text.
        logOutDialog.setRightTextColor(0xFFE34646);
        // Only the right-hand confirm button starts logout; the dialog is passed along so the
        // success path can dismiss it.
        logOutDialog.setRightClickListener(v -> unRegisterPushService(logOutDialog));
        logOutDialog.show();
    }

    /**
     * 注销推送通知
     */
    public void unRegisterPushService(CommonCornerDialog logOutDialog) {
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        // Made non-cancelable so the user cannot dismiss the loading dialog while the logout
        // request is running.
        loadingDialog.setCancelable(false);
        // Push deregistration runs before the server request and does not depend on whether that
        // request succeeds.
        RegisterPushService.delAccount(getContext());
        logOut(logOutDialog, loadingDialog);
    }

    private void logOut(CommonCornerDialog logOutDialog, LoadingDialog loadingDialog) {
        loadingDialog.show();
        Observable<BaseResponse> logOut = ApiClient.getInstance().logOut();
        // Drops any earlier logout subscription so repeated confirms do not deliver two sets of
        // callbacks.
        if (logOutSub != null) {
            logOutSub.unsubscribe();
        }
        // The request runs on the io scheduler and results arrive on the main thread, because the
        // callbacks touch dialogs and start activities.
        logOutSub = logOut.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<BaseResponse>() {
            @Override
            public void doOnNext(BaseResponse response) {
                // A negative result code is a failure. The user stays logged in, only the loading
                // dialog closes, and the confirm dialog stays open for a retry.
                if (response.getResult() < 0) {
                    loadingDialog.dismiss();
                    ToastUtils.showShort(R.string.network_timeout);
                } else {
                    // On success the ZenDesk init flag is reset, the login screen opens and every
                    // other activity finishes. Then the notification with this fixed id is
                    // cancelled, cached pictures and account info are cleared, both dialogs close,
                    // and all players are released.
                    ZenDeskViewModel.initSuccess = false;
                    jumpToActivity(LoginAndRegisterActivity.class);
                    Utils.finishActivityExcept(LoginAndRegisterActivity.class);
                    NotificationManagerCompat.from(getContext()).cancel(10241024);
                    DirManager.getInstance().removeCachePics();
                    AccountManager.getInstance().clearInfo();
                    loadingDialog.dismiss();
                    logOutDialog.dismiss();
                    //退出登录所有后需要释放播放器
                    AddxPlayerManager.getInstance().releaseAll();
                }
            }

            @Override
            public void doOnError(Throwable e) {
                // A transport error shows the same timeout toast as a server failure and leaves
                // the confirm dialog open.
                super.doOnError(e);
                ToastUtils.showShort(R.string.network_timeout);
                loadingDialog.dismiss();
            }
        });
    }

}
