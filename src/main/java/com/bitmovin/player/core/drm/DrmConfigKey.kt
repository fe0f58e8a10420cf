package com.bitmovin.player.core.drm

import com.bitmovin.player.api.drm.DrmConfig
import java.util.UUID

/**
 * Unique identification key for DRM configurations with the necessary parameters for us to support keeping DRM
 * sessions alive. This key combines the UUID, the license URL and the keep-alive flag of the DRM configuration.
 */
internal data class DrmConfigKey(
    val uuid: UUID,
    val licenseUrl: String?,
    val shouldKeepDrmSessionsAlive: Boolean,
)

/**
 * Builds the [DrmConfigKey] of a DRM configuration.
 */
internal object DrmConfigKeys {
    fun from(drmConfig: DrmConfig): DrmConfigKey =
        DrmConfigKey(drmConfig.uuid, drmConfig.licenseUrl, drmConfig.shouldKeepDrmSessionsAlive)
}
