/*
 * Encodes and decodes a PlayerEvent.AdQuartile event as a structure with one required element,
 * quartile, whose value is an AdQuartile enum. The descriptor fixes the element name and index 0
 * that both directions use, and both directions share one enum serializer. Decoding either reads
 * the element directly when the format declares sequential order, or loops over element indices
 * until the end marker, recording each read in a bit mask. The structure is closed before the mask
 * is checked, so a missing quartile raises a missing-field error rather than producing an event
 * with a null quartile.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object AdQuartileSerializer : KSerializer<PlayerEvent.AdQuartile> {
    /**
     * Encodes and decodes the AdQuartile constants listed by values(), under the enum's fully
     * qualified serial name.
     */
    private val quartileSerializer = EnumSerializer("com.bitmovin.player.api.advertising.AdQuartile", AdQuartile.values())

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdQuartile", null, 1).apply {
            addElement("quartile", false)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdQuartile) = encoder.encode(value)

    override fun deserialize(decoder: Decoder): PlayerEvent.AdQuartile {
        val dec = decoder.beginStructure(descriptor)
        var quartile: AdQuartile? = null
        // Bit 0 is set once the quartile element has been read
        var seen = 0
        // A format that returns true here supplies the single element in order, so it is read once
        // and marked seen directly.
        if (dec.decodeSequentially()) {
            quartile = dec.decodeSerializableElement(descriptor, 0, quartileSerializer, null)
            seen = 1
        } else {
            loop@ while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        quartile = dec.decodeSerializableElement(descriptor, 0, quartileSerializer, quartile)
                        seen = seen or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return PlayerEvent.AdQuartile(quartile!!)
    }

    private fun Encoder.encode(obj: PlayerEvent.AdQuartile) =
        beginStructure(descriptor).run {
            encodeSerializableElement(descriptor, 0, quartileSerializer, obj.quartile)

            endStructure(descriptor)
        }
}
