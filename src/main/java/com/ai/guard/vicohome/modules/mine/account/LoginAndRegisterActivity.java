package com.ai.guard.vicohome.modules.mine.account;

import android.view.KeyEvent;

import com.ai.addxbase.mvvm.BaseActivity;
import com.ai.guard.vicohome.R;

/**
 * The entry screen of a signed-out user: sign in (LoginActivity) or create an account
 * (RegisterActivity). Back leaves the app to the background instead of closing the last screen.
 */
public class LoginAndRegisterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_and_register_activity;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        findViewById(R.id.tv_to_sign_in).setOnClickListener(v -> LoginActivity.toLoginActivity(this, null));
        findViewById(R.id.tv_to_sign_up).setOnClickListener(v -> jumpToActivity(RegisterActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
