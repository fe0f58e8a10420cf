package com.bitmovin.player.api.drm

import java.util.UUID

/**
 * DRM settings of a source: the key system ([uuid]) and where and how licenses are requested.
 */
abstract class DrmConfig(
    val uuid: UUID,
    val licenseUrl: String?,
) {
    /** Extra headers sent with every license request. */
    var httpHeaders: MutableMap<String, String>? = null

    /** Whether DRM sessions are kept and reused across sources with the same configuration. */
    var shouldKeepDrmSessionsAlive: Boolean = false

    /** Whether an expired offline license may be renewed instead of downloaded again. */
    var isLicenseRenewable: Boolean = true
}
