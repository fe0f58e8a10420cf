/*
 * Serializable carrier for a license server URL and its HTTP headers, both nullable.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.LicenseConfigSurrogate")
internal data class LicenseConfigSurrogate(
    val url: String?,
    val headers: List<HttpHeader>?,
)
