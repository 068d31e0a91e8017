/*
 * Singleton controller, built on BaseLibraryDownloadControl, that receives download task callbacks
 * and forwards per-task progress to the popup holder bound through bindHolder. Progress goes out
 * as the task's 1-based position in taskList, the task count and a percent. Each finished file is
 * copied into the device album on a pool thread. When downloadPercentCal's count reaches the size
 * of taskList, the run ends with a success or failure toast. The holder is held weakly, and the
 * progress listeners return early when none has been bound.
 */
package com.ai.guard.vicohome.modules.library.download;

import android.app.Activity;

import com.belvovia.common.utils.AddxThreadPools;
import com.belvovia.common.utils.FileUtils;
import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.RecordBean;
import com.ai.addxbase.A4xContext;
import com.ai.addxbase.util.ToastUtils;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class LibraryDownloadQueueController extends BaseLibraryDownloadControl{
    private static final String TAG="LibraryDownloadQueueController";
    private static volatile LibraryDownloadQueueController mLibraryDownloadQueueController=new LibraryDownloadQueueController();
    /**
     * Weak so this singleton never keeps the popup holder alive; get() may return null after
     * collection, which each callback checks.
     */
    volatile WeakReference<ViewHolder> mCurrentHolder;
    /**
     * Percent of the task currently downloading; reset to 0 when a task starts or completes.
     */
    volatile int mCurrentProcess=0;

    private LibraryDownloadQueueController() {
        init();
    }

    public static LibraryDownloadQueueController getInstance() {
        return mLibraryDownloadQueueController;
    }


    @Override
    public void addTask(RecordBean bean) {
        super.addTask(bean);
    }

    @Override
    public void addTasks(List<RecordBean> beans) {
        // no holder is bound until the download window has been laid out
        ViewHolder holder = mCurrentHolder == null ? null : mCurrentHolder.get();
        if(holder!=null){
            // Turns progress display back on before the new tasks are queued.
            holder.window.setShowProgress(true);
        }
        super.addTasks(beans);
        if(!taskList.isEmpty()) {
            for(AddxBaseDownloadTask task :taskList){
                task.getDownloadStatus();
            }
        }else {
            LogUtils.d(TAG,"taskList isEmpty---- ");
            ToastUtils.showShort("taskList isEmpty");

        }
    }

    @Override
    void singleTaskCompleted(Object recordsCount, String localPath,final RecordBean bean) {
        LogUtils.d(TAG,"=====SingleTaskCompleted===recordsCount:"+ recordsCount);
        // The copy into the album runs off the calling thread; the record timestamp is in seconds
        // and is scaled to milliseconds, e.g. 1000 becomes 1000000.
        AddxThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.syncVideoToAlbum(MyApp.getInstance(), localPath, bean.getTimestamp()*1000L);
            }
        });

        super.singleTaskCompleted(recordsCount, localPath,bean);

    }

    @Override
    void listenerCompleted(AddxBaseDownloadTask task) {
        // The do-while(false) only groups the steps; the return inside exits the whole method.
        do {
            if(mCurrentHolder==null){
                return;
            }
            mCurrentProcess =0;
            ViewHolder holder = mCurrentHolder.get();
            if(holder!=null){
                // E.g. the second of five tasks finishing gives updateProgress(2, 5, 100).
                holder.window.updateProgress(taskList.indexOf(task)+1, taskList.size(),100);
            }

            // Once the count from downloadPercentCal equals the number of tasks, onTaskFinish is
            // posted 500 ms later on the application handler rather than called directly.
            if(downloadPercentCal.getTsRetCount()==taskList.size()) {
                A4xContext.getInstance().getmApplicationHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTaskFinish();
                    }
                },500);
            }
            // Runs after every completed task, not only the last one.
            stopAndClear();
        }while (false);
    }

    @Override
    void listenerError(AddxBaseDownloadTask task, Throwable e) {
        super.listenerError(task, e);
        do {
            if(mCurrentHolder==null){
                return;
            }
            // Unlike the completion path, the error path calls onTaskFinish at once, with no
            // delay.
            if(downloadPercentCal.getTsRetCount()==taskList.size()){
                onTaskFinish();
            }
        }while (false);
    }
    @Override
    void listenerStarted(AddxBaseDownloadTask task) {
        do {
            if(mCurrentHolder==null){
                return;
            }
            mCurrentProcess=0;
            ViewHolder holder = mCurrentHolder.get();
            if(holder!=null){
                holder.window.updateProgress(taskList.indexOf(task)+1,taskList.size(),mCurrentProcess);
            }
        }while (false);
    }

    @Override
    void listenerProgress(AddxBaseDownloadTask task, int progress) {
        LogUtils.d("dd", "listenerProgress---------");
        do {
            if(mCurrentHolder==null){
                return;
            }
            LogUtils.d("dd", "listenerProgress---------"+"1111");
            mCurrentProcess=progress;
            ViewHolder holder = mCurrentHolder.get();
            if(holder!=null){
                holder.window.updateProgress(taskList.indexOf(task)+1,taskList.size(),mCurrentProcess);
            }
        }while (false);
    }

    @Override
    void onTaskFinish() {
        super.onTaskFinish();
        // hasError is kept by the base class; it picks which toast ends the run.
        if(hasError){
            ToastUtils.showShort(R.string.download_faild_and_try);
            // a run that ended with errors is cleared here (a successful one already was), so the
            // next addTasks starts a new run
            stopAndClear();
        }else {
            ToastUtils.showShort(R.string.record_success);
        }
    }


    /**
     * The activity is not used; the new holder replaces any earlier one.
     */
    public void bindHolder(Activity activity,ViewHolder holder) {
        mCurrentHolder=new WeakReference<ViewHolder>(holder);
    }
    public void unbindHolder(Activity activity) {
    }


    /**
     * True only if every task reports status 2, and also true for an empty list, which show treats
     * as having nothing left to display.
     */
    public boolean isAllTaskCompleted() {
        for (AddxBaseDownloadTask task : taskList) {
            int downloadStatus = task.getDownloadStatus();
            if(downloadStatus!= 2){
                return false;
            }
        }
        return true;
    }

}
