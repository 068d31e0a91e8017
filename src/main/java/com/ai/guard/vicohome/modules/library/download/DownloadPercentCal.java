/*
 * Tracks overall progress of one download run: per-file fractions keyed by path, plus atomic
 * counts of resolved tasks and of succeeded tasks. The controller feeds it from download callbacks
 * and resets it whenever a run starts or is cleared; resolved is never below succeeded, and the
 * difference is the failed count.
 */
package com.ai.guard.vicohome.modules.library.download;

import com.belvovia.common.utils.LogUtils;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadPercentCal {
    private static final String TAG = "DownloadPercentCal";
    //所有已经下载文件进度的map,key是path,value是进度意思是已经下载的比例比如0.1
    private ConcurrentHashMap<String, Float> mPercentMap = new ConcurrentHashMap<>();
    //成功或者失败文件数
    private AtomicInteger mTsRetCount = new AtomicInteger();
    //仅成功文件数
    private AtomicInteger mTsFinishedCount = new AtomicInteger();
    //总进度
    private volatile int processPercent = 0;

    public void reset() {
        mPercentMap.clear();
        mTsRetCount.getAndSet(0);
        mTsFinishedCount.getAndSet(0);
        processPercent = 0;
    }

    public int getProcessPercent() {
        return processPercent;
    }

    public int getTsRetCount() {
        return mTsRetCount.get();
    }

    public int getTsFinishedCount() {
        return mTsFinishedCount.get();
    }

    public void incrementTsRetCount() {
        mTsRetCount.incrementAndGet();
    }

    public void incrementTsFinishedCount() {
        mTsFinishedCount.incrementAndGet();
    }

    /**
     * @param totalTsCount 文件总数
     * @param path         文件路径
     * @param soFarBytes   已下载字节数
     * @param totalBytes   总字节数，如果已下载字节数是总字节数，则说明已经下载完成了
     */
    public void calPercentAllTotal(int totalTsCount, String path, long soFarBytes, long totalBytes) {
        // Keyed by path, so each new report for a file replaces its previous fraction; both
        // callers pass a nonzero total.
        mPercentMap.put(path, (float) soFarBytes / (float) totalBytes);
        //计算所有已经下载文件进度的和
        Collection<Float> flist = mPercentMap.values();
        Float floatvalue = 0f;
        for (Float value : flist) {
            floatvalue += value;
        }
        // Example: four files, one complete (1.0) and one half done (0.5): 1.5 × 100 / 4 = 37.5,
        // truncated to 37.
        processPercent = (int) (floatvalue * 100 / totalTsCount);
        LogUtils.d(TAG, "floatvalue=====" + floatvalue + "===mTsFinishedCount:" + mTsFinishedCount + "==mTotalTsCount:" + totalTsCount);
    }

    /**
     * Pins a finished file at exactly 1, so the overall percent counts it fully even if its last
     * progress report fell short.
     */
    public void singleTaskCompleted(String path) {
        mPercentMap.put(path, (float) 1);
    }
}
