/*
 * Encodes a DefaultOverlayAd by copying its width, height, linear flag, id, media file URL,
 * click-through URL and data into a DefaultOverlayAdSurrogate and handing that to the surrogate's
 * generated serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads2.DefaultOverlayAd
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultOverlayAdSerializer : KSerializer<DefaultOverlayAd> {
    /**
     * Reusing the surrogate's descriptor keeps the declared shape identical to what serialize
     * actually writes.
     */
    override val descriptor = DefaultOverlayAdSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DefaultOverlayAd) {
        val surrogate = DefaultOverlayAdSurrogate(
            width = value.width,
            height = value.height,
            isLinear = value.isLinear,
            id = value.id,
            mediaFileUrl = value.mediaFileUrl,
            clickThroughUrl = value.clickThroughUrl,
            data = value.data,
        )

        encoder.encodeSerializableValue(DefaultOverlayAdSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultOverlayAd not implemented")
    }
}
