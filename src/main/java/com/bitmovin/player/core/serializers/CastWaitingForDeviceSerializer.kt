/*
 * Converts PlayerEvent.CastWaitingForDevice to and from a structure with one required element,
 * castPayload. serialize hands the payload to a contextual serializer that has no fallback, so a
 * CastPayload serializer has to be registered with the format. deserialize tracks in a one-bit
 * mask whether castPayload was read, and throws a missing-field error before construction when it
 * was not.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.CastPayload
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object CastWaitingForDeviceSerializer : KSerializer<PlayerEvent.CastWaitingForDevice> {
    /**
     * Index 0 in encode and decode refers to castPayload as declared here; false marks it as
     * required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.CastWaitingForDevice", null, 1
    ).apply {
        addElement("castPayload", false)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastWaitingForDevice) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor, 0, ContextualSerializer(CastPayload::class, null, emptyArray()), value.castPayload
            )
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastWaitingForDevice {
        var castPayload: CastPayload? = null
        // One bit per decoded element index
        var mask = 0

        decoder.decodeStructure(descriptor) {
            // When the format supplies elements in fixed order, castPayload is read once and mask
            // becomes 1 without any index lookup.
            if (decodeSequentially()) {
                castPayload = decodeSerializableElement(
                    descriptor, 0, ContextualSerializer(CastPayload::class, null, emptyArray()), null
                )
                mask = 1
            } else {
                // The loop ends only on DECODE_DONE or an exception, and a duplicate castPayload
                // keeps the last value read.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            castPayload = decodeSerializableElement(
                                descriptor, 0, ContextualSerializer(CastPayload::class, null, emptyArray()), castPayload
                            )
                            mask = mask or 1
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // For an empty structure mask stays 0, so the check fails and reports castPayload as
        // missing.
        if (1 != (mask and 1)) {
            throwMissingFieldException(mask, 1, descriptor)
        }
        // Reaching this line means bit 1 is set, so castPayload was assigned by the decoder.
        return PlayerEvent.CastWaitingForDevice(castPayload!!)
    }
}
