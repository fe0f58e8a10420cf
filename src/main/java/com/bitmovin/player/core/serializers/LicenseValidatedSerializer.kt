/*
 * Converts PlayerEvent.LicenseValidated to and from a one-element structure whose element data
 * holds a LicenseData value. That value goes through a ContextualSerializer with no fallback, so a
 * LicenseData serializer has to be registered in the module of the encoder or decoder in use.
 * encode writes element 0 between opening and closing the structure. deserialize reads it
 * sequentially or by index, marks it in a bit mask and fails if the key never appeared.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.LicenseData
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object LicenseValidatedSerializer : KSerializer<PlayerEvent.LicenseValidated> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.LicenseValidated", null, 1).apply {
            // Marked non-optional, so input lacking the data key is rejected even though a null
            // value under that key is accepted.
            addElement("data", false)
        }

    public override fun serialize(encoder: Encoder, value: PlayerEvent.LicenseValidated) {
        this.encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: PlayerEvent.LicenseValidated) {
        val output = encoder.beginStructure(descriptor)
        // Because the fallback is null, encoding throws a SerializationException when the module
        // has no serializer for LicenseData.
        output.encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(LicenseData::class, null, arrayOf<KSerializer<*>>()), value.data)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): PlayerEvent.LicenseValidated {
        var kotlinxSerializationInternalTemporaryBitField0 = 0
        var data: LicenseData? = null
        val input = decoder.beginStructure(this.descriptor)
        if (input.decodeSequentially()) {
            // This path uses the overload without a previous value, while the index loop below
            // passes the current one; both paths set bit 0.
            data = input.decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(LicenseData::class, null, arrayOf<KSerializer<*>>())) as LicenseData?
            kotlinxSerializationInternalTemporaryBitField0 = kotlinxSerializationInternalTemporaryBitField0 or 1
        } else {
            var index: Int
            loop@ while (true) {
                index = input.decodeElementIndex(this.descriptor)
                when (index) {
                    -1 -> break@loop
                    0 -> {
                        data = input.decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(LicenseData::class, null, arrayOf<KSerializer<*>>()), data) as LicenseData?
                        kotlinxSerializationInternalTemporaryBitField0 = kotlinxSerializationInternalTemporaryBitField0 or 1
                        continue
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Mask 1 covers the one element: a structure without data leaves the field at 0, and 0 and
        // 1 is 0, so the error names data as missing.
        if (1 != (kotlinxSerializationInternalTemporaryBitField0 and 1)) {
            throwMissingFieldException(
                kotlinxSerializationInternalTemporaryBitField0,
                1,
                descriptor
            )
        }
        return PlayerEvent.LicenseValidated(data)
    }
}
