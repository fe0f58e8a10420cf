/*
 * Reads and writes PlayerEvent.Inactive, which carries no data, as a structure with zero elements.
 * Encoding emits an empty structure. Decoding reads nothing, rejects any element index it receives
 * and returns a new Inactive instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Suppress("SERIALIZER_TYPE_INCOMPATIBLE", "RETURN_TYPE_MISMATCH_ON_INHERITANCE")
@OptIn(InternalSerializationApi::class)
internal object InactiveSerializer : KSerializer<PlayerEvent.Inactive> {
    /**
     * With an element count of 0, any element index the decoder reports is unknown.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Inactive", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.Inactive {
        val obj = decoder.decodeStructure(descriptor) {
            // Sequential mode has nothing to read. Otherwise the loop drains the structure, and
            // the first element index it receives throws SerializationException.
            if (!decodeSequentially()) {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
            }

            PlayerEvent.Inactive()
        }
        return obj
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Inactive) {
        // The empty block still opens and closes a structure, such as {} in JSON, so the output
        // matches what deserialize accepts.
        encoder.encodeStructure(descriptor) {
        }
    }
}
