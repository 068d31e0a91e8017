// The app's two-level cache: hands on to blankj's utilcode
// CacheDoubleUtils over a memory cache and the app's disk cache (CacheDiskUtils.getInstance(boolean):
// app-wide, or the signed-in user's).
package com.ai.addxbase.cache;

import java.io.Serializable;

public final class CacheDoubleUtils {
    private static final int MEMORY_MAX_COUNT = 256;

    private final com.blankj.utilcode.util.CacheDoubleUtils mCache;

    private CacheDoubleUtils(com.blankj.utilcode.util.CacheDoubleUtils cache) {
        mCache = cache;
    }

    public static CacheDoubleUtils getInstance(boolean userCache) {
        CacheDiskUtils disk = CacheDiskUtils.getInstance(userCache);
        com.blankj.utilcode.util.CacheMemoryUtils memory =
                com.blankj.utilcode.util.CacheMemoryUtils.getInstance(disk.dir().getAbsolutePath(), MEMORY_MAX_COUNT);
        return new CacheDoubleUtils(com.blankj.utilcode.util.CacheDoubleUtils.getInstance(memory, disk.blankj()));
    }

    public void put(String key, Serializable value) {
        mCache.put(key, value);
    }

    public Object getSerializable(String key) {
        return mCache.getSerializable(key);
    }

    public void remove(String key) {
        mCache.remove(key);
    }
}
