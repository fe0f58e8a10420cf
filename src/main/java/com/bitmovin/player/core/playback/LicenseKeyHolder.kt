package com.bitmovin.player.core.playback

/**
 * The license key a player was created with.
 */
data class LicenseKeyHolder(val licenseKey: String)
