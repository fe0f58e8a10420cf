/*
 * Serializes the paused player event as a structure with a single required double element named
 * time, taken from the event's time property on encoding and passed back to it on decoding.
 * Decoding either reads the element directly when the format is sequential or scans keys until
 * DECODE_DONE. It then rejects input without a time key before building the event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object PausedSerializer : KSerializer<PlayerEvent.Paused> {
    override fun serialize(encoder: Encoder, value: PlayerEvent.Paused) {
        encoder.encodeStructure(descriptor) {
            // Writes time as a primitive double at index 0, the only element the descriptor
            // declares.
            encodeDoubleElement(descriptor, 0, value.time)
        }
    }

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Paused") {
            element("time", Double::class.serializer().descriptor)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.Paused = decoder.decodeStructure(descriptor) {
        var time: Double? = null
        var seenElements = 0
        // A sequential decoder supplies the element in order, so the mask is set to 1 without any
        // key check.
        if (decodeSequentially()) {
            time = decodeDoubleElement(descriptor, 0)
            seenElements = 1
        } else {
            loop@ while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // A repeated time key simply overwrites the earlier value, and the mask
                        // bit stays set.
                        time = decodeDoubleElement(descriptor, i)
                        seenElements = seenElements or 1
                    }

                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // the time element is required
        if ((seenElements and 1) != 1) {
            // Example: an empty object ends the loop at once with the mask at 0; 0 and 1 is 0, so
            // time is reported missing.
            throwMissingFieldException(seenElements, 1, descriptor)
        }
        // The mask check guarantees time holds a decoded value, so this !! cannot throw.
        PlayerEvent.Paused(
            time = time!!,
        )
    }
}
