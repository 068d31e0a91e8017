/*
 * A two-level bitmap cache keyed by string, with a memory layer and a disk layer opened under the
 * same name. Writes go to both layers. Reads try memory first and fall back to disk. A single
 * eager instance is shared through the companion.
 */
package com.ai.addxbase.util

import android.graphics.Bitmap

import com.ai.addxbase.cache.CacheDiskUtils
import com.ai.addxbase.cache.CacheMemoryUtils

class LocalDrawableUtills private constructor() {

    private var memoryUtils: CacheMemoryUtils = CacheMemoryUtils.getInstance("cache_key_for_bitmap", 100)
    private var diskUtils: CacheDiskUtils = CacheDiskUtils.getInstance("cache_key_for_bitmap")

    fun putLocalCoverBitmap(key:String,b:Bitmap){
        memoryUtils.put(key, b)
        diskUtils.put(key, b)
    }


    fun getLocalCoverBitmap(key: String):Bitmap?{
        // A memory miss falls through to disk, but a disk hit is not copied back into the memory
        // layer.
        return memoryUtils.get(key) as Bitmap? ?: diskUtils.getBitmap(key)
    }

    fun getDiskCacheFilePath(key:String):String?{
        // Looks up the path in the disk layer only; the memory layer is not consulted.
        return diskUtils.getCacheBitmapFilePath(key)
    }

    companion object {
        val instance: LocalDrawableUtills = LocalDrawableUtills()
    }
}
