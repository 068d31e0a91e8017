// The app's disk cache: hands on to blankj's utilcode
// CacheDiskUtils for the values, and adds what the app needs on top: one cache for the app and one
// per signed-in user (getInstance(boolean)), and bitmaps kept as plain PNG files so their path can
// be handed to image loaders (getCacheBitmapFilePath).
package com.ai.addxbase.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ai.addxbase.A4xContext;
import com.ai.addxbase.AccountManager;
import com.belvovia.common.utils.Utils;
import com.blankj.utilcode.util.EncryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CacheDiskUtils {
    private static final String APP_CACHE_DIR = "cacheUtils";
    private static final Map<String, CacheDiskUtils> CACHES = new HashMap<>();

    private final com.blankj.utilcode.util.CacheDiskUtils mCache;
    private final File mDir;
    private final File mBitmapDir;

    private CacheDiskUtils(File dir) {
        mDir = dir;
        mCache = com.blankj.utilcode.util.CacheDiskUtils.getInstance(dir);
        mBitmapDir = new File(dir.getParentFile(), dir.getName() + "_bitmap");
    }

    static Context appContext() {
        Context context = A4xContext.getInstance().getmContext();
        return context != null ? context : Utils.getApp();
    }

    private static synchronized CacheDiskUtils getInstance(File dir) {
        String key = dir.getAbsolutePath();
        CacheDiskUtils cache = CACHES.get(key);
        if (cache == null) {
            cache = new CacheDiskUtils(dir);
            CACHES.put(key, cache);
        }
        return cache;
    }

    /**
     * A cache named cacheName in the app's cache directory.
     */
    public static CacheDiskUtils getInstance(String cacheName) {
        return getInstance(new File(appContext().getCacheDir(), cacheName));
    }

    /**
     * userCache false: the app-wide cache in the app's data directory ("cacheUtils"). true: the
     * cache of the signed-in user ("cacheUtils_user_<id>"), so one account never reads another's
     * entries.
     */
    public static CacheDiskUtils getInstance(boolean userCache) {
        Context context = appContext();
        File dataDir = new File(context.getApplicationInfo().dataDir);
        String name = userCache ? APP_CACHE_DIR + "_user_" + AccountManager.getInstance().getUserId() : APP_CACHE_DIR;
        return getInstance(new File(dataDir, name));
    }

    com.blankj.utilcode.util.CacheDiskUtils blankj() {
        return mCache;
    }

    File dir() {
        return mDir;
    }

    public void put(String key, Serializable value) {
        mCache.put(key, value);
    }

    public Object getSerializable(String key) {
        return mCache.getSerializable(key);
    }

    /**
     * Writes the bitmap as a PNG file of its own; a null bitmap removes it.
     */
    public void put(String key, Bitmap bitmap) {
        File file = bitmapFile(key);
        if (bitmap == null) {
            file.delete();
            return;
        }
        if (!mBitmapDir.exists() && !mBitmapDir.mkdirs()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }

    public Bitmap getBitmap(String key) {
        File file = bitmapFile(key);
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * The path of the PNG file put(key, bitmap) wrote, or null when there is none.
     */
    public String getCacheBitmapFilePath(String key) {
        File file = bitmapFile(key);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    public boolean remove(String key) {
        boolean removedBitmap = bitmapFile(key).delete();
        return mCache.remove(key) || removedBitmap;
    }

    public boolean clear() {
        File[] files = mBitmapDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return mCache.clear();
    }

    private File bitmapFile(String key) {
        return new File(mBitmapDir, EncryptUtils.encryptMD5ToString(key == null ? "" : key) + ".png");
    }
}
