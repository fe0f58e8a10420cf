package com.bitmovin.player.api

/**
 * License check settings: [delay] in milliseconds before the license call is made.
 */
data class LicensingConfig(
    val delay: Int = 0,
)
