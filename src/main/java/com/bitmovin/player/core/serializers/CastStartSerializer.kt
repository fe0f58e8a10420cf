/*
 * Serializes the property-less CastStart event as an empty structure named after its class.
 * Decoding opens the structure and lets the private helper drain it, failing on any field it
 * finds. It then closes the structure and returns a fresh instance, because nothing is carried in
 * the data.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent.CastStart
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/*
 * Manual serializer for a public API class that is not annotated with `@Serializable`.
 */
internal object CastStartSerializer : KSerializer<CastStart> {

    override fun deserialize(decoder: Decoder): CastStart {
        decoder.beginStructure(descriptor).run {
            // Consumes the empty structure; any element in the input causes an exception rather
            // than being ignored.
            decodeStructure(descriptor)
            endStructure(descriptor)
        }
        // No state is read from the input, so each call returns a newly constructed event.
        return CastStart()
    }

    /**
     * The descriptor has no elements, so every element index a decoder could report is unknown.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        requireNotNull(CastStart::class.qualifiedName)
    )

    override fun serialize(encoder: Encoder, value: CastStart) {
        encoder.beginStructure(descriptor).run {
            // This class does not have any properties
            endStructure(descriptor)
        }
    }
}

/**
 * File-private, so a copy of the same name in another file does not clash; it expects to be called
 * between beginStructure and endStructure.
 */
@OptIn(ExperimentalSerializationApi::class)
private fun CompositeDecoder.decodeStructure(
    descriptor: SerialDescriptor,
) {
    // In sequential mode there is nothing to read for zero elements, so only indexed mode needs
    // the loop.
    if (!decodeSequentially()) {
        loop@while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> {
                    // The descriptor declares no elements, so reaching this branch means the input
                    // carried a field that this event cannot hold.
                    throw UnknownFieldException(index)
                }
            }
        }
    }
}
