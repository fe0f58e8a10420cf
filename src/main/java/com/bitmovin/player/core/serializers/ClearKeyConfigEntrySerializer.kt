/*
 * Converts ClearKeyConfigEntry to and from a structure of two string elements: key, which must be
 * present, and kid, which may be missing or null. deserialize records in a bit mask which elements
 * it read, rejects input without key and turns a missing kid into null. encodeValue always writes
 * key and writes kid only when it is set or the encoder asks for defaults, so a round trip keeps
 * both values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import android.annotation.TargetApi
import android.os.Build
import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal object ClearKeyConfigEntrySerializer : KSerializer<ClearKeyConfigEntry> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.drm.ClearKeyConfigEntry", null, 2).apply {
        addElement("key", false)
        // Only kid is marked optional, which is why the required-field check below looks at bit 0
        // alone.
        addElement("kid", true)
    }

    override fun deserialize(decoder: Decoder): ClearKeyConfigEntry {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        var key: String? = null
        var kid: String? = null
        if (compositeDecoder.decodeSequentially()) {
            key = compositeDecoder.decodeStringElement(descriptor, 0)
            // kid goes through the nullable path, so an explicit null is accepted and stored as
            // null.
            kid = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
            // 3 sets bit 0 for key and bit 1 for kid, since sequential input carries both.
            bitMask0 = 3
        } else {
            loop@ while (true) {
                when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }

                    0 -> {
                        key = compositeDecoder.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        // A repeated kid key receives the earlier value as previousValue.
                        kid = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, kid)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // For input carrying only kid the mask is 2, so bit 0 is clear and a missing-field error
        // names key.
        if (1 != bitMask0 and 1) {
            throwMissingFieldException(bitMask0, 1, descriptor)
        }
        return ClearKeyConfigEntry(
            key = key!!,
            kid = if (bitMask0 and 2 == 0) null else kid
        )
    }

    override fun serialize(encoder: Encoder, value: ClearKeyConfigEntry) {
        this.encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: ClearKeyConfigEntry) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.key)
        // When the encoder does not ask for defaults, a null kid is left out of the output, and
        // decoding that output yields null again.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.kid != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.kid)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
