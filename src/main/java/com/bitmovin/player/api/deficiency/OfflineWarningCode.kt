package com.bitmovin.player.api.deficiency

/**
 * Problems of the offline content manager that downloads survive.
 */
enum class OfflineWarningCode(val value: String) {
    /**
     * Shares string values with OfflineErrorCode, so compare enum constants, not values.
     */
    DrmGeneral("3100"),
    DrmLicenseReleaseFailed("3101"),
}
