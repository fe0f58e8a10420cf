package com.bitmovin.player.api.event.data

/**
 * The values an impression call reported.
 */
data class ImpressionData(
    val version: String,
    val domain: String,
    val key: String,
    val platform: String,
)
