/*
 * Gives the property-less PictureInPictureExit event an empty structure named after its class.
 * Encoding opens and immediately closes that structure. Decoding drains it with the private
 * helper, rejecting any field, then closes it and returns a new instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent.PictureInPictureExit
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
internal object PictureInPictureExitSerializer : KSerializer<PictureInPictureExit> {

    override fun deserialize(decoder: Decoder): PictureInPictureExit {
        decoder.beginStructure(descriptor).run {
            // Ensures the input really is empty; an unexpected field throws UnknownFieldException.
            decodeStructure(descriptor)
            endStructure(descriptor)
        }
        // Nothing is decoded, so the returned event is always newly constructed.
        return PictureInPictureExit()
    }

    /**
     * Declares zero elements, which is why the helper treats every reported index as unknown.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        requireNotNull(PictureInPictureExit::class.qualifiedName)
    )

    override fun serialize(encoder: Encoder, value: PictureInPictureExit) {
        encoder.beginStructure(descriptor).run {
            // This class does not have any properties
            endStructure(descriptor)
        }
    }
}

/**
 * Private to this file, so it cannot collide with a helper of the same name elsewhere; callers
 * must have already opened the structure.
 */
@OptIn(ExperimentalSerializationApi::class)
private fun CompositeDecoder.decodeStructure(
    descriptor: SerialDescriptor,
) {
    // Sequential decoding of a zero-element structure has nothing to read, so only indexed
    // decoding is looped.
    if (!decodeSequentially()) {
        loop@while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> {
                    // Every index is unknown here, since the descriptor has no elements at all.
                    throw UnknownFieldException(index)
                }
            }
        }
    }
}
