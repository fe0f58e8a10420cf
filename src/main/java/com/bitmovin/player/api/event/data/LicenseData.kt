package com.bitmovin.player.api.event.data

/**
 * What a successful license validation returned.
 */
data class LicenseData(
    val analytics: AnalyticsLicenseData,
)

/**
 * The analytics part of a license response: the analytics key, if the license carries one.
 */
data class AnalyticsLicenseData(
    val key: String?,
)
