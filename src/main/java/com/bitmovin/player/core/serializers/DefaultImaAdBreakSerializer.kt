/*
 * Serializes a DefaultImaAdBreak by copying nine of its properties into a
 * DefaultImaAdBreakSurrogate and encoding that surrogate, so the output takes the surrogate's
 * shape.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads2.DefaultImaAdBreak
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultImaAdBreakSerializer : KSerializer<DefaultImaAdBreak> {

    override fun deserialize(decoder: Decoder): DefaultImaAdBreak {
        throw NotImplementedError("Deserializing DefaultImaAdBreak is not implemented")
    }

    /**
     * The descriptor is borrowed from the surrogate, so formats see the same schema that serialize
     * actually writes.
     */
    override val descriptor: SerialDescriptor = DefaultImaAdBreakSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DefaultImaAdBreak) {
        // The arguments are positional, so their order must match the surrogate constructor's
        // parameter order.
        DefaultImaAdBreakSurrogate(
            value.replaceContentDuration,
            value.id,
            value.scheduleTime,
            value.fallbackTags,
            value.position,
            value.skippableAfter,
            value.tag,
            value.currentFallbackIndex,
            value.ads
        ).let {
            encoder.encodeSerializableValue(DefaultImaAdBreakSurrogate.serializer(), it)
        }
    }
}
