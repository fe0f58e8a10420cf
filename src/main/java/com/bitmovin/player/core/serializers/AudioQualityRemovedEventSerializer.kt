/*
 * Converts SourceEvent.AudioQualityRemoved to and from kotlinx.serialization formats as a
 * structure with one required element, audioQuality, whose serializer comes from the format's
 * contextual registrations. Reading takes either the sequential path or an index-driven loop and
 * records what arrived in a bit mask. It fails with a missing-field error before the event is
 * built, while writing always emits the element. The file-level suppression and opt-in let this
 * code use library internals such as PluginGeneratedSerialDescriptor and
 * throwMissingFieldException.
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

internal object AudioQualityRemovedEventSerializer : KSerializer<SourceEvent.AudioQualityRemoved> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualityRemoved", null, 1).apply {
            addElement("audioQuality", false)
        }

    public override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityRemoved {
        var bitMask0 = 0
        var local0: AudioQuality? = null
        val inputComposite = decoder.beginStructure(descriptor)
        if (inputComposite.decodeSequentially()) {
            // ContextualSerializer is built with no fallback, so the format's SerializersModule
            // must register a serializer for AudioQuality or decoding fails.
            local0 = inputComposite.decodeSerializableElement(
                descriptor,
                0,
                (ContextualSerializer(AudioQuality::class, null, arrayOf()) as KSerializer<AudioQuality?>),
                null
            )
            bitMask0 = 1
        } else {
            var loop = true
            while (loop) {
                // -1 is the decoder's end-of-structure marker, and any index other than 0 is
                // rejected rather than skipped.
                val index = inputComposite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        loop = false
                    }

                    0 -> {
                        local0 = inputComposite.decodeSerializableElement(
                            descriptor,
                            0,
                            (ContextualSerializer(AudioQuality::class, null, arrayOf()) as KSerializer<AudioQuality?>),
                            local0
                        )
                        // Bit 0 records that audioQuality was read; because local0 is passed as
                        // the previous value above, a repeated key is decoded with the earlier
                        // result available.
                        bitMask0 = bitMask0 or 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        inputComposite.endStructure(descriptor)
        // Example: input without audioQuality leaves bitMask0 at 0, and 0 and 1 is 0, so the
        // missing-field error is thrown and local0!! is never reached.
        if (1 != (bitMask0 and 1)) {
            throwMissingFieldException(bitMask0, 1, descriptor)
        }
        return SourceEvent.AudioQualityRemoved(local0!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioQualityRemoved) {
        val outputComposite = encoder.beginStructure(descriptor)
        outputComposite.encodeSerializableElement(
            this@AudioQualityRemovedEventSerializer.descriptor,
            0,
            (ContextualSerializer(AudioQuality::class, null, arrayOf()) as KSerializer<AudioQuality?>),
            value.audioQuality
        )
        outputComposite.endStructure(descriptor)
    }
}
