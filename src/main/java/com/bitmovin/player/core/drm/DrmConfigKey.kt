package com.bitmovin.player.core.drm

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
