/*
 * Converts PlayerEvent.AdError to and from a four-element structure of adItem, code, message and
 * an optional adConfig, using the element indices fixed by the shared descriptor. serialize writes
 * each element by index, while deserialize reads them either in one ordered pass or by index
 * lookup, setting one bit in a mask for each index it sees. After decoding, the mask is checked so
 * that a missing adItem, code or message raises a missing-field error. AdItem and AdConfig go
 * through contextual serializers taken from the format's serializers module; AdConfig falls back
 * to polymorphic handling when none is registered.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object AdErrorSerializer : KSerializer<PlayerEvent.AdError> {
    /**
     * Element order here defines the indices 0 to 3 used by both serialize and deserialize, so
     * adding or reordering elements means changing all three places; the boolean marks whether an
     * element may be absent.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.AdError", null, 4
    ).apply {
        addElement("adItem", false)
        addElement("code", false)
        addElement("message", false)
        // Only adConfig is optional, so only bit 8 of the decode mask is left out of the required
        // check.
        addElement("adConfig", true)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdError) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(
                descriptor, 0, ContextualSerializer(AdItem::class, null, emptyArray()), value.adItem
            )
            encodeIntElement(descriptor, 1, value.code)
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.message)
            // A null adConfig is written only when the format asks for defaults, so with default
            // Json settings an AdError without adConfig produces no adConfig key at all.
            if (shouldEncodeElementDefault(descriptor, 3) || value.adConfig != null) {
                // The fallback must be cast because nullable yields KSerializer<AdConfig?> while
                // the contextual constructor expects KSerializer<AdConfig>.
                encodeNullableSerializableElement(
                    descriptor, 3,
                    ContextualSerializer(
                        AdConfig::class,
                        PolymorphicSerializer(AdConfig::class).nullable as KSerializer<AdConfig>,
                        emptyArray()
                    ),
                    value.adConfig
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdError {
        var adItem: AdItem? = null
        // Zero is only a placeholder; if code never arrives, the mask check throws before this
        // value can be used.
        var code = 0
        var message: String? = null
        var adConfig: AdConfig? = null
        // One bit per decoded element index
        var mask = 0

        decoder.decodeStructure(descriptor) {
            // Formats that guarantee every element in declaration order take this branch and read
            // all four elements without index lookups.
            if (decodeSequentially()) {
                adItem = decodeNullableSerializableElement(
                    descriptor, 0, ContextualSerializer(AdItem::class, null, emptyArray()), null
                )
                code = decodeIntElement(descriptor, 1)
                message = decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                adConfig = decodeNullableSerializableElement(
                    descriptor, 3,
                    ContextualSerializer(
                        AdConfig::class,
                        PolymorphicSerializer(AdConfig::class).nullable as KSerializer<AdConfig>,
                        emptyArray()
                    ),
                    null
                )
                // 15 is 1 or 2 or 4 or 8, marking every element as seen.
                mask = 15
            } else {
                loop@ while (true) {
                    // Elements may come in any order; a repeated index passes the earlier value as
                    // the previous one and overwrites it.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            adItem = decodeNullableSerializableElement(
                                descriptor, 0, ContextualSerializer(AdItem::class, null, emptyArray()), adItem
                            )
                            mask = mask or 1
                        }
                        1 -> {
                            code = decodeIntElement(descriptor, 1)
                            mask = mask or 2
                        }
                        2 -> {
                            message = decodeNullableSerializableElement(descriptor, 2, String.serializer(), message)
                            mask = mask or 4
                        }
                        3 -> {
                            adConfig = decodeNullableSerializableElement(
                                descriptor, 3,
                                ContextualSerializer(
                                    AdConfig::class,
                                    PolymorphicSerializer(AdConfig::class).nullable as KSerializer<AdConfig>,
                                    emptyArray()
                                ),
                                adConfig
                            )
                            mask = mask or 8
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Masking with 7 keeps the bits for indices 0 to 2; for input holding only adItem and
        // code, mask is 3, 3 and 7 is 3, not 7, so message is reported missing.
        if (7 != (mask and 7)) {
            throwMissingFieldException(mask, 7, descriptor)
        }
        // Bit 8 unset means adConfig never appeared in the input, so it is passed as null.
        return PlayerEvent.AdError(adItem, code, message, if ((mask and 8) == 0) null else adConfig)
    }
}
