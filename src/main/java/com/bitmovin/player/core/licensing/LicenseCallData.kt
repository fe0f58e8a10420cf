package com.bitmovin.player.core.licensing

import kotlinx.serialization.Serializable

/**
 * What the license call sends: the key, the app's package name as domain and the player version.
 */
@Serializable
internal data class LicenseCallData(
    val key: String,
    val domain: String,
    val version: String,
)
