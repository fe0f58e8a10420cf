package com.bitmovin.player.core.licensing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The subset of the license call endpoint response that we are interested in.
 *
 * Values will be null if the field is lacking in the JSON response.
 */
@Serializable
internal data class LicenseCallResponse(
    val status: String? = null,
    val message: String? = null,
    @SerialName("analytics")
    val analyticsKey: String? = null,
)
