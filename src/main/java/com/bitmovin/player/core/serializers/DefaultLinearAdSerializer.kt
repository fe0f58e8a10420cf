/*
 * Encodes a DefaultLinearAd by copying its nine properties into a DefaultLinearAdSurrogate and
 * handing that to the surrogate's generated serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads2.DefaultLinearAd
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Suppress("SERIALIZER_TYPE_INCOMPATIBLE", "RETURN_TYPE_MISMATCH_ON_INHERITANCE")
internal object DefaultLinearAdSerializer : KSerializer<DefaultLinearAd> {
    /**
     * Borrowing the surrogate's descriptor keeps the declared shape identical to what serialize
     * emits.
     */
    override val descriptor: SerialDescriptor =
        DefaultLinearAdSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultLinearAd not implemented")
    }

    override fun serialize(encoder: Encoder, value: DefaultLinearAd) {
        // Each property is copied under the same name, so a property added to DefaultLinearAd is
        // not written until it is also added here and to the surrogate.
        val surrogate = DefaultLinearAdSurrogate(
            width = value.width,
            height = value.height,
            isLinear = value.isLinear,
            id = value.id,
            mediaFileUrl = value.mediaFileUrl,
            clickThroughUrl = value.clickThroughUrl,
            data = value.data,
            duration = value.duration,
            skippableAfter = value.skippableAfter,
        )
        encoder.encodeSerializableValue(DefaultLinearAdSurrogate.serializer(), surrogate)
    }
}
