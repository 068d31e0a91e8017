// Plays one library video (opened from a motion alert): the clip in a player row, its time and AI
// tags; it is marked read on opening. The bottom bar marks / unmarks it, downloads it to the phone
// (with the download popup), shares it, or deletes it (the camera's admin only); "question reply"
// opens the feedback screen. A video the cloud no longer keeps shows the expired note instead.
package com.ai.guard.vicohome.modules.library;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.RecordBean;
import com.ai.addx.model.request.DeleteRecordEntry;
import com.ai.addx.model.request.DeleteRecordResponse;
import com.ai.addx.model.request.SetMarkEntry;
import com.ai.addx.model.request.SetReadStatueEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.GlobalStaticVariableKt;
import com.ai.addxbase.TagInfo;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.permission.PermissionPageStep;
import com.ai.addxbase.util.AppUtils;
import com.ai.addxbase.util.TimeUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.list.adapter.RvPlayerAdapter;
import com.ai.guard.vicohome.list.holder.MediaPlayerHolder;
import com.ai.guard.vicohome.modules.library.download.AddxVideoNoUiDownloadControl;
import com.ai.guard.vicohome.modules.library.download.DownloadResultListener;
import com.ai.guard.vicohome.modules.library.download.LibraryDownloadHelper;
import com.ai.guard.vicohome.modules.library.download.LibraryDownloadQueueController;
import com.ai.guard.vicohome.utils.UriUtils;
import com.ai.guard.vicohome.weiget.dialog.ShareLoadingDialog;
import com.ai.guard.vicohome.weiget.view.WrapContentLinearLayoutManager;
import com.belvovia.common.steps.PageStep;
import com.belvovia.common.utils.SharePrefsUtils;
import com.belvovia.common.utils.ShareUtils;
import com.blankj.rxbus.RxBus;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles every bottom-bar click itself in onClick; initView registers it on each button.
 */
public class LibraryActivity extends BaseToolBarActivity implements View.OnClickListener {
    /**
     * Key of the record extra; doBeforeSetContentView reads it back as a Serializable.
     */
    public static final String EXTRA_RECORD = "RECORD_BEAN";

    /**
     * The one record shown; its read and marked fields change locally only after the server
     * accepts a change.
     */
    private RecordBean mRecord;
    private RecyclerView mPlayerList;
    /**
     * Made on the first share and reused by later ones; onDestroy stops and clears it.
     */
    private AddxVideoNoUiDownloadControl mShareTask;

    public static Intent buildPlayerIntent(Context context, RecordBean record) {
        Intent intent = new Intent(context, LibraryActivity.class);
        intent.putExtra(EXTRA_RECORD, record);
        return intent;
    }

