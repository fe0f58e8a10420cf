/*
 * Converts a PlayerEvent.AdFinished to and from a one-element structure whose only field, "ad", is
 * optional and nullable. The descriptor declares that element, and serialize and deserialize both
 * address it as index 0. They resolve the Ad value through a contextual serializer that falls back
 * to polymorphic handling. The file-level suppressions let the code reach library-internal members
 * such as PluginGeneratedSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object AdFinishedSerializer : KSerializer<PlayerEvent.AdFinished> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdFinished", null, 1).apply {
        // Marked optional, so input without an "ad" key still decodes, and the resulting event's
        // ad is null.
        addElement("ad", true)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdFinished {
        val serialDesc = descriptor
        val c = decoder.beginStructure(serialDesc)
        var i = 0
        var seen0 = 0

        var ad: Ad? = null
        var loop = true

        // Formats that promise elements in declaration order read index 0 directly; all others go
        // through the index loop below until decodeElementIndex returns -1.
        if (c.decodeSequentially()) {
            // ContextualSerializer first looks for an Ad serializer registered in the format's
            // serializers module and otherwise uses PolymorphicSerializer, which picks the
            // subclass from the encoded type information.
            ad = c.decodeNullableSerializableElement(serialDesc, 0, ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class), arrayOf()), null) as Ad?
            seen0 = 0x00000001
        } else {
            while (loop) {
                i = c.decodeElementIndex(serialDesc)

                when (i) {
                    -1 -> loop = false
                    0 -> {
                        ad = c.decodeNullableSerializableElement(serialDesc, 0, ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class), arrayOf()), ad) as Ad?
                        seen0 = seen0 or 0x00000001
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }

        c.endStructure(serialDesc)

        return PlayerEvent.AdFinished(ad = ad)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdFinished) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)

        // A null ad is left out unless the format asks for defaults to be written. For example, a
        // null ad with no such request produces no "ad" key, which decodes back to null because
        // the element is optional.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || value.ad != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class), arrayOf()), value.ad)
        }

        output.endStructure(serialDesc)
    }
}
