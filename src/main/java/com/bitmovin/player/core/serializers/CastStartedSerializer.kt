/*
 * Reads and writes PlayerEvent.CastStarted as a structure with one required element, deviceName, a
 * nullable string handled by the built-in String serializer. deserialize uses a one-bit mask to
 * note whether the key was present and throws a missing-field error after the structure ends if it
 * was not; a present null is accepted. serialize writes the element every time, even when it is
 * null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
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
internal object CastStartedSerializer : KSerializer<PlayerEvent.CastStarted> {
    /**
     * Index 0 is deviceName, and the count 1 must match the single addElement call.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastStarted", null, 1).apply {
            addElement("deviceName", isOptional = false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStarted {
        var deviceName: String? = null
        // bit mask of the elements read so far
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // Nullable decoding lets an explicit null through, but the key itself is still
                // required.
                deviceName =
                    decodeNullableSerializableElement(
                        descriptor,
                        0,
                        deserializer = String.serializer(),
                        previousValue = null,
                    )
                seen = 1
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            deviceName =
                                decodeNullableSerializableElement(
                                    descriptor,
                                    0,
                                    deserializer = String.serializer(),
                                    previousValue = deviceName,
                                )
                            // A repeated deviceName key is decoded again, and the last value wins.
                            seen = seen or 1
                        }
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
            }
        }

        // Example: input without deviceName leaves seen = 0, and 0 and 1 = 0, so the exception
        // names deviceName as missing.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return PlayerEvent.CastStarted(deviceName = deviceName)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastStarted) {
        encoder.encodeStructure(descriptor) {
            // Written without condition so that output from this serializer always contains the
            // key that deserialize requires.
            encodeNullableSerializableElement(
                descriptor,
                0,
                serializer = String.serializer(),
                value.deviceName,
            )
        }
    }
}
