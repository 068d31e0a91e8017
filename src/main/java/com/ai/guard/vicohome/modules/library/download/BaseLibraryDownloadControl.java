package com.ai.guard.vicohome.modules.library.download;

import android.text.TextUtils;

import com.belvovia.common.utils.FileUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.MD5Util;
import com.ai.addx.model.RecordBean;
import com.ai.addxbase.DirManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseLibraryDownloadControl {
    private static final String TAG = "BaseLibraryDownloadControl";
    /**
     * Optional; onTaskFinish does nothing while it is null.
     */
    DownloadResultListener downloadResultListener;

    public static final int TYPE_MP4 = 0;
    public static final int TYPE_M3U8 = 1;

    /**
     * Directory for all output files; null until init runs, and getFileLocalPath dereferences it.
     */
    File dirFile;

    /**
     * Set by listenerError; lets singleTaskCompleted end a run whose last task succeeded after an
     * earlier failure. Cleared by start and stopAndClear.
     */
    boolean hasError = false;
    //所有错误信息都保存到该字段传出去
    String errorMsgAll = "";

    // 下载任务列表
    volatile ArrayList<AddxBaseDownloadTask> taskList = new ArrayList<>();
    //进度计算
    DownloadPercentCal downloadPercentCal = new DownloadPercentCal();
    //中断下载
    boolean mIsStop = false;

    // 当前开始下载的位置
    int mCurrentPostion = -1;
    //这个任务队列是否开始下载的标识符
    private AtomicBoolean mIsStartDownlad = new AtomicBoolean(false);

    /**
     * the downloadStatus for record download task
     */
    public static class DownloadStatus {
        // 下载状态，0为没有下载
        public static final int DownloadNo = 0;
        // in Downloading
        public static final int Downloading = 1;
        // the task is downloaded
        public static final int Downloaded = 2;
        // the task is error
        public static final int DownloadError = 3;
    }

    /**
     * Must be called before crateTask or getFileLocalPath; AddxVideoNoUiDownloadControl calls it
     * from its constructor.
     */
    void init() {
        dirFile = DirManager.getInstance().getVideo();
    }

    /**
     * 根据sessionbean.getType()判断是否是m3u8格式还是mp4格式
     */
    public String getFileLocalPath(RecordBean sessionBean) {
        String fileAbsPath;

        // Type 0 keeps the part of the URL before '?', e.g. a/clip.mp4?sig=1 becomes a/clip.mp4
        // before getFileNameByUrl, so URLs differing only in query string map to one file. Any
        // other type hashes the whole URL, query included, and appends .mp4.
        if (sessionBean.getType() == TYPE_MP4) {
            LogUtils.e(TAG, "onClickShare====TYPE_MP4.n):");
            fileAbsPath = dirFile.getAbsolutePath() + File.separator + FileUtils
                    .getFileNameByUrl(sessionBean.getVideoUrl().split("[?]")[0]);

        } else {
            LogUtils.e(TAG, "onClickShare====TYPE_M3u8.n):");
            String fileName = MD5Util.md5(sessionBean.getVideoUrl()) + ".mp4";
            fileAbsPath = dirFile.getAbsolutePath() + File.separator + fileName;
        }
        return fileAbsPath;
    }

    /**
     * 添加下载任务，可以在当前下载队列基础上继续下载
     */
    public void addTasks(List<RecordBean> sessionBeans) {
        if (sessionBeans != null && !sessionBeans.isEmpty()) {
            int oldlistSize = taskList.size();
            for (RecordBean sessionBean : sessionBeans) {
                boolean isContains = false;
                // A record whose trace id already names a queued task is skipped, so passing the
                // same records twice adds them once.
                for (AddxBaseDownloadTask originTask : taskList) {
                    if (sessionBean.getTraceId().equals(originTask.getId())) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    AddxBaseDownloadTask task = crateTask(sessionBean);
                    // crateTask returns null for a null record or an empty video URL; such records
                    // are dropped after a log line.
                    if (task == null) {
                        continue;
                    }
                    taskList.add(task);
                    TaskHolder.getInstance().addTask(task);
                }
            }
            if (oldlistSize == 0) {
                start();
            }
        } else {
            LogUtils.d(TAG, "addTasks------add null records");
        }

    }


    /**
     * 重置下载列表并且开始下载
     */
    public void setTasks(List<RecordBean> sessionBeans) {
        if (sessionBeans != null && !sessionBeans.isEmpty()) {
            // The previous queue is cancelled and emptied first, so earlier records are discarded,
            // not merged; unlike addTasks there is no duplicate check within the new list.
            stopAndClear();
            for (RecordBean sessionBean : sessionBeans) {
                AddxBaseDownloadTask task = crateTask(sessionBean);
                if (task == null) {
                    continue;
                }
                taskList.add(task);
                TaskHolder.getInstance().addTask(task);
            }
            start();
        } else {
            LogUtils.d(TAG, "addTasks------add null records");
        }

    }


    public void addTask(RecordBean sessionBean) {

    }

    public void stopAndClear() {
        mIsStop = true;
        hasError = false;
        if (taskList != null && !taskList.isEmpty()) {
            //暂停并取消所有任务
            for (AddxBaseDownloadTask task : taskList) {
                // Each task is paused, then its id is passed to TaskHolder's cancelTaskById,
                // before both lists are emptied.
                task.pause();
                TaskHolder.getInstance().cancelTaskById(task.getId());
            }
        }
        taskList.clear();
        TaskHolder.getInstance().clear();
        errorMsgAll = "";
        mCurrentPostion = -1;
        // The started flag and the counters are reset so the next run's start report, percent and
        // completion checks begin from zero.
        mIsStartDownlad.getAndSet(false);
        //进度计算
        downloadPercentCal.reset();
    }

    public void removeTaskByTag(RecordBean tag) {
        // Goes through TaskHolder alone; the task stays in taskList, so it still counts toward the
        // total and is still listed by getDownloadRecords.
        TaskHolder.getInstance().cancelTaskById(tag.getTraceId());
    }

    /**
     * 正在下载的,待下载的任务列表
     */
    public List<RecordBean> getDownloadRecords() {
        // Every queued task's record in queue order, finished and failed ones included.
        List<RecordBean> records = new ArrayList<>();
        for (AddxBaseDownloadTask task : taskList) {
            records.add(task.mTag);
        }
        return records;
    }

    public void setDownloadResultListener(DownloadResultListener listener) {
        downloadResultListener = listener;
    }

    protected void start() {
        // Resets run state but keeps taskList, then starts only the first task; later tasks are
        // started one at a time from the success and error callbacks.
        downloadPercentCal.reset();
        mCurrentPostion = -1;
        mIsStartDownlad.getAndSet(false);
        hasError = false;
        mIsStop = false;
        //开始下载
        toDownloadNext();
    }

    void startDownloaded(AddxBaseDownloadTask task) {
        // The first call in a run flips the flag and reports listenerStarted; later calls do
        // nothing. A null task still flips the flag, so that run reports no start.
        if (!mIsStartDownlad.get()) {
            mIsStartDownlad.getAndSet(true);
            if (task == null) {
                return;
            }
            listenerStarted(task);
        }
    }

    /**
     * Success path. task is the library's BaseDownloadTask for MP4 downloads and the
     * AddxBaseDownloadTask itself for M3U8 ones; both are resolved to the queued task before hooks
     * fire.
     */
    void singleTaskCompleted(Object task, String localPath, RecordBean sessionBean) {
        //标记对应任务为下载完成
        if (!taskList.isEmpty()) {
            for (AddxBaseDownloadTask addxBaseDownloadTask : taskList) {
                // Matching by trace id works for either kind of callback argument.
                if (TextUtils.equals(addxBaseDownloadTask.getId(), sessionBean.getTraceId())) {
                    addxBaseDownloadTask.setDownloadStatus(DownloadStatus.Downloaded);
                    break;
                }
            }
        }
        //单个任务错误，或者完成都会导致进度++
        downloadPercentCal.incrementTsRetCount();
        //完成任务数+1
        downloadPercentCal.incrementTsFinishedCount();
        // The file's fraction is pinned to 1 under its path; for MP4 the library task's path is
        // used.
        if (task instanceof BaseDownloadTask) {
            downloadPercentCal.singleTaskCompleted(((BaseDownloadTask) task).getPath());
            startDownloaded(getAddxDownloadTask((BaseDownloadTask) task));
        } else {
            downloadPercentCal.singleTaskCompleted(((AddxBaseDownloadTask) task).getPath());
            startDownloaded((AddxBaseDownloadTask) task);
        }


        //所有任务结束
        if (downloadPercentCal.getTsFinishedCount() == taskList.size()) {
            if (task == null) {
                return;
            }
            if (task instanceof BaseDownloadTask) {
                listenerCompleted(getAddxDownloadTask((BaseDownloadTask) task));
            } else {
                listenerCompleted((AddxBaseDownloadTask) task);
            }
        } else {
            //新建下载任务
            if (downloadPercentCal.getTsRetCount() < taskList.size()) {
                toDownloadNext();
            } else if (hasError) {
                // the last task succeeded after earlier ones failed: the run is over
                onTaskFinish();
            }
        }
    }

    /**
     * Reached at most once per run, through startDownloaded.
     */
    abstract void listenerStarted(AddxBaseDownloadTask task);

    abstract void listenerCompleted(AddxBaseDownloadTask task);

    /**
     * processPercent is the overall percent across the queue from DownloadPercentCal, not this
     * task's own.
     */
    abstract void listenerProgress(AddxBaseDownloadTask task, int processPercent);

    /**
     * Both error callbacks bump the resolved counter before calling this, so a subclass can
     * compare getTsRetCount with the queue size to tell that the last outstanding task failed.
     * task must be non-null, since its tag is read.
     */
    void listenerError(AddxBaseDownloadTask task, Throwable e) {
        // Each failure appends "id=<traceId>,errorMsg=<message>" with no separator between
        // entries.
        RecordBean sessionBean = task.getTag();
        errorMsgAll += "id=" + sessionBean.getTraceId() + ",errorMsg=" + e.getMessage();
        LogUtils.e("taskError", task, task.getUrl(), e);
        hasError = true;
    }

    void onTaskFinish() {
        if (downloadResultListener != null) {
            // Failed count is queue size minus succeeded: five tasks with three successes report
            // (false, 3, 2, errors).
            downloadResultListener.onFinish(downloadPercentCal.getTsFinishedCount() == taskList.size(), downloadPercentCal
                    .getTsFinishedCount(), taskList.size() - downloadPercentCal
                    .getTsFinishedCount(), errorMsgAll);
        }
    }

    /**
     * 根据下载器的task，获取管理类的task
     *
     * @param task 下载器的task
     * @return 管理类的task
     */
    AddxBaseDownloadTask getAddxDownloadTask(BaseDownloadTask task) {
        // Matches by identity against each Mp4DownloadTask's wrapped library task; M3U8 tasks
        // never match, so null comes back for them and for library tasks not in the queue.
        for (AddxBaseDownloadTask task1 : taskList) {
            if (task1 instanceof Mp4DownloadTask) {
                if (((Mp4DownloadTask) task1).getInternalTask() == task) {
                    return task1;
                }
            }
        }
        return null;
    }

    void toDownloadNext() {
        // Starts at most one task per call by advancing the cursor; once the cursor sits on the
        // last index, calls do nothing.
        if (mIsStop) {
            return;
        }
        LogUtils.d(TAG, "toDownloadNext=====");
        int totalCount = taskList.size();
        if (taskList == null || totalCount <= 0) {
            return;
        }
        if (mCurrentPostion < totalCount - 1) {
            ++mCurrentPostion;
            AddxBaseDownloadTask addxBaseDownloadTask = taskList.get(mCurrentPostion);
            addxBaseDownloadTask.setDownloadStatus(DownloadStatus.Downloading);
            addxBaseDownloadTask.start();
        }


    }


    AddxBaseDownloadTask crateTask(RecordBean sessionBean) {
        // Returns null for a null record or one without a video URL; both callers skip null.
        if (sessionBean == null || TextUtils.isEmpty(sessionBean.getVideoUrl())) {
            LogUtils.e(TAG, "bean == null or bean.getVideoUrl is null");
            return null;
        }
        AddxBaseDownloadTask task = null;
        String localPath = getFileLocalPath(sessionBean);

        if (sessionBean.getType() == TYPE_MP4) {
            //初始化
            task = new Mp4DownloadTask(localPath, sessionBean, dirFile, new FileDownloadLargeFileListener() {

                @Override
                protected void completed(BaseDownloadTask task) {
                    LogUtils.d(TAG, "completed=====Mp4DownloadTask=====TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                    singleTaskCompleted(task, localPath, sessionBean);
                }

                @Override
                protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    LogUtils.d(TAG, "pending=======Mp4DownloadTask===TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                }

                @Override
                protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    LogUtils.d(TAG, "progress=====Mp4DownloadTask=====TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                    // A zero total would put a division by zero into the fraction, so such reports
                    // are skipped.
                    if (totalBytes == 0) {
                        return;
                    }
                    // Byte counts become this file's fraction, then an overall percent across
                    // taskList.size() files.
                    downloadPercentCal.calPercentAllTotal(taskList.size(), task.getPath(), soFarBytes, totalBytes);
                    LogUtils.d(TAG, "progress=====Mp4DownloadTask=====progress:" + downloadPercentCal.getProcessPercent());
                    if (task == null) {
                        return;
                    }
                    //监听的进度是所有文件下载比例之和占总文件数的百分比
                    listenerProgress(getAddxDownloadTask(task), downloadPercentCal.getProcessPercent());
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    LogUtils.d(TAG, "warn======Mp4DownloadTask====TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    LogUtils.d(TAG, "error======Mp4DownloadTask====TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                    // Counted as resolved before listenerError runs, which lets a subclass see
                    // that the last task has failed.
                    downloadPercentCal.incrementTsRetCount();
                    // Every failure is recorded and the queue moves on to the next task.
                    if (task == null) {
                        return;
                    }
                    listenerError(getAddxDownloadTask(task), e);
                    toDownloadNext();

                }

                @Override
                protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    LogUtils.d(TAG, "paused=====Mp4DownloadTask=====TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                }

                @Override
                protected void started(BaseDownloadTask task) {
                    super.started(task);
                    LogUtils.d(TAG, "started=====Mp4DownloadTask=====TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                    // The first task to begin in a run triggers listenerStarted; later ones are
                    // absorbed by the flag.
                    startDownloaded(getAddxDownloadTask(task));
                }

            });
        } else {
            //初始化
            task = new M3u8DownloadTask(localPath, dirFile, sessionBean, new AddxLibraryDownloadResultListener() {

                @Override
                public void started(AddxBaseDownloadTask task) {
                    LogUtils.d(TAG, "started=====M3u8DownloadTask=====TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                    startDownloaded(task);
                }

                @Override
                public void completed(AddxBaseDownloadTask task) {
                    LogUtils.d(TAG, "completed=====M3u8DownloadTask=====TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                    singleTaskCompleted(task, localPath, sessionBean);
                }

                @Override
                public void pending(AddxBaseDownloadTask task, long soFarBytes, long total) {
                    LogUtils.d(TAG, "pending=======M3u8DownloadTask===TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                }

                @Override
                public void progress(AddxBaseDownloadTask task, int processPercent) {
                    LogUtils.d(TAG, "progress=====M3u8DownloadTask=====TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                    // The task's own percent is passed with a total of 100, so it enters the map
                    // as a 0–1 fraction like the MP4 byte ratios.
                    downloadPercentCal.calPercentAllTotal(taskList.size(), task.getPath(), processPercent, 100);
                    if (task == null) {
                        return;
                    }
                    listenerProgress(task, downloadPercentCal.getProcessPercent());
                }

                @Override
                public void error(AddxBaseDownloadTask task, Throwable e) {
                    LogUtils.d(TAG, "error=====M3u8DownloadTask=====TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                    // Counts as resolved, not finished; the error is reported for every task that
                    // fails, not only for the last outstanding one.
                    downloadPercentCal.incrementTsRetCount();
                    // Every failure is recorded and the queue moves on to the next task.
                    if (task == null) {
                        return;
                    }
                    listenerError(task, e);
                    toDownloadNext();
                }

                @Override
                public void paused(AddxBaseDownloadTask task) {
                    LogUtils.d(TAG, "paused=======M3u8DownloadTask===TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                }

                @Override
                public void warn(AddxBaseDownloadTask task) {
                    LogUtils.d(TAG, "warn======M3u8DownloadTask====TsRetCount:" + downloadPercentCal
                            .getTsRetCount() + "===totalCount:" + taskList.size() + "===mFinishedCount:" + downloadPercentCal
                            .getTsFinishedCount());
                }

            });

        }
        return task;
    }

    public ArrayList<AddxBaseDownloadTask> getTaskList() {
        return taskList;
    }


    /**
     * Uses the counters only: an empty queue gives DownloadNo; once every task is resolved it
     * gives Downloaded if all succeeded, otherwise DownloadError even for a single failure; before
     * that, Downloading.
     */
    public int checkAllTaskStatus() {
        if (taskList == null || taskList.size() == 0) {
            return DownloadStatus.DownloadNo;
        }
        if (downloadPercentCal.getTsRetCount() == taskList.size()) {
            if (downloadPercentCal.getTsFinishedCount() == taskList.size()) {
                return DownloadStatus.Downloaded;
            } else {
                return DownloadStatus.DownloadError;
            }
        } else {
            return DownloadStatus.Downloading;
        }
    }

    /**
     * Pauses each task but keeps the list, cursor and counters unchanged.
     */
    public void pause() {
        if (taskList != null && !taskList.isEmpty()) {
            for (AddxBaseDownloadTask task : taskList) {
                task.pause();
            }
        }
    }
}
