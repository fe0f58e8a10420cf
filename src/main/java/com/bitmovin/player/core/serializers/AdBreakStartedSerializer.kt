/*
 * Converts PlayerEvent.AdBreakStarted to and from a structure with one optional element, adBreak,
 * using a hand-built descriptor in place of a generated serializer. Both directions look up the
 * AdBreak value through a contextual serializer that falls back to polymorphic AdBreak handling,
 * so the format's serializers module decides how a concrete ad break is written. A missing adBreak
 * never makes decoding fail; the event is built with adBreak set to null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Suppress("SERIALIZER_TYPE_INCOMPATIBLE", "RETURN_TYPE_MISMATCH_ON_INHERITANCE", "UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class)
internal object AdBreakStartedSerializer : KSerializer<PlayerEvent.AdBreakStarted> {
    /**
     * The serial name is the event's fully qualified class name and the declared element count is
     * 1, so index 0 is the only element index either method handles.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdBreakStarted", null, 1).apply {
            // Optional means the key may be omitted; the deserializer then keeps its initial null.
            addElement("adBreak", isOptional = true)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdBreakStarted {
        val obj = decoder.decodeStructure(descriptor) {
            var adBreak: AdBreak? = null

            // In sequential mode the format delivers every element in declaration order, so index
            // 0 is read once without asking for an index.
            if (decodeSequentially()) {
                adBreak = decodeNullableSerializableElement(
                    descriptor,
                    0,
                    deserializer = ContextualSerializer(
                        AdBreak::class,
                        PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                        emptyArray(),
                    ),
                    previousValue = null,
                )
            } else {
                // Otherwise keys may arrive in any order or be absent. The loop runs until
                // DECODE_DONE, a repeated adBreak key is decoded again and overwrites the earlier
                // value, and any other index aborts with SerializationException.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> adBreak = decodeNullableSerializableElement(
                            descriptor,
                            0,
                            deserializer = ContextualSerializer(
                                AdBreak::class,
                                PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                                emptyArray(),
                            ),
                            previousValue = adBreak,
                        )

                        else -> throw SerializationException("Unknown index $index")
                    }
                }
            }

            PlayerEvent.AdBreakStarted(adBreak = adBreak)
        }
        return obj
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdBreakStarted) {
        encoder.encodeStructure(descriptor) {
            // A null adBreak is skipped unless the encoder asks for defaults, so with default JSON
            // settings a null ad break yields an empty object that decodes back to null.
            if (
                shouldEncodeElementDefault(descriptor, 0) ||
                value.adBreak != null
            ) {
                encodeNullableSerializableElement(
                    descriptor,
                    0,
                    serializer = ContextualSerializer(
                        AdBreak::class,
                        PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                        emptyArray(),
                    ),
                    value = value.adBreak,
                )
            }
        }
    }
}
