package com.bitmovin.player.api.drm

import androidx.media3.common.C

/**
 * Widevine DRM with licenses from [licenseUrl].
 */
class WidevineConfig(licenseUrl: String?) : DrmConfig(UUID, licenseUrl) {
    /** Widevine security level to request from the device ("L1", "L3"); null keeps the device default. */
    var preferredSecurityLevel: String? = null

    /** Rewrites the license request body before it is sent. */
    var prepareMessageCallback: PrepareMessageCallback? = null

    /** Extracts the license from the license server's response. */
    var prepareLicenseCallback: PrepareLicenseCallback? = null

    companion object {
        /** The Widevine key system id. */
        @JvmField
        val UUID: java.util.UUID = C.WIDEVINE_UUID
    }
}
