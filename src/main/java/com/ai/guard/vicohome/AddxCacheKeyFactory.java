/*
 * Builds image-pipeline cache keys from the image's URI with its query string removed, so requests
 * that differ only after "?" share one memory and disk cache entry. The two bitmap keys combine
 * that stripped URI with the request's resize, rotation and decode options, the postprocessor's
 * key and name, and the caller context. The encoded key holds only the stripped URI.
 * AddxInternalApp installs this factory when it sets up Fresco.
 */
package com.ai.guard.vicohome;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;

public class AddxCacheKeyFactory implements CacheKeyFactory {

    // Drops the query part so that the same image with different query parameters shares one cache entry
    private String getCustomerCacheKey(String oldKey) {
        // Example: "a/b.jpg?t=5" becomes "a/b.jpg". Everything after the first "?" goes, so
        // "a.jpg?x?y" also yields "a.jpg", and a key without "?" is returned unchanged.
        String newKey = oldKey;
        if (oldKey.contains("?")) {
            newKey = oldKey.split("[?]")[0];
        }
        return newKey;
    }

    @Override
    public CacheKey getBitmapCacheKey(ImageRequest request, Object callerContext) {
        CacheKey postprocessorCacheKey = null;
        String postprocessorName = null;
        final Postprocessor postprocessor = request.getPostprocessor();
        if (postprocessor != null) {
            postprocessorName = postprocessor.getName();
            postprocessorCacheKey = postprocessor.getPostprocessorCacheKey();
        }

        return new BitmapMemoryCacheKey(
                getCustomerCacheKey(request.getSourceUri().toString()),
                request.getResizeOptions(),
                request.getRotationOptions(),
                request.getImageDecodeOptions(),
                postprocessorCacheKey,
                postprocessorName,
                callerContext);
    }

    @Override
    public CacheKey getPostprocessedBitmapCacheKey(ImageRequest request, Object callerContext) {
        CacheKey postprocessorCacheKey = null;
        String postprocessorName = null;

        final Postprocessor postprocessor = request.getPostprocessor();
        if (postprocessor != null) {
            postprocessorCacheKey = postprocessor.getPostprocessorCacheKey();
            // Here the postprocessor is named by its class name, while getBitmapCacheKey uses
            // getName(), so the two keys can carry different names for one postprocessor.
            postprocessorName = postprocessor.getClass().getName();
        }

        return new BitmapMemoryCacheKey(getCustomerCacheKey(request.getSourceUri().toString()),
                request.getResizeOptions(),
                request.getRotationOptions(),
                request.getImageDecodeOptions(),
                postprocessorCacheKey,
                postprocessorName,
                callerContext);
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request, Object callerContext) {
        return getEncodedCacheKey(request, request.getSourceUri(), callerContext);
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request, Uri mainUri, Object callerContext) {
        // Only the stripped source URI goes into this key, so one encoded image is shared across
        // every resize, rotation and decode setting.
        return new SimpleCacheKey(getCustomerCacheKey(request.getSourceUri().toString()));
    }

}
