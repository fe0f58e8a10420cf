/*
 * Converts CastPayload to and from a two-element structure: a double playback time at index 0 and
 * an optional device name at index 1. serialize writes both in index order. deserialize starts
 * from local defaults and reads the elements either in one sequential pass or as the decoder
 * reports their indices. It records each element as a bit so it can refuse input lacking either
 * one before calling the constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.data.CastPayload
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress(
    "DeprecatedCallableAddReplaceWith",
    "ReplaceJavaStaticMethodWithKotlinAnalog",
)
@OptIn(InternalSerializationApi::class)
@Serializer(forClass = CastPayload::class)
internal object CastPayloadSerializer : KSerializer<CastPayload> {

    override fun serialize(
        encoder: Encoder,
        value: CastPayload,
    ) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeDoubleElement(descriptor, 0, value.currentTime)
        composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.deviceName)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CastPayload {
        var bitField = 0
        // These starting values are placeholders only; the missing-field check below stops them
        // from reaching the constructor.
        var currentTime = 0.0
        var deviceName: String? = null
        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) {
            currentTime = composite.decodeDoubleElement(descriptor, 0)
            deviceName = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            // In sequential mode the decoder supplies every element in order, so both bits (1 or
            // 2, which is 3) are set at once.
            bitField = 3
        } else {
            var input = true
            while (input) {
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> input = false
                    0 -> {
                        currentTime = composite.decodeDoubleElement(descriptor, 0)
                        bitField = bitField or (1 shl 0)
                    }
                    1 -> {
                        // Passing the current deviceName as the previous value lets a repeated
                        // element see what was read before it.
                        deviceName = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), deviceName)
                        bitField = bitField or (1 shl 1)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: input holding only index 0 gives bitField 1; 1 and 3 is 1, not 3, so element 1
        // is reported missing.
        if (3 != (bitField and 3)) {
            throwMissingFieldException(bitField, 3, descriptor)
        }
        return CastPayload(
            currentTime,
            deviceName,
        )
    }

}
