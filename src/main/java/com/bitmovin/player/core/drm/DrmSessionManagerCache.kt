/*
 * Holds one prepared TrackingDrmSessionManager per DrmConfigKey, so configs with the same UUID,
 * license URL and keep-alive flag share a manager. Putting a second manager for an existing key
 * throws; releasing ends every tracked session, releases each manager and empties the map.
 */
package com.bitmovin.player.core.drm

import androidx.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.base.internal.util.EnvironmentUtil

/**
 * Cache to store available reusable DRM session managers
 */
internal class DrmSessionManagerCache {
    private val sessionManagers: MutableMap<DrmConfigKey, TrackingDrmSessionManager> = mutableMapOf()

    fun getSessionManager(drmConfig: DrmConfig): DrmSessionManager? =
        sessionManagers[DrmConfigKeys.from(drmConfig)]

    fun putSessionManager(drmConfig: DrmConfig, drmSessionManager: TrackingDrmSessionManager) {
        if (sessionManagers[DrmConfigKeys.from(drmConfig)] != null) {
            throw IllegalStateException("drm session manager already present for this config.")
        }

        drmSessionManager.prepare()

        sessionManagers[DrmConfigKeys.from(drmConfig)] = drmSessionManager
    }

    fun releaseSessionManagers() {
        // Below API 18 nothing is released, matching the provider, which throws before creating
        // any manager there.
        if (EnvironmentUtil.buildSdkInt < 18) {
            return
        }

        sessionManagers.forEach { (_, value) ->
            value.releaseSessions()
        }

        sessionManagers.clear()
    }
}
