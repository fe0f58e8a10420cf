/*
 * Converts PlayerEvent.AdClicked to and from a one-element structure whose only element,
 * clickThroughUrl, is written as a nullable string. serialize passes straight to encode, which
 * opens the structure, writes element 0 and closes it. deserialize reads element 0 either in one
 * sequential pass or through an index loop, and records it in a bit mask. It then rejects input
 * that never supplied the key. The descriptor is shared by both directions, so the element name
 * and index must stay aligned with encode and deserialize.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object AdClickedSerializer : KSerializer<PlayerEvent.AdClicked> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdClicked", null, 1).apply {
            // Marked non-optional, so input without this key fails in deserialize, even though the
            // value under the key may be null.
            addElement("clickThroughUrl", false)
        }

    public override fun serialize(encoder: Encoder, value: PlayerEvent.AdClicked) {
        this.encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: PlayerEvent.AdClicked) {
        val output = encoder.beginStructure(descriptor)
        output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.clickThroughUrl)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): PlayerEvent.AdClicked {
        // Bit 0 is set once clickThroughUrl has been read; it separates a key present with a null
        // value from a key that never appeared.
        var kotlinxSerializationInternalTemporaryBitField0 = 0
        var clickThroughUrl: String? = null
        val input = decoder.beginStructure(this.descriptor)
        if (input.decodeSequentially()) {
            clickThroughUrl = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, clickThroughUrl) as String?
            kotlinxSerializationInternalTemporaryBitField0 = kotlinxSerializationInternalTemporaryBitField0 or 1
        } else {
            var index: Int
            loop@ while (true) {
                index = input.decodeElementIndex(this.descriptor)
                when (index) {
                    -1 -> break@loop
                    0 -> {
                        // The current value is passed as the previous one, so a repeated key just
                        // overwrites it, and setting bit 0 again changes nothing.
                        clickThroughUrl = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, clickThroughUrl) as String?
                        kotlinxSerializationInternalTemporaryBitField0 = kotlinxSerializationInternalTemporaryBitField0 or 1
                        continue
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Mask 1 covers the single element: an empty structure leaves the field at 0, and 0 and 1
        // is 0, not 1, so the missing-field error names clickThroughUrl.
        if (1 != (kotlinxSerializationInternalTemporaryBitField0 and 1)) {
            throwMissingFieldException(
                kotlinxSerializationInternalTemporaryBitField0,
                1,
                descriptor
            )
        }
        return PlayerEvent.AdClicked(clickThroughUrl)
    }
}
