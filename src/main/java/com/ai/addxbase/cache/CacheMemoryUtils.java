// The app's memory cache: hands on to blankj's utilcode
// CacheMemoryUtils (an LRU of at most maxCount entries per name).
package com.ai.addxbase.cache;

public final class CacheMemoryUtils {
    private final com.blankj.utilcode.util.CacheMemoryUtils mCache;

    private CacheMemoryUtils(com.blankj.utilcode.util.CacheMemoryUtils cache) {
        mCache = cache;
    }

    public static CacheMemoryUtils getInstance(String cacheName, int maxCount) {
        return new CacheMemoryUtils(com.blankj.utilcode.util.CacheMemoryUtils.getInstance(cacheName, maxCount));
    }

    public void put(String key, Object value) {
        mCache.put(key, value);
    }

    /**
     * The stored value, or null; the caller casts it.
     */
    public Object get(String key) {
        return mCache.get(key);
    }

    public void clear() {
        mCache.clear();
    }
}
