/*
 * Converts PlayerEvent.AdManifestLoad to and from a two-element structure: adConfig, which is
 * required, and adBreak, which is optional. Both use serializers looked up by context. deserialize
 * reads the elements in whatever order the decoder offers them, records each arrival in a bit mask
 * and builds the event from that mask. encodeValue writes the same elements under the same
 * indices, and serialize only forwards to it. The descriptor is the shared contract: its element
 * names, indices and optional flags must match the index arguments and bit values used in both
 * directions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

// The contextual AdBreak serializer falls back to a nullable polymorphic serializer, hence the unchecked casts
@Suppress("UNCHECKED_CAST")
internal object AdManifestLoadSerializer : KSerializer<PlayerEvent.AdManifestLoad> {
    /**
     * Index 0 is adConfig and index 1 is adBreak. The boolean marks whether an element may be
     * absent, so only adBreak may be left out of the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdManifestLoad", null, 2).apply {
        addElement("adConfig", false)
        addElement("adBreak", true)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdManifestLoad {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 0 (value 1) is set once adConfig is read and bit 1 (value 2) once adBreak is read,
        // so 3 means both arrived.
        var bitMask0 = 0
        var adConfig: AdConfig? = null
        var adBreak: AdBreak? = null
        // A decoder that answers true promises every element in index order, so each is read once
        // without asking for indices and the mask is set straight to 3.
        if (compositeDecoder.decodeSequentially()) {
            adConfig = compositeDecoder.decodeSerializableElement(descriptor, 0, ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), arrayOf<KSerializer<*>>()), null)
            adBreak = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, arrayOf<KSerializer<*>>()), null)
            bitMask0 = 3
        } else {
            loop@ while (true) {
                when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }

                    0 -> {
                        // A repeated adConfig key passes the earlier value as previousValue, and
                        // the contextual serializer decides whether to merge or replace it.
                        adConfig = compositeDecoder.decodeSerializableElement(descriptor, 0, ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), arrayOf<KSerializer<*>>()), adConfig)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        adBreak = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, arrayOf<KSerializer<*>>()), adBreak)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // With bit 0 clear, as for input holding only adBreak (mask 2), a missing-field error is
        // raised for adConfig, so the !! below only runs once adConfig has been read.
        if (1 != bitMask0 and 1) {
            throwMissingFieldException(bitMask0, 1, descriptor)
        }
        return PlayerEvent.AdManifestLoad(
            adConfig = adConfig!!,
            adBreak = if (bitMask0 and 2 == 0) null else adBreak
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdManifestLoad) {
        this.encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: PlayerEvent.AdManifestLoad) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(descriptor, 0, ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), arrayOf<KSerializer<*>>()), value.adConfig)
        // A null adBreak is written only when the encoder asks for default values; otherwise the
        // key is left out, and deserialize reads that back as null.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.adBreak != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, arrayOf<KSerializer<*>>()), value.adBreak)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
