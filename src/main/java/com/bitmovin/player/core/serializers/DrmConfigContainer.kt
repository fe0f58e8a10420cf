/*
 * Serializable holder for a DRM license URL, stored under the key LA_URL, and optional HTTP
 * headers; either may be absent on input, and then it defaults to null.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.DrmConfigContainer")
internal data class DrmConfigContainer(
    @SerialName("LA_URL") val licenseUrl: String? = null,
    // Written only when present, regardless of the format's default-encoding setting
    @EncodeDefault(EncodeDefault.Mode.NEVER) val headers: List<HttpHeader>? = null,
)
