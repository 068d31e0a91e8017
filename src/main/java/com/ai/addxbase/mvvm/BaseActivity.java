// Base of the app's activities. onCreate runs a fixed template: doBeforeSetContentView,
// setContentView(getLayoutId()) when the id is not 0, doAfterSetContentView, initView,
// addListeners, loadBgData. It also opens pages (fragments) over the content, offers Back to the top page
// first, and owns a loading dialog and a main-thread Handler.
package com.ai.addxbase.mvvm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ai.addx.model.DeviceBean;
import com.ai.guard.vicohome.weiget.dialog.LoadingDialog;
import com.belvovia.common.utils.FragmentUtil;

import java.io.Serializable;

public abstract class BaseActivity extends AppCompatActivity {
    public String TAG = getClass().getSimpleName();
    /** Runs work on the main thread; cleared when the activity is destroyed. */
    public Handler mBaseMainHandler = new Handler(Looper.getMainLooper());
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBar();
        doBeforeSetContentView(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        doAfterSetContentView(savedInstanceState);
        initView();
        addListeners();
        loadBgData();
    }

    /** The content layout; 0 means the activity sets no layout of its own. */
    protected int getLayoutId() {
        return 0;
    }

    protected void doBeforeSetContentView(Bundle savedInstanceState) {
    }

    protected void doAfterSetContentView(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void addListeners() {
    }

    /** Starts loading the screen's data, once the views and listeners are set up. */
    protected void loadBgData() {
    }

    /** True lets the content draw under a transparent status bar. */
    protected boolean setStatusBarToTranslucent() {
        return false;
    }

    /** True asks for dark status-bar icons, for screens with a light top. */
    protected boolean setStatueBarDark() {
        return false;
    }

    private void applyStatusBar() {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (setStatusBarToTranslucent()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (setStatueBarDark()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public BaseActivity getContext() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public void jumpToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Opens cls with the device as the Serializable extra "DEVICE_BEAN". */
    public void jumpToActivity(Class<?> cls, DeviceBean device) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("DEVICE_BEAN", (Serializable) device);
        startActivity(intent);
    }

    /**
     * Shows a page (usually a SwipeDismissFragment) over the whole content. Its back-stack entry
     * is named by its tag, which is how FragmentUtil finds the top page.
     */
    public void jumpToPage(Fragment fragment) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        String tag = fragment.getClass().getName();
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** The top page, when it is a BaseFragment, gets Back first and may consume it. */
    @Override
    public void onBackPressed() {
        Fragment top = FragmentUtil.INSTANCE.getCurrentTopFragment(getSupportFragmentManager());
        if (top instanceof BaseFragment && ((BaseFragment) top).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** Shows the loading dialog (null once the activity is finishing). */
    public LoadingDialog showLoadingDialog() {
        if (isFinishing() || isDestroyed()) {
            return null;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        return mLoadingDialog;
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        mBaseMainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
