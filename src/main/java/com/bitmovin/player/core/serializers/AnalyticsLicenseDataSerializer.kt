/*
 * Converts AnalyticsLicenseData to and from a one-element structure holding its nullable key,
 * using the element layout that the @Serializer annotation derives for that class as descriptor.
 * serialize writes element 0 between a begin and end call. deserialize reads that element either
 * in one sequential pass or by reported index, and builds the result only after confirming the
 * element was seen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.data.AnalyticsLicenseData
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
/**
 * Opting into InternalSerializationApi, together with the file-level suppressions, lets this
 * object call throwMissingFieldException from kotlinx.serialization.internal.
 */
@OptIn(InternalSerializationApi::class)
@Serializer(forClass = AnalyticsLicenseData::class)
internal object AnalyticsLicenseDataSerializer : KSerializer<AnalyticsLicenseData> {

    override fun serialize(
        encoder: Encoder,
        value: AnalyticsLicenseData,
    ) {
        val composite = encoder.beginStructure(descriptor)
        // Index 0 is the only element, so writing it is the whole body of the structure.
        composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.key)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AnalyticsLicenseData {
        // Bit 0 records whether element 0 was decoded; its presence is required even though the
        // key itself may be null.
        var bitField = 0
        var key: String? = null
        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) {
            key = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            bitField = 1
        } else {
            var input = true
            while (input) {
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> input = false
                    0 -> {
                        key = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), key)
                        bitField = bitField or (1 shl 0)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: a decoder that yields DECODE_DONE first leaves bitField at 0, and 0 and 1 is 0,
        // so the call throws a missing-field error instead of returning.
        if (1 != (bitField and 1)) {
            throwMissingFieldException(bitField, 1, descriptor)
        }
        return AnalyticsLicenseData(
            key,
        )
    }

}
