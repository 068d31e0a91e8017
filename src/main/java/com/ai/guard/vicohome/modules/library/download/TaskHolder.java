// Registry of the download tasks that have been queued, by the trace id of their record, so that a
// task can be cancelled by id from any of the download queues.
package com.ai.guard.vicohome.modules.library.download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskHolder {
    private static final TaskHolder sInstance = new TaskHolder();
    private final List<AddxBaseDownloadTask> mTasks = new ArrayList<>();

    private TaskHolder() {
    }

    public static TaskHolder getInstance() {
        return sInstance;
    }

    public synchronized void addTask(AddxBaseDownloadTask task) {
        if (task != null && !mTasks.contains(task)) {
            mTasks.add(task);
        }
    }

    /** Stops every registered task of that trace id and forgets it. */
    public synchronized void cancelTaskById(String traceId) {
        Iterator<AddxBaseDownloadTask> it = mTasks.iterator();
        while (it.hasNext()) {
            AddxBaseDownloadTask task = it.next();
            if (traceId != null && traceId.equals(task.getId())) {
                task.pause();
                it.remove();
            }
        }
    }

    /** Forgets all tasks (they are not stopped). */
    public synchronized void clear() {
        mTasks.clear();
    }
}
