/*
 * Serializes PlayerEvent.VideoSizeChanged as a structure of width, height and aspect ratio at
 * indices 0, 1 and 2. Deserializing reads those values either in fixed order or by index, sets one
 * bit per element received, and builds the event only when all three bits are set. The file-level
 * suppression permits access to library declarations Kotlin would otherwise hide.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object VideoSizeChangedSerializer : KSerializer<PlayerEvent.VideoSizeChanged> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VideoSizeChanged") {
        element("width", Int.serializer().descriptor)
        element("height", Int.serializer().descriptor)
        element("aspectRatio", Float.serializer().descriptor)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VideoSizeChanged) {
        // Elements are written in descriptor order, so each index here must match the element
        // declared above.
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.width)
            encodeIntElement(descriptor, 1, value.height)
            encodeFloatElement(descriptor, 2, value.aspectRatio)
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VideoSizeChanged {
        // These starting values are placeholders; the bitmask check below rejects input that
        // leaves any of them unset.
        var width = 0
        var height = 0
        var aspectRatio = 0f
        // Bit 0 is width, bit 1 height and bit 2 aspect ratio.
        var seen = 0
        decoder.decodeStructure<Unit>(descriptor) {
            if (decodeSequentially()) {
                width = decodeIntElement(descriptor, 0)
                height = decodeIntElement(descriptor, 1)
                aspectRatio = decodeFloatElement(descriptor, 2)
                // Sequential decoding reads all three elements, so the mask becomes 7 directly.
                seen = 7
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            width = decodeIntElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            height = decodeIntElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            aspectRatio = decodeFloatElement(descriptor, 2)
                            seen = seen or 4
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // All three elements are required
        if ((seen and 7) != 7) {
            // For example, input with width and aspectRatio but no height gives seen 1 or 4 = 5; 5
            // and 7 is 5, not 7, so height is reported missing.
            throwMissingFieldException(seen, 7, descriptor)
        }
        return PlayerEvent.VideoSizeChanged(width, height, aspectRatio)
    }
}
