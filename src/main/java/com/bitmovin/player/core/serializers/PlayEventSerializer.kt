/*
 * Reads and writes PlayerEvent.Play as a structure with one required Double element, time, handled
 * with the primitive double element calls rather than a nested serializer. deserialize tracks
 * presence in a one-bit mask and throws a missing-field error after the structure ends if time was
 * absent; serialize writes time every time.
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
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("SERIALIZER_TYPE_INCOMPATIBLE", "RETURN_TYPE_MISMATCH_ON_INHERITANCE")
@OptIn(InternalSerializationApi::class)
internal object PlayEventSerializer : KSerializer<PlayerEvent.Play> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Play", null, 1).apply {
            addElement("time", isOptional = false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.Play {
        // 0.0 is only an initial value. If time is never read, the mask check throws before this
        // value can be returned.
        var time = 0.0
        // bit mask of the elements read so far
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                time = decodeDoubleElement(descriptor, 0)
                seen = 1
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            // A repeated time key is read again, and the last value wins.
                            time = decodeDoubleElement(descriptor, 0)
                            seen = seen or 1
                        }
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
            }
        }

        // Example: an empty structure leaves seen = 0, and 0 and 1 = 0, so the exception names
        // time as missing.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return PlayerEvent.Play(time = time)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Play) {
        encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.time)
        }
    }
}
