/*
 * Shows an app update prompt with release notes, version and size, then either sends the user to
 * an app store or downloads the package itself and hands it to an installer. The static
 * showAppUpdateDialog builds the texts from a response bean, marks the update as forced when the
 * installed version code is below the minimum supported one, and shows the dialog. Tapping update
 * either opens the store or hides both buttons and starts a FileDownloader task whose listener
 * drives the progress bar and text. The task is kept in a field so a tap on the progress bar can
 * restart it after an error, and dismissal pauses it. A forced update hides the later button,
 * blocks outside-touch cancel and makes back exit the app.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.FileUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SizeUnit;
import com.ai.addx.model.response.GetLastAppResponse;
import com.ai.addxbase.DirManager;
import com.ai.addxbase.util.ToastUtils;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.utils.NodeUtils;
import com.ai.guard.vicohome.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.List;

public class AppUpdateDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private TextView tvDescription;
    private TextView tvVsersionName;
    private TextView tvSize;
    private String url;
    private View btnUpdate;
    private View btnLater;
    private ProgressBar pbUpdate;
    private TextView tvProgress;
    /**
     * When true the user cannot postpone: later is hidden, outside touches do not cancel, and back
     * exits the app.
     */
    private boolean isForceUpdate;
    /**
     * Current download; null until the first download starts and replaced on each new start.
     */
    private BaseDownloadTask task;
    private boolean toPlaystore;

    public AppUpdateDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_app_update;
    }

    @Override
    public void initView() {
        tvDescription = (TextView) findViewById(R.id.tv_fireware_description);
        tvSize = (TextView) findViewById(R.id.tv_fireware_size);
        tvVsersionName = (TextView) findViewById(R.id.tv_fireware_version_name);
        btnUpdate = findViewById(R.id.btn_update);
        btnLater = findViewById(R.id.btn_later);
        pbUpdate = (ProgressBar) findViewById(R.id.pb_update);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        // Progress values are whole percentages from 0 to 100, as computed in the download
        // listener.
        pbUpdate.setMax(100);
    }

    /**
     * Uses the views found in initView. For example, isForceUpdate true gives a GONE later button
     * and setCanceledOnTouchOutside(false).
     */
    public void setDialog(boolean toPlaystore, String url, String versionName, String size, String description, boolean isForceUpdate) {
        this.url = url;
        this.isForceUpdate = isForceUpdate;
        this.toPlaystore = toPlaystore;
        tvDescription.setText(description);
        tvVsersionName.setText(versionName);
        tvSize.setText(size);
        if (isForceUpdate) {
            btnLater.setVisibility(View.GONE);
        } else {
            btnLater.setVisibility(View.VISIBLE);
        }
        setCanceledOnTouchOutside(!isForceUpdate);
    }

    /**
     * Replaces the listener set in initListener, so after this call onClick no longer handles the
     * update button.
     */
    public void setOnUpdateClickListener(View.OnClickListener onUpdateClickListener) {
        btnUpdate.setOnClickListener(onUpdateClickListener);
    }

    @Override
    public void initListener() {
        btnLater.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        pbUpdate.setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_later) {
            cancel();
        } else if (id == R.id.btn_update) {
            if (toPlaystore) {
                toPlayStore();
            } else {
                // Hiding both buttons stops a second download start and any postponing while the
                // file is loading.
                btnUpdate.setVisibility(View.GONE);
                btnLater.setVisibility(View.GONE);
                tvProgress.setText(getProgressText(0));
                startDownload();
            }
        } else if (id == R.id.pb_update) {
            onclickProgressBar();
        }
    }

    private void toPlayStore() {
        if (NodeUtils.isChinaNode(getContext())) {
            AppUtils.openYingYongBao(getContext());
        } else {
            AppUtils.openGooglePlay(getContext());
        }
    }

    /**
     * Only a failed task is restarted; reuse resets it so start can run it again. A completed
     * task, or any other status, is left alone.
     */
    private void onclickProgressBar() {
        if (task == null) {
            return;
        }
        byte status = task.getStatus();
        if (status == FileDownloadStatus.completed) {
            return;
        } else if (status == FileDownloadStatus.error) {
            pbUpdate.setProgress(0);
            tvProgress.setText(getProgressText(0));
            task.reuse();
            task.start();
        }
    }

    /**
     * Back-key cancel and outside-touch cancel are always switched together, so a running download
     * cannot be cancelled by either.
     */
    private void setEnaabledDialog(boolean enaabled) {
        setCanceledOnTouchOutside(enaabled);
        setCancelable(enaabled);
    }

    private void startDownload() {
        // Target is the internal cache directory plus the file name taken from the URL.
        String fileDir = DirManager.getInstance().getInternalCachePath(true) + FileUtils.getFileNameByUrl(url);
        setEnaabledDialog(false);
        // Clears the earlier task's stored state and target file, so the new task starts from
        // zero.
        if (task != null) {
            FileDownloader.getImpl().clear(task.getId(), task.getTargetFilePath());
        }
        task = FileDownloader.getImpl().create(url)
                .setPath(fileDir)
                .setAutoRetryTimes(2);
        task.setListener(new FileDownloadLargeFileListener() {
            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                setEnaabledDialog(false);
                // A total of 0 means the size is not known yet; returning here avoids dividing by
                // zero.
                if (totalBytes == 0) {
                    return;
                }
                // The multiplication by 100L is done in long arithmetic before the division, e.g.
                // 3,500,000 of 7,000,000 bytes gives 50.
                int progress = (int) ((100l * soFarBytes) / totalBytes);
                onProgressUpdate(progress);
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                if (totalBytes == 0) {
                    return;
                }
                int progress = (int) ((100l * soFarBytes) / totalBytes);
                onProgressUpdate(progress);
                LogUtils.d("progress", "" + progress);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                pbUpdate.setProgress(100);
                tvProgress.setText(getProgressText(100));
                dismiss();
                // The last argument is 7 for a forced update and 8 otherwise.
                AppUtils.installApp(Utils.getTopActivity(), task.getPath(), isForceUpdate ? 7 : 8);
            }

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                tvProgress.setText(R.string.next);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                ToastUtils.showShort(R.string.download_faild_and_try);
                tvProgress.setText(R.string.please_retry);
                // Lets the user leave the dialog again once the download has failed.
                setEnaabledDialog(true);
                // Clearing the partial data means a retry from the progress bar downloads from the
                // start.
                FileDownloader.getImpl().clear(task.getId(), task.getTargetFilePath());
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        }).start();
    }

    /**
     * Negative values are clamped to 0 before they reach the bar and the text.
     */
    private void onProgressUpdate(int progress) {
        if (progress <= 0) {
            progress = 0;
        }
        pbUpdate.setProgress(progress);
        tvProgress.setText(getProgressText(progress));
    }

    private String getProgressText(int progress) {
        // The percentage is formatted into the R.string.download text.
        return getContext().getString(R.string.download, progress);
    }

    @Override
    public void onBackPressed() {
        if (!isForceUpdate) {
            super.onBackPressed();
        } else {
            AppUtils.exitApp();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (task != null) {
            // Pausing stops the download once the dialog closes; a restart needs a new
            // startDownload call.
            task.pause();
        }
    }

    public static void showAppUpdateDialog(Context context, GetLastAppResponse.DataBean dataBean, DialogInterface.OnCancelListener cancelListener) {
        boolean shouldJumpToPlaystore = dataBean.shouldJumpToPlaystore;
        String code = dataBean.getApkUrl();
        String name = dataBean.getApkName();
        // The byte count is converted by FileUtils.parseSize to MB with a precision argument of 1,
        // and "M" is appended.
        String size = FileUtils.parseSize(dataBean.getApkSize(), SizeUnit.MB, 1) + "M";
        int minSupport = dataBean.getMinSupport();
        List<String> releaseNote = dataBean.getReleaseNote();
        StringBuilder sb = new StringBuilder();
        if (releaseNote != null) {
            for (int i = 0; i < releaseNote.size(); i++) {
                // Numbers the notes, e.g. ["Fix", "New"] becomes "1. Fix\n2. New\n"; a null list
                // yields an empty string.
                sb.append(i + 1).append(". ").append(releaseNote.get(i)).append("\n");
            }
        }
        showAppUpdateDialog(context, shouldJumpToPlaystore, code, name, size, sb.toString(), minSupport, cancelListener);
    }

    public static void showAppUpdateDialog(Context context, boolean toPlaystore, String code, String name, String size, String releaseNote, int minSupport, DialogInterface.OnCancelListener cancelListener) {
        AppUpdateDialog updateDialog = new AppUpdateDialog(context);
        // Forced when the installed version code is below minSupport, e.g. 120 < 125 forces the
        // update.
        updateDialog.setDialog(toPlaystore, code, name, size, releaseNote, AppUtils.getAppVersionCode() < minSupport);
        if (cancelListener != null) {
            // The listener runs on cancel(), which the later button calls.
            updateDialog.setOnCancelListener(cancelListener);
        }
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }
}
