/*
 * Checks that AddxCacheKeyFactory keys a Fresco image request by its URI without the query string.
 * The same image fetched under fresh signing parameters then shares one encoded and one bitmap
 * cache entry, while a different path still gets its own key.
 */
package com.ai.guard.vicohome

import com.facebook.imagepipeline.request.ImageRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddxCacheKeyFactoryTest {
    private val factory = AddxCacheKeyFactory()

    @Test
    fun oneImageWithChangingQueryParametersSharesOneCacheEntry() {
        // The first two requests differ only in their Expires and Signature values; the third
        // keeps those values and changes the path.
        val signedOnce = ImageRequest.fromUri("https://img.test/thumb/cam1.jpg?Expires=1&Signature=a")!!
        val signedAgain = ImageRequest.fromUri("https://img.test/thumb/cam1.jpg?Expires=2&Signature=b")!!
        val otherImage = ImageRequest.fromUri("https://img.test/thumb/cam2.jpg?Expires=1&Signature=a")!!

        assertEquals(factory.getEncodedCacheKey(signedOnce, null), factory.getEncodedCacheKey(signedAgain, null))
        assertEquals(factory.getBitmapCacheKey(signedOnce, null), factory.getBitmapCacheKey(signedAgain, null))
        assertEquals("https://img.test/thumb/cam1.jpg", factory.getEncodedCacheKey(signedOnce, null).uriString)
        assertNotEquals(factory.getEncodedCacheKey(signedOnce, null), factory.getEncodedCacheKey(otherImage, null))
    }
}
