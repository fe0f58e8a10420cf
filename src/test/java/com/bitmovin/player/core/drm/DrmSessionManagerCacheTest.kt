/*
 * Checks that the DRM session manager cache returns a stored manager only for a Widevine config
 * equal to the one it was stored under, with session keep-alive on. It also checks that releasing
 * the cache empties it.
 */
package com.bitmovin.player.core.drm

import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DummyExoMediaDrm
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.LocalMediaDrmCallback
import com.bitmovin.player.api.drm.WidevineConfig
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrmSessionManagerCacheTest {
    /**
     * Builds a Widevine config with session keep-alive on. Two calls with the same URL give
     * configs that the cache matches as one key, as the first assert shows.
     */
    private fun keptAlive(licenseUrl: String) = WidevineConfig(licenseUrl).apply { shouldKeepDrmSessionsAlive = true }

    /**
     * Wraps a real default session manager over a dummy media DRM. The local callback answers with
     * an empty byte array, so no license server is involved.
     */
    private fun newManager() = TrackingDrmSessionManager(
        DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(WidevineConfig.UUID, ExoMediaDrm.AppManagedProvider(DummyExoMediaDrm()))
            .build(LocalMediaDrmCallback(ByteArray(0))),
    )

    @Test
    fun keptAliveSessionsAreSharedByEqualConfigsOnly() {
        val cache = DrmSessionManagerCache()
        val manager = newManager()
        cache.putSessionManager(keptAlive("https://license.example/a"), manager)

        assertSame(manager, cache.getSessionManager(keptAlive("https://license.example/a")))
        assertNull(cache.getSessionManager(keptAlive("https://license.example/b")))
        // The same URL without keep-alive also misses, so the keep-alive flag is part of the match
        // and not only the URL.
        assertNull(cache.getSessionManager(WidevineConfig("https://license.example/a")))

        cache.releaseSessionManagers()
        assertNull(cache.getSessionManager(keptAlive("https://license.example/a")))
    }
}
