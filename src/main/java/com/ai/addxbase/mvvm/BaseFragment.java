// Base of the app's fragments: inflates getLayoutId(), reports when it becomes visible or hidden
// (show/hide by the tab host, or the ViewPager's visible hint) and when it resumes while visible,
// may consume Back, and forwards page jumps and the loading dialog to its BaseActivity.
package com.ai.addxbase.mvvm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ai.addx.model.DeviceBean;
import com.ai.guard.vicohome.weiget.dialog.LoadingDialog;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment {
    public String TAG = getClass().getSimpleName();
    private LoadingDialog mLoadingDialog;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(layoutId, container, false);
    }

    /** Called when the fragment is shown again after being hidden. */
    protected void onVisible() {
    }

    /** Called when the fragment gets hidden. */
    protected void onInvisible() {
    }

    /** Called on every resume while the fragment is the visible one. */
    protected void onVisibleFragmentResume() {
    }

    private boolean isVisibleToUser() {
        return !isHidden() && getUserVisibleHint();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && isResumed()) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser()) {
            onVisibleFragmentResume();
        }
    }

    /** The app came back to the foreground (the host activity forwards this). */
    public void onForeground() {
    }

    /** The app went to the background (the host activity forwards this). */
    public void onBackground() {
    }

    /** Returns true when the fragment consumed Back. */
    public boolean onBackPressed() {
        return false;
    }

    public void showLoadDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(activity);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void jumpToActivity(Class<?> cls) {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), cls));
        }
    }

    /** Opens cls with the device as the Serializable extra "DEVICE_BEAN". */
    public void jumpToActivity(Class<?> cls, DeviceBean device) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), cls);
            intent.putExtra("DEVICE_BEAN", (Serializable) device);
            startActivity(intent);
        }
    }

    /** Opens a page over the host activity's content (see BaseActivity.jumpToPage). */
    public void jumpToPage(Fragment fragment) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).jumpToPage(fragment);
        }
    }

    @Override
    public void onDestroyView() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroyView();
    }
}
