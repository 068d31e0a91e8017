package com.ai.guard.vicohome.modules.mine.about;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ai.addx.model.response.GetLastAppResponse;
import com.ai.addxbase.DirManager;
import com.ai.addxbase.cache.CacheDoubleUtils;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxbase.util.AppUrlManager;
import com.ai.addxbase.util.BuildEnvUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.mine.account.AppConfigViewModel;
import com.ai.guard.vicohome.weiget.dialog.AppUpdateDialog;
import com.belvovia.common.utils.FileUtils;
import com.belvovia.common.utils.SizeUnit;

import java.io.File;
import java.util.Calendar;

/**
 * About the app: version (and the build environment when it is not production), a check for a newer version
 * (which offers the update), the size of the cached files and clearing them, the privacy policy and the terms
 * of use.
 */
public class AboutActivity extends BaseToolBarActivity {

    /**
     * Supplies upgradeLiveData and checkAppNewVersion; ViewModelProvider scopes it to this
     * activity, so it survives configuration changes.
     */
    private AppConfigViewModel mViewModel;
    private TextView tvCacheSize;
    private View pbLoading;
    private View ivRedPointer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.about_app);
    }

    @Override
    protected void initView() {
        super.initView();
        mViewModel = new ViewModelProvider(this).get(AppConfigViewModel.class);
        tvCacheSize = findViewById(R.id.tv_cache_size);
        pbLoading = findViewById(R.id.pb_loading);
        ivRedPointer = findViewById(R.id.iv_red_pointer);
        TextView tvVersion = findViewById(R.id.tv_app_version_name);
        tvVersion.setText(getString(R.string.version_name, com.blankj.utilcode.util.AppUtils.getAppVersionName()));
        TextView tvEnv = findViewById(R.id.tv_app_env);
        String env = BuildEnvUtils.getInstance().getEnv();
        tvEnv.setText(env);
        // The environment label shows only outside production; its text is set either way.
        tvEnv.setVisibility(BuildEnvUtils.getInstance().isProdEnv() ? View.GONE : View.VISIBLE);
        TextView tvCopyright = findViewById(R.id.tv_copyright);
        tvCopyright.setText(getString(R.string.copyright, Calendar.getInstance().get(Calendar.YEAR),
                com.blankj.utilcode.util.AppUtils.getAppName()));
        // The spinner starts hidden; only the LOADING state of a check shows it.
        pbLoading.setVisibility(View.GONE);
        showRedPoint();
        showCacheSize();

        // Each posted pair is (state, response); the spinner follows LOADING and hides on every
        // other state, including SUCCESS and both error states.
        mViewModel.upgradeLiveData.observe(this, pair -> {
            pbLoading.setVisibility(pair.first == RxViewModel.State.LOADING ? View.VISIBLE : View.GONE);
            if (pair.first == RxViewModel.State.SUCCESS) {
                // A null response, or a response with no data, counts as already up to date and
                // falls through to the toast.
                GetLastAppResponse.DataBean data = pair.second == null ? null : pair.second.getData();
                // The red point is read from the cache again on each success, picking up any
                // version stored there since the screen opened.
                showRedPoint();
                // The update is offered only when the server's apkId is strictly greater than the
                // installed version code: installed 120 with apkId 120 gives the latest-version
                // toast, while apkId 121 gives the dialog.
                if (data != null && com.ai.guard.vicohome.utils.AppUtils.getAppVersionCode() < data.getApkId()) {
                    AppUpdateDialog.showAppUpdateDialog(this, data, null);
                } else {
                    ToastUtils.showShort(R.string.latest_version);
                }
            } else if (pair.first == RxViewModel.State.ERROR || pair.first == RxViewModel.State.NET_ERROR) {
                ToastUtils.showShort(R.string.request_timeout_and_try);
            }
        });
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        findViewById(R.id.rl_check_update).setOnClickListener(v -> mViewModel.checkAppNewVersion());
        findViewById(R.id.rl_clear_cache).setOnClickListener(v -> {
            // Clears the picture cache that DirManager keeps, then the contents of both cache
            // directories; the directories themselves stay.
            DirManager.getInstance().removeCachePics();
            deleteContents(getCacheDir());
            // getExternalCacheDir returns null when shared storage is unavailable, and
            // deleteContents cannot take null.
            if (getExternalCacheDir() != null) {
                deleteContents(getExternalCacheDir());
            }
            // The size shown afterwards is measured from disk again, so a file that could not be
            // deleted still counts.
            showCacheSize();
            ToastUtils.showShort(R.string.cache_cleared);
        });
        findViewById(R.id.rl_privacy).setOnClickListener(v ->
                WebViewActivity.start(this, AppUrlManager.getInstance().getPrivacyPolicy(), getString(R.string.privacy_policy)));
        findViewById(R.id.rl_term_of_us).setOnClickListener(v ->
                WebViewActivity.start(this, AppUrlManager.getInstance().getTermsOfUse(), getString(R.string.user_agreement)));
    }

    /** The red point marks a newer version known from the last check. */
    private void showRedPoint() {
        // Anything other than a DataBean under this key, including nothing at all, hides the
        // point.
        Object cached = CacheDoubleUtils.getInstance(true).getSerializable("CACHE_APP_LAST_VERSION");
        boolean newer = cached instanceof GetLastAppResponse.DataBean
                && ((GetLastAppResponse.DataBean) cached).getApkId() > com.ai.guard.vicohome.utils.AppUtils.getAppVersionCode();
        ivRedPointer.setVisibility(newer ? View.VISIBLE : View.GONE);
    }

    private void showCacheSize() {
        // sizeOf counts a null external cache directory as 0 bytes.
        long bytes = sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
        // The byte count is converted to megabytes by FileUtils.parseSize and shown with an M
        // suffix.
        tvCacheSize.setText(FileUtils.parseSize(bytes, SizeUnit.MB, 1) + "M");
    }

    /**
     * Recursively sums file lengths: a missing file counts 0, a file counts its length, and a
     * directory counts the sum of its children.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error; such a directory then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything under dir depth first, so each subdirectory is emptied before File.delete
     * is tried on it, because delete fails on a non-empty directory; dir itself is kept.
     */
    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // The result of delete is ignored; a file that cannot be removed is simply left in
            // place.
            child.delete();
        }
    }
}
