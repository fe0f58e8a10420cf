/*
 * Encodes and decodes SourceEvent.Unloaded, which carries no data, as a structure with zero
 * elements. Encoding opens and immediately closes the structure, so a format such as JSON writes
 * an empty object. Decoding consumes such a structure and returns a new Unloaded instance.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object UnloadedSerializer : KSerializer<SourceEvent.Unloaded> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Unloaded", null, 0)

    override fun serialize(encoder: Encoder, value: SourceEvent.Unloaded) = encoder.encode(value)

    override fun deserialize(decoder: Decoder): SourceEvent.Unloaded {
        decoder.beginStructure(descriptor).run {
            // The event has no elements, so anything but the end marker is unknown
            if (!decodeSequentially()) {
                val index = decodeElementIndex(descriptor)
                // Only one index is read: an empty structure yields the end marker at once, and
                // any first element is unknown, whatever its index, because the descriptor
                // declares none.
                if (index != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(index)
            }
            endStructure(descriptor)
        }
        return SourceEvent.Unloaded()
    }

    private fun Encoder.encode(obj: SourceEvent.Unloaded) =
        beginStructure(descriptor).run {
            endStructure(descriptor)
        }
}
