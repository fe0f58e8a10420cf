/*
 * Encodes and decodes MediaTrackRole as a three-element structure: schemeIdUri at index 0 is
 * required, while value at index 1 and id at index 2 are optional nullable strings. Decoding
 * tracks each element read in a three-bit mask but checks only bit 0, so value and id stay null
 * when they are absent. Encoding always writes schemeIdUri. It writes value or id only when that
 * field is non-null or the format asks for defaults to be encoded.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.MediaTrackRole
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object MediaTrackRoleSerializer : KSerializer<MediaTrackRole> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.media.MediaTrackRole", null, 3).apply {
            addElement("schemeIdUri", false)
            // Marking value and id optional lets the decoder accept input without them and lets
            // the encoder skip them.
            addElement("value", true)
            addElement("id", true)
        }

    override fun serialize(encoder: Encoder, value: MediaTrackRole) = encoder.encode(value)

    override fun deserialize(decoder: Decoder): MediaTrackRole {
        val dec = decoder.beginStructure(descriptor)
        var id: String? = null
        var value: String? = null
        var schemeIdUri = ""
        // Bit i is set once element i has been read
        var seen = 0
        if (dec.decodeSequentially()) {
            schemeIdUri = dec.decodeStringElement(descriptor, 0)
            value = dec.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
            id = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            // Sequential formats deliver all three elements in order, so seen becomes 7, which is
            // binary 111.
            seen = 7
        } else {
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        schemeIdUri = dec.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        value = dec.decodeNullableSerializableElement(descriptor, 1, StringSerializer, value)
                        seen = seen or 2
                    }
                    2 -> {
                        id = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, id)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // Only schemeIdUri is required. If value and id were read but not schemeIdUri, seen is 6,
        // and 6 and 1 is 0, so schemeIdUri is reported missing; seen 1 alone passes.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return MediaTrackRole(schemeIdUri, value, id)
    }

    private fun Encoder.encode(obj: MediaTrackRole) =
        beginStructure(descriptor).run {
            encodeStringElement(descriptor, 0, obj.schemeIdUri)
            // A null value counts as the default and is omitted unless shouldEncodeElementDefault
            // returns true for this format; the same rule applies to id below.
            if (shouldEncodeElementDefault(descriptor, 1) || obj.value != null)
                encodeNullableSerializableElement(descriptor, 1, StringSerializer, obj.value)
            if (shouldEncodeElementDefault(descriptor, 2) || obj.id != null)
                encodeNullableSerializableElement(descriptor, 2, StringSerializer, obj.id)
            endStructure(descriptor)
        }
}
