/*
 * Converts PlayerEvent.AdManifestLoaded to and from any kotlinx.serialization format through a
 * custom KSerializer. A three-element descriptor fixes the field indices 0 to 2, and both
 * deserialize and serialize address those indices directly. Decoding reads the elements either in
 * sequence or by index and records each element read as a bit in a mask. It then rejects input
 * that lacks adConfig or downloadTime before it builds the event. Encoding always writes adConfig
 * and downloadTime, and writes adBreak only when it is set or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The unchecked cast turns the nullable polymorphic AdBreak serializer into the non-null type that
 * ContextualSerializer's generic parameter expects; the same cast appears in the descriptor,
 * deserialize and serialize.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdManifestLoadedSerializer : KSerializer<PlayerEvent.AdManifestLoaded> {
    /**
     * Element order sets the indices used below: 0 is adConfig, 1 is adBreak and 2 is
     * downloadTime. Reordering the elements would make the hardcoded indices read the wrong
     * fields.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdManifestLoaded") {
        // This is contextual with a polymorphic fallback: a serializer registered for AdConfig in
        // the format's serializers module takes precedence, and otherwise the polymorphic AdConfig
        // serializer is used.
        element("adConfig", ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()).descriptor)
        // adBreak is both nullable and optional, so input may omit the key or give null; either
        // way the field decodes to null.
        element(
            "adBreak",
            ContextualSerializer(
                AdBreak::class,
                PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                emptyArray(),
            ).descriptor.nullable,
            isOptional = true,
        )
        element("downloadTime", PrimitiveSerialDescriptor("downloadTime", PrimitiveKind.LONG))
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdManifestLoaded {
        // The starting values are placeholders. Only the mask decides whether the required fields
        // arrived, because 0L is also a valid downloadTime.
        var adConfig: AdConfig? = null
        var adBreak: AdBreak? = null
        var downloadTime = 0L
        // This bit mask records the elements read: 1 for adConfig, 2 for adBreak and 4 for
        // downloadTime.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // Sequential mode lets the decoder read every element in descriptor order without
            // looking up indices, so each element is read once and the mask is set to 7 directly.
            if (decodeSequentially()) {
                adConfig = decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                )
                adBreak = decodeNullableSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(
                        AdBreak::class,
                        PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                        emptyArray(),
                    ),
                )
                downloadTime = decodeLongElement(descriptor, 2)
                seen = 7
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The value decoded so far is passed as the previous value, as
                            // kotlinx.serialization allows when a key is seen again.
                            adConfig = decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                                adConfig,
                            )
                            seen = seen or 1
                        }
                        1 -> {
                            adBreak = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(
                                    AdBreak::class,
                                    PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                                    emptyArray(),
                                ),
                                adBreak,
                            )
                            seen = seen or 2
                        }
                        2 -> {
                            downloadTime = decodeLongElement(descriptor, index)
                            seen = seen or 4
                        }
                        // DECODE_DONE ends the loop, and any index outside 0 to 2 is rejected
                        // rather than skipped.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // adConfig and downloadTime are required, adBreak is optional
        if ((seen and 5) != 5) {
            // For example, input with adConfig and adBreak only gives seen = 3; 3 and 5 = 1, which
            // differs from 5, so the exception reports downloadTime as missing.
            throwMissingFieldException(seen, 5, descriptor)
        }

        // The adConfig!! assertion relies on bit 1 having passed the check above. adBreak stays
        // null when it was absent from the input.
        return PlayerEvent.AdManifestLoaded(adConfig!!, adBreak, downloadTime)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdManifestLoaded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                value.adConfig,
            )
            // The is-check is true only for a non-null adBreak, so a null is skipped unless the
            // format asks for defaults, for example Json with encodeDefaults, in which case an
            // explicit null is written.
            if (shouldEncodeElementDefault(descriptor, 1) ||
                value.adBreak is AdBreak) {
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(
                        AdBreak::class,
                        PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                        emptyArray(),
                    ),
                    value.adBreak,
                )
            }
            // downloadTime is always written because decode treats it as required.
            encodeLongElement(descriptor, 2, value.downloadTime)
        }
    }
}
