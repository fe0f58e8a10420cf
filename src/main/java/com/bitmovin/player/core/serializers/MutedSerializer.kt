/*
 * Serializes PlayerEvent.Muted, which carries no fields, as an empty structure described by a
 * zero-element descriptor, and decodes it by accepting only an empty structure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Suppress("unused")
object MutedSerializer : KSerializer<PlayerEvent.Muted> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Muted", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.Muted) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: PlayerEvent.Muted) {
        // Opening and closing the structure still writes an empty object, such as {} in JSON,
        // rather than nothing.
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Muted {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // In index mode the first index read must be DECODE_DONE because the descriptor has no
        // elements, and any other index throws UnknownFieldException; in sequential mode there is
        // nothing to read.
        if (compositeDecoder.decodeSequentially().not()) {
            val index = compositeDecoder.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        return PlayerEvent.Muted()
    }
}
