/*
 * Keeps one process-wide progress popup for library downloads. show and reBeginNewDownload create
 * it lazily from the application context. relayoutDownloadWindow anchors it at the bottom of the
 * given activity and hands a ViewHolder for it to LibraryDownloadQueueController, which feeds
 * progress into it. downloadCompleted turns the popup into a finished state and schedules
 * mDownloadHideRunnable on the application handler to dismiss it after three seconds;
 * reBeginNewDownload cancels that pending hide. setmBottomHeight must run before a manager-mode
 * layout, or the popup is placed with a zero offset.
 */
package com.ai.guard.vicohome.modules.library.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.ScreenUtils;
import com.ai.addxbase.A4xContext;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.window.LibraryDownloadProgressPopupWindow;

public class LibraryDownloadHelper {
    private static volatile LibraryDownloadHelper mLibraryDownloadHelper = new LibraryDownloadHelper();
    public LibraryDownloadProgressPopupWindow mWindow;
    private volatile ViewHolder mWindowHolder;
    /**
     * Set true by downloadCompleted and false by reBeginNewDownload; the finish listener reads it
     * at click time, so a listener left from an earlier run does nothing once a new download has
     * begun.
     */
    public volatile boolean mDownloadCompleted;
    /**
     * True from reBeginNewDownload until the delayed hide runs; while set, show displays the popup
     * even when the queue reports every task done.
     */
    public volatile boolean mIsNeedShowDownloadWindows;


    private LibraryDownloadHelper() {
    }

    public static LibraryDownloadHelper getInstance() {
        return mLibraryDownloadHelper;
    }

    private int mBottomHeight = 0;
    /**
     * The activity's layout must contain bottom_container, and it must already be laid out for its
     * screen position to be meaningful.
     */
    public void setmBottomHeight(Activity activity) {
        View bottom = activity.findViewById(R.id.bottom_container);
        int[] location = new int[2];
        bottom.getLocationOnScreen(location);
        int screenHeight = ScreenUtils.getScreenHeight(activity);
        // Distance from the top of the bottom bar to the screen bottom, e.g. screen height 2000
        // with the bar's top at 1850 gives 150, used as the y offset so the popup sits just above
        // the bar.
        mBottomHeight = screenHeight-location[1];
    }

    public void downloadCompleted(Activity activity) {
        mDownloadCompleted = true;
        if (mWindow != null && activity != null) {
            final Context appContext = activity.getApplicationContext();
            mWindow.finish(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDownloadCompleted) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("vnd.android.cursor.dir/image");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                    }
                }
            });
            // Dismisses after 3000 ms; reBeginNewDownload removes this callback so a new download
            // is not hidden by an earlier completion.
            A4xContext.getInstance().getmApplicationHandler().postDelayed(mDownloadHideRunnable, 3000);
        }
    }

    public void relayoutDownloadWindow(Activity activity, boolean isManagerMode) {
        if (mWindow != null) {
            if (isManagerMode) {
                LogUtils.d("dd", "isManagerMode--------"+"isManagerMode:"+isManagerMode+"---mBottomHeight:"+mBottomHeight);
                // Dismissing first lets showAtLocation re-anchor the popup, since a PopupWindow
                // that is already showing ignores it.
                mWindow.dismiss();
                mWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, mBottomHeight);

            }else {
                LogUtils.d("dd", "isManagerMode--------"+"isManagerMode:"+isManagerMode);
                mWindow.dismiss();
                mWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            // A fresh holder on each layout, so the controller's weak reference always points at
            // the one bound last.
            mWindowHolder = new ViewHolder(mWindow);
            LibraryDownloadQueueController.getInstance().bindHolder(activity, mWindowHolder);
        }
    }

    public LibraryDownloadProgressPopupWindow reBeginNewDownload(Activity activity) {
        if (mWindow == null) {
            mWindow = new LibraryDownloadProgressPopupWindow(activity.getApplicationContext());
        }
        // Called at the start of a run: resets the completion state and forces the popup to stay
        // visible until the next delayed hide.
        mDownloadCompleted = false;
        mIsNeedShowDownloadWindows = true;
        A4xContext.getInstance().getmApplicationHandler().removeCallbacks(mDownloadHideRunnable);
        return mWindow;
    }

    public void reset() {
    }


    public void prepare() {
        if (mWindow!=null) {
            mWindow.prepare();
        }
    }

    public LibraryDownloadProgressPopupWindow show(Activity activity,boolean isManagerMode) {
        LogUtils.d("dd", "listenerProgress---------"+"LibraryDownloadProgressPopupWindow---show");
        if (mWindow == null) {
            mWindow = new LibraryDownloadProgressPopupWindow(activity.getApplicationContext());
        }
        LogUtils.d("dd", "listenerProgress---------"+"LibraryDownloadProgressPopupWindow----checkDownload:"+LibraryDownloadQueueController.getInstance().isAllTaskCompleted()+"----mIsNeedShowDownloadWindows:"+mIsNeedShowDownloadWindows);
        // With an empty task list isAllTaskCompleted returns true, so the popup then appears only
        // if mIsNeedShowDownloadWindows is set.
        if(!LibraryDownloadQueueController.getInstance().isAllTaskCompleted() || mIsNeedShowDownloadWindows){
            LogUtils.d("dd", "listenerProgress---------"+"LibraryDownloadProgressPopupWindow-ok");
            relayoutDownloadWindow(activity,isManagerMode);
        }
        return mWindow;
    }

    public void hide() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    public void unbindHolder(Activity activity) {
        LibraryDownloadQueueController.getInstance().unbindHolder(activity);
        // The controller holds the holder only weakly, so dropping this strong reference leaves it
        // free to be collected.
        mWindowHolder = null;
    }

    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    /**
     * Runs on the application handler; clearing the flag first means later show calls display the
     * popup only while tasks remain unfinished.
     */
    public Runnable mDownloadHideRunnable = new Runnable() {
        @Override
        public void run() {
            mIsNeedShowDownloadWindows = false;
            if (mWindow != null) {
                mWindow.dismiss();
            }
        }
    };
}