    @Override
    protected void doBeforeSetContentView(Bundle savedInstanceState) {
        super.doBeforeSetContentView(savedInstanceState);
        // Read here so getToolBarTitle and initView both find it; both handle a null record.
        mRecord = (RecordBean) getIntent().getSerializableExtra(EXTRA_RECORD);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected String getToolBarTitle() {
        return mRecord != null ? mRecord.getDeviceName() : "";
    }

    @Override
    protected void initView() {
        super.initView();
        // Without a record the screen closes at once, so no later step reads a null record.
        if (mRecord == null) {
            finish();
            return;
        }
        // The timestamp is in seconds; times 1000L gives milliseconds in long arithmetic. Zero
        // shows an empty time.
        String time = mRecord.getTimestamp() == 0 ? ""
                : TimeUtils.formatYearSecondMinuteFriendly(mRecord.getTimestamp() * 1000L);
        myToolBar.setSubText(time);
        ((TextView) findViewById(R.id.tv_record_time)).setText(time);
        ((TextView) findViewById(R.id.tv_tags)).setText(tagText());
        findViewById(R.id.tv_permission).setVisibility(View.GONE);
        findViewById(R.id.over_day_view).setOnClickListener(this);

        mPlayerList = findViewById(R.id.rv_player);
        mPlayerList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // singletonList is fixed-size, so it is copied into an ArrayList before the adapter gets
        // it.
        RvPlayerAdapter adapter = new RvPlayerAdapter(new ArrayList<>(Collections.singletonList(mRecord)));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Only the row's exit button acts, and it closes the screen.
                if (view.getId() == R.id.iv_exit) {
                    finish();
                }
            }
        });
        mPlayerList.setAdapter(adapter);

        // An empty video URL means the cloud no longer keeps the clip: the player list is hidden
        // and the expired view, whose tap closes the screen, is shown.
        boolean expired = TextUtils.isEmpty(mRecord.getVideoUrl());
        findViewById(R.id.video_over_day).setVisibility(expired ? View.VISIBLE : View.GONE);
        mPlayerList.setVisibility(expired ? View.GONE : View.VISIBLE);
        if (!expired) {
            // Posted so it runs after the list's next layout; before layout
            // findViewHolderForAdapterPosition returns null. If the holder is still not a
            // MediaPlayerHolder, playback is not started.
            mPlayerList.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder holder = mPlayerList.findViewHolderForAdapterPosition(0);
                    if (holder instanceof MediaPlayerHolder) {
                        ((MediaPlayerHolder) holder).videoPlayer.startPlayLogic();
                    }
                }
            });
        }

        updateMarkText();
        findViewById(R.id.tv_mark).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_download).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.question_reply).setOnClickListener(this);
        // Called on every opening; markRead itself skips records that are already read.
        markRead();
    }

    private String tagText() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(mRecord.getTags())) {
            // Example: tags "a, b" where only b has TagInfo give b's name alone; unknown tags are
            // skipped, names are joined by single spaces, and an empty tag string gives empty
            // text.
            for (String tag : mRecord.getTags().split(",")) {
                TagInfo info = GlobalStaticVariableKt.getTagInfos().get(tag.trim());
                if (info != null) {
                    if (text.length() > 0) {
                        text.append(' ');
                    }
                    text.append(getString(info.getName()));
                }
            }
        }
        return text.toString();
    }

    private void updateMarkText() {
        ((TextView) findViewById(R.id.tv_mark)).setText(mRecord.getMarked() == 1 ? R.string.library_unmark : R.string.library_mark);
    }

    private void markRead() {
        // missing 0 is taken as read, so no request is sent.
        if (mRecord.getMissing() == 0) {
            return;
        }
        SetReadStatueEntry entry = new SetReadStatueEntry();
        entry.setTraceIds(mRecord.getTraceId());
        entry.setMissing(0);
        ApiClient.getInstance().setReadStatue(entry, new HttpSubscriber<BaseResponse>() {
            @Override
            public void doOnNext(BaseResponse response) {
                // The local field follows the server only on success; a failure changes nothing
                // and shows nothing.
                if (response.getResult() >= 0) {
                    mRecord.setMissing(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Download and share first go through the storage permission step, which runs them only if
        // it does not fail.
        int id = v.getId();
        if (id == R.id.tv_mark) {
            toggleMark();
        } else if (id == R.id.tv_delete) {
            delete();
        } else if (id == R.id.tv_download) {
            checkPermissions(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            });
        } else if (id == R.id.tv_share) {
            checkPermissions(new Runnable() {
                @Override
                public void run() {
                    share();
                }
            });
        } else if (id == R.id.question_reply) {
            // The feedback screen gets the trace id, the image URL and the same tag text shown
            // here.
            LibraryFeedBackActivity.Companion.start(this, mRecord.getTraceId(), mRecord.getImageUrl(), tagText());
        } else if (id == R.id.over_day_view) {
            finish();
        }
    }

    private void toggleMark() {
        // The target value is computed up front: 1 becomes 0, anything else becomes 1.
        final int marked = mRecord.getMarked() == 1 ? 0 : 1;
        SetMarkEntry entry = new SetMarkEntry();
        entry.setTraceIds(mRecord.getTraceId());
        entry.setMarked(marked);
        ApiClient.getInstance().setMarkStatue(entry, new HttpSubscriber<BaseResponse>() {
            @Override
            public void doOnNext(BaseResponse response) {
                if (response.getResult() < 0) {
                    ToastUtils.showShort(R.string.marked_fail);
                    return;
                }
                // Applied only after the server accepts it, so the label follows the server's
                // state.
                mRecord.setMarked(marked);
                updateMarkText();
                ToastUtils.showShort(marked == 1 ? R.string.marked_success : R.string.marked_cancle);
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                // Network errors show the same failure toast as a negative result.
                ToastUtils.showShort(R.string.marked_fail);
            }
        });
    }

    private void delete() {
        // Only the camera's admin, whose id matches the signed-in user, may delete; anyone else
        // gets a toast and no dialog.
        if (mRecord.getAdminId() != AccountManager.getInstance().getUserId()) {
            ToastUtils.showShort(R.string.toast_del_one_is_guest);
            return;
        }
        CommonCornerDialog dialog = new CommonCornerDialog(this);
        dialog.setLeftText(R.string.cancel)
                .setRightText(R.string.delete)
                .setTitleText(R.string.dialog_title_del_one)
                .setMessage(R.string.delete_one_dialog_message);
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteRecordEntry entry = new DeleteRecordEntry();
                entry.setTraceIdList(Collections.singletonList(mRecord.getTraceId()));
                showLoadingDialog();
                // The loading dialog is dismissed on both the result path and the error path.
                ApiClient.getInstance().deleteRecord(entry, new HttpSubscriber<DeleteRecordResponse>() {
                    @Override
                    public void doOnNext(DeleteRecordResponse response) {
                        dismissLoadingDialog();
                        if (response.getResult() < 0) {
                            ToastUtils.showShort(R.string.other_error_with_code);
                            return;
                        }
                        ToastUtils.showShort(R.string.delete_success);
                        // The deleted record goes out under REFRESH_LIBRARY before the screen
                        // closes; a negative result keeps the screen open.
                        RxBus.getDefault().post(mRecord, "REFRESH_LIBRARY");
                        finish();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        dismissLoadingDialog();
                    }
                });
            }
        });
        dialog.show();
    }

    private void download() {
        LibraryDownloadHelper helper = LibraryDownloadHelper.getInstance();
        // Resets and prepares the shared download helper and lays out its popup on this screen
        // before any task is queued.
        helper.reBeginNewDownload(this);
        helper.prepare();
        helper.relayoutDownloadWindow(this, false);
        LibraryDownloadQueueController controller = LibraryDownloadQueueController.getInstance();
        // On completion the helper is told, whatever the counts of succeeded and failed downloads.
        controller.setDownloadResultListener(new DownloadResultListener() {
            @Override
            public void onFinish(boolean isAllSucceed, int succeedNum, int failedNum, String errorMsg) {
                LibraryDownloadHelper.getInstance().downloadCompleted(LibraryActivity.this);
            }
        });
        // The list passed holds the controller's current records followed by this record.
        List<RecordBean> tasks = new ArrayList<>(controller.getDownloadRecords());
        tasks.add(mRecord);
        controller.addTasks(tasks);
    }

    private void share() {
        final ShareLoadingDialog dialog = new ShareLoadingDialog(this);
        dialog.setLoadingContent(R.string.sharing);
        // Outside touches do not close the sharing dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (mShareTask == null) {
            mShareTask = new AddxVideoNoUiDownloadControl();
        }
        // Cancelling the dialog, for example with back, pauses the share download.
        dialog.setOnCancelListener(d -> mShareTask.pause());
        mShareTask.setDownloadResultListener(new DownloadResultListener() {
            @Override
            public void onFinish(boolean isAllSucceed, int succeedNum, int failedNum, String errorMsg) {
                dialog.dismiss();
                // Any failed file ends with a toast and no share.
                if (!isAllSucceed) {
                    ToastUtils.showShort(R.string.share_error);
                    return;
                }
                ArrayList<Uri> uris = new ArrayList<>();
                // The local path comes from the task for this record and is turned into a Uri for
                // the system share sheet.
                uris.add(UriUtils.file2Uri(new File(mShareTask.getFileLocalPath(mRecord))));
                ShareUtils.getInstance().videosBySystem(LibraryActivity.this, uris);
            }
        });
        // Gives the task this record alone, after the listener is in place.
        mShareTask.setTasks(Collections.singletonList(mRecord));
    }

    private void checkPermissions(final Runnable then) {
        // Asks for storage read and write with rationale, settings and title messages naming the
        // app, keeps its state in the "addx" preferences and skips the first rationale.
        new PermissionPageStep(this)
                .setRequestedPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                .setRationaleMessage(R.string.photos_permission_tips, AppUtils.getAppName())
                .setSettingsMessage(R.string.photos_permission_tips, AppUtils.getAppName())
                .setTitleMessage(R.string.android_photos_permission, AppUtils.getAppName())
                .setSharePrefsUtils(new SharePrefsUtils(this, "addx"))
                .skipFirstRationale()
                .execute(new PageStep.StepResultCallback() {
                    @Override
                    public void onStepResult(PageStep step, PageStep.PageStepResult result) {
                        // Any result other than Failed runs the action, unless the screen is
                        // already closing.
                        if (result != PageStep.PageStepResult.Failed && !isFinishing()) {
                            then.run();
                        }
                    }
                });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows the shared download popup on this screen once it has a window; onDestroy unbinds
        // it again.
        LibraryDownloadHelper.getInstance().show(this, false);
    }

    @Override
    public void onBackPressed() {
        // A player in full screen leaves full screen first; only a second back closes the screen.
        if (GSYVideoManager.isFullState(this)) {
            GSYVideoManager.backFromWindowFull(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the screen leaves the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops and clears any share download, detaches the download popup from this screen and
        // releases all players, before the base teardown.
        if (mShareTask != null) {
            mShareTask.stopAndClear();
        }
        LibraryDownloadHelper.getInstance().unbindHolder(this);
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
