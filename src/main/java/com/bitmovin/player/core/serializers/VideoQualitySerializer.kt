/*
 * Reads and writes a video quality as seven required elements: id, label, bitrate, codec, frame
 * rate, width and height. The suppressed visibility checks give access to the library's internal
 * descriptor class and missing-field helper, so absent elements are reported the way generated
 * serializers report them. deserialize gathers each element into a local variable and records its
 * arrival in a bit mask before building the object. serialize writes all seven elements in index
 * order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Hand-written serializer with seven required elements; indices 0 to 6 follow the addElement order
 * in the descriptor below.
 */
@OptIn(InternalSerializationApi::class)
internal object VideoQualitySerializer : KSerializer<VideoQuality> {
    /**
     * The locals keep decoded values until the mask check has confirmed that every element
     * arrived.
     */
    override fun deserialize(decoder: Decoder): VideoQuality {
        var id: String? = null
        var label: String? = null
        // These zero starts never reach a result unless the element was read, because the mask
        // check rejects any missing element.
        var bitrate = 0
        var codec: String? = null
        var frameRate = 0f
        var width = 0
        var height = 0
        // Bit i is set once element i has been read, so 0b1111111 means all seven were present.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // In sequential mode the format gives every element in descriptor order, so all seven
            // are read in turn and marked seen together.
            if (decodeSequentially()) {
                id = decodeStringElement(descriptor, 0)
                // The last argument is the previous value; null is passed because nothing has been
                // read before this point.
                label = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                bitrate = decodeIntElement(descriptor, 2)
                codec = decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
                frameRate = decodeFloatElement(descriptor, 4)
                width = decodeIntElement(descriptor, 5)
                height = decodeIntElement(descriptor, 6)
                seen = 0b1111111
            } else {
                while (true) {
                    // Elements may come in any order, and each index sets its own bit. For
                    // example, reading only id and width gives seen = 0b100001, so the check below
                    // fails and reports the other five elements.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break

                        0 -> {
                            id = decodeStringElement(descriptor, 0)
                            seen = seen or 0b1
                        }
                        1 -> {
                            // The current label is handed to the decoder as the previous value of
                            // the element.
                            label = decodeNullableSerializableElement(descriptor, 1, String.serializer(), label)
                            seen = seen or 0b10
                        }
                        2 -> {
                            bitrate = decodeIntElement(descriptor, 2)
                            seen = seen or 0b100
                        }
                        3 -> {
                            codec = decodeNullableSerializableElement(descriptor, 3, String.serializer(), codec)
                            seen = seen or 0b1000
                        }
                        4 -> {
                            frameRate = decodeFloatElement(descriptor, 4)
                            seen = seen or 0b10000
                        }
                        5 -> {
                            width = decodeIntElement(descriptor, 5)
                            seen = seen or 0b100000
                        }
                        6 -> {
                            height = decodeIntElement(descriptor, 6)
                            seen = seen or 0b1000000
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // All seven fields are required
        if ((seen and 0b1111111) != 0b1111111) {
            // Reports the elements whose bits are unset.
            throwMissingFieldException(seen, 0b1111111, descriptor)
        }
        // id!! cannot throw here, because the mask check guarantees element 0 was read and
        // decodeStringElement returns a non-null String.
        return VideoQuality(id!!, label, bitrate, codec, frameRate, width, height)
    }

    /**
     * The serial name is the public class name, and the declared size of 7 must equal the number
     * of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.media.video.quality.VideoQuality",
        null,
        7
    ).apply {
        // The false flag marks each element as not optional, matching the seven-bit mask that
        // deserialize requires.
        addElement("id", false)
        addElement("label", false)
        addElement("bitrate", false)
        addElement("codec", false)
        addElement("frameRate", false)
        addElement("width", false)
        addElement("height", false)
    }

    /**
     * Writes the elements in index order 0 to 6; label and codec go through the nullable path and
     * may be null.
     */
    override fun serialize(encoder: Encoder, value: VideoQuality) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.label)
            encodeIntElement(descriptor, 2, value.bitrate)
            encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.codec)
            encodeFloatElement(descriptor, 4, value.frameRate)
            encodeIntElement(descriptor, 5, value.width)
            encodeIntElement(descriptor, 6, value.height)
        }
    }
}
