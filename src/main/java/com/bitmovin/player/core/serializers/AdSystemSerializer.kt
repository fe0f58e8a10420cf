/*
 * Converts AdSystem to and from a two-element structure: a string name and a version that may be
 * null. serialize hands off to encodeValue, which writes both elements in index order. deserialize
 * reads them either in one ordered pass or by index lookup, records each field it sees as a bit,
 * and rejects input that lacks either one. The file-level suppressions and opt-in give access to
 * the library's internal descriptor class and its missing-field helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.AdSystem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("unused")
object AdSystemSerializer : KSerializer<AdSystem> {
    /**
     * Neither element is optional, so both keys must appear when decoding even though version may
     * hold null; index 0 is name and index 1 is version, matching every encode and decode call
     * below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.vast.AdSystem", null, 2).apply {
            addElement("name", false)
            addElement("version", false)
        }

    override fun serialize(encoder: Encoder, value: AdSystem) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: AdSystem) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.name)
        // The nullable element call is used because version may be null, while name goes through
        // the plain string call.
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.version)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AdSystem {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var local0: String? = null
        var local1: String? = null
        var decoderInput = 0
        // decodeSequentially is true only for formats that promise elements in descriptor order,
        // so both are read at once; otherwise the loop asks for each next index until DECODE_DONE.
        if (compositeDecoder.decodeSequentially()) {
            local0 = compositeDecoder.decodeStringElement(descriptor, 0)
            decoderInput = decoderInput or 1
            local1 = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                null,
            )
            decoderInput = decoderInput or 2
        } else {
            var decoding = true
            while (decoding) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        local0 = compositeDecoder.decodeStringElement(descriptor, 0)
                        decoderInput = decoderInput or 1
                    }
                    1 -> {
                        local1 = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            String.serializer(),
                            local1,
                        )
                        decoderInput = decoderInput or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        compositeDecoder.endStructure(descriptor)
        // Bits are name = 1 and version = 2. With only name present the mask is 1, and 1 and 3 =
        // 1, so the error reports version as missing; past this check local0!! cannot fail.
        if (3 != (decoderInput and 3)) {
            throwMissingFieldException(decoderInput, 3, descriptor)
        }
        return AdSystem(local0!!, local1)
    }
}
