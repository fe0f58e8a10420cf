/*
 * Converts the PictureInPictureAvailabilityChanged player event to and from a structure whose
 * single element, index 0, is the availability flag. The element layout comes from the @Serializer
 * annotation for that event class, through descriptor. Decoding accepts both sequential decoders
 * and decoders that report indices. It rejects any other index, and any input without the flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress(
    "DeprecatedCallableAddReplaceWith",
    "ReplaceJavaStaticMethodWithKotlinAnalog",
)
@OptIn(InternalSerializationApi::class)
@Serializer(forClass = PlayerEvent.PictureInPictureAvailabilityChanged::class)
internal object PictureInPictureAvailabilityChangedSerializer : KSerializer<PlayerEvent.PictureInPictureAvailabilityChanged> {

    override fun serialize(
        encoder: Encoder,
        value: PlayerEvent.PictureInPictureAvailabilityChanged,
    ) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeBooleanElement(descriptor, 0, value.isPictureInPictureAvailable)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.PictureInPictureAvailabilityChanged {
        var bitField = 0
        // false is only the initial value; without a decoded element 0 the bit check below throws
        // before this value is used.
        var isPictureInPictureAvailable = false
        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) {
            isPictureInPictureAvailable = composite.decodeBooleanElement(descriptor, 0)
            bitField = 1
        } else {
            var input = true
            while (input) {
                // Looping until DECODE_DONE lets the flag appear anywhere in the input; if it
                // appears twice, the later value wins.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> input = false
                    0 -> {
                        isPictureInPictureAvailable = composite.decodeBooleanElement(descriptor, 0)
                        bitField = bitField or (1 shl 0)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: a true flag read at index 0 sets bitField to 1, so 1 and 1 equals 1 and the
        // event is built with true.
        if (1 != (bitField and 1)) {
            throwMissingFieldException(bitField, 1, descriptor)
        }
        return PlayerEvent.PictureInPictureAvailabilityChanged(
            isPictureInPictureAvailable,
        )
    }

}
