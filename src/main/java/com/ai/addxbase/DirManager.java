// The app's folder layout: where the app keeps its files (root),
// its internal cache, live-view recordings and downloaded event videos; and removing the cached
// pictures on sign-out.
package com.ai.addxbase;

import android.content.Context;
import android.os.Environment;

import com.ai.addxbase.cache.CacheDiskUtils;
import com.ai.addxbase.cache.CacheMemoryUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

public class DirManager {
    private static final String TAG = "DirManager";
    /**
     * The cover-bitmap cache that LocalDrawableUtills fills.
     */
    private static final String BITMAP_CACHE_NAME = "cache_key_for_bitmap";
    private static final int BITMAP_CACHE_COUNT = 100;

    private static volatile DirManager sInstance;

    private DirManager() {
    }

    public static DirManager getInstance() {
        if (sInstance == null) {
            synchronized (DirManager.class) {
                if (sInstance == null) {
                    sInstance = new DirManager();
                }
            }
        }
        return sInstance;
    }

    private static Context context() {
        Context context = A4xContext.getInstance().getmContext();
        return context != null ? context : Utils.getApp();
    }

    private static String withSeparator(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.w(TAG, "could not create " + dir);
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The app's own folder on external storage, or its internal files folder when there is no
     * external storage; ends with a separator.
     */
    public String getRootPath() {
        File dir = context().getExternalFilesDir(null);
        if (dir == null) {
            dir = context().getFilesDir();
        }
        return withSeparator(dir);
    }

    /**
     * The app's internal cache folder, ending with a separator. create makes sure it exists.
     */
    public String getInternalCachePath(boolean create) {
        File dir = context().getCacheDir();
        if (create) {
            return withSeparator(dir);
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The folder live-view recordings are written to; ends with a separator.
     */
    public String getRecordVideoPath() {
        File movies = context().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (movies == null) {
            movies = new File(context().getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        return withSeparator(new File(movies, "record"));
    }

    /**
     * The folder downloaded event videos are kept in.
     */
    public File getVideo() {
        File dir = new File(getRootPath(), "video");
        withSeparator(dir);
        return dir;
    }

    /**
     * Drops the pictures cached for the signed-in account: the image loader's memory and disk
     * caches and the cached cover bitmaps.
     */
    public void removeCachePics() {
        try {
            Fresco.getImagePipeline().clearCaches();
        } catch (RuntimeException e) {
            // Fresco was never initialised: it has nothing cached
            LogUtils.w(TAG, "image pipeline not ready: " + e);
        }
        CacheMemoryUtils.getInstance(BITMAP_CACHE_NAME, BITMAP_CACHE_COUNT).clear();
        CacheDiskUtils.getInstance(BITMAP_CACHE_NAME).clear();
    }
}
