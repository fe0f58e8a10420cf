/*
 * Converts a SourceEvent.AudioQualityChanged to and from a two-element structure holding the
 * previous and the new AudioQuality. Both elements are required: deserialize records in a bitmask
 * which indices it read and fails if either is absent, while serialize always writes both, nulls
 * included. AudioQuality values go through a contextual serializer with no fallback, so the
 * format's serializers module has to supply one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object AudioQualityChangedSerializer : KSerializer<SourceEvent.AudioQualityChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualityChanged", null, 2).apply {
            // Element names differ from the event's property names: in both directions, index 0
            // maps to oldAudioQuality and index 1 maps to newAudioQuality.
            addElement("sourceQuality", false)
            addElement("targetQuality", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityChanged {
        val serialDesc = descriptor
        val c = decoder.beginStructure(serialDesc)
        var i = 0
        // Bit 0 marks that sourceQuality was read and bit 1 that targetQuality was read; 0x3 means
        // both were present, even if either value was null.
        var seen0 = 0

        var sourceAudioQuality: AudioQuality? = null
        var targetAudioQuality: AudioQuality? = null
        var loop = true

        if (c.decodeSequentially()) {
            sourceAudioQuality = c.decodeNullableSerializableElement(serialDesc, 0, ContextualSerializer(AudioQuality::class, null, arrayOf()), null) as AudioQuality?
            targetAudioQuality = c.decodeNullableSerializableElement(serialDesc, 1, ContextualSerializer(AudioQuality::class, null, arrayOf()), null) as AudioQuality?
            seen0 = 0x00000003
        } else {
            while (loop) {
                i = c.decodeElementIndex(serialDesc)

                when (i) {
                    -1 -> loop = false
                    0 -> {
                        sourceAudioQuality = c.decodeNullableSerializableElement(serialDesc, 0, ContextualSerializer(AudioQuality::class, null, arrayOf()), sourceAudioQuality) as AudioQuality?
                        seen0 = seen0 or 0x00000001
                    }
                    1 -> {
                        targetAudioQuality = c.decodeNullableSerializableElement(serialDesc, 1, ContextualSerializer(AudioQuality::class, null, arrayOf()), targetAudioQuality) as AudioQuality?
                        seen0 = seen0 or 0x00000002
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }

        c.endStructure(serialDesc)

        // Example: input carrying only sourceQuality leaves seen0 at 1, so
        // throwMissingFieldException reports targetQuality as missing instead of building an event
        // with a silent null.
        if (seen0 != 0x00000003) {
            throwMissingFieldException(seen0, 0x00000003, serialDesc)
        }

        return SourceEvent.AudioQualityChanged(oldAudioQuality = sourceAudioQuality, newAudioQuality = targetAudioQuality)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioQualityChanged) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)

        // Nulls are written explicitly rather than skipped, so the output stays acceptable to
        // deserialize, which requires both elements.
        output.encodeNullableSerializableElement(serialDesc, 0, ContextualSerializer(AudioQuality::class, null, arrayOf()), value.oldAudioQuality)
        output.encodeNullableSerializableElement(serialDesc, 1, ContextualSerializer(AudioQuality::class, null, arrayOf()), value.newAudioQuality)
        output.endStructure(serialDesc)
    }
}
