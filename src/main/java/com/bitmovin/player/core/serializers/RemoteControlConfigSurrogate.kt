/*
 * Carries an optional receiver stylesheet URL in a form kotlinx.serialization can encode and
 * decode.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Mode NEVER drops a null URL from output even when the format encodes defaults, and a missing
 * field decodes back to null.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.RemoteControlConfigSurrogate")
internal data class RemoteControlConfigSurrogate(
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val receiverStylesheetUrl: String? = null,
)
