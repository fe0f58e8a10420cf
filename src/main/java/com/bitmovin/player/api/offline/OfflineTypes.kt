package com.bitmovin.player.api.offline

/** Device states that must hold for downloads to run. */
enum class DeviceStateRequirement {
    /**
     * Each value names one condition; the ones required must all hold at once.
     */
    Network,
    NetworkUnmetered,
    DeviceIdle,
    DeviceCharging,
    DeviceStorageNotLow,
}

/** Remaining durations of an offline DRM license, in seconds. */
data class DrmLicenseInformation(
    val licenseDuration: Long,
    val playbackDuration: Long,
)

/** Settings shared by every offline download. */
data class OfflineConfig(
    val maxSimultaneousSegmentDownloads: Int = 2,
)
