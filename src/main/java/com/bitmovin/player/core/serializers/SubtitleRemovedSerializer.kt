/*
 * Converts SourceEvent.SubtitleRemoved to and from a one-element structure whose only key,
 * subtitle, holds the event's SubtitleTrack. The track is not serialized here: a
 * ContextualSerializer uses whatever serializer the active serializers module registers for
 * SubtitleTrack. Decoding follows the same sequential-or-indexed pattern, with a one-bit presence
 * mask checked before the event is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("unused")
object SubtitleRemovedSerializer : KSerializer<SourceEvent.SubtitleRemoved> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleRemoved", null, 1).apply {
            addElement("subtitle", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleRemoved) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: SourceEvent.SubtitleRemoved) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // ContextualSerializer resolves the SubtitleTrack serializer from the serializers module
        // at run time and throws a SerializationException if none is registered; the null fallback
        // and the empty type-argument array leave it no default.
        compositeEncoder.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
            value.subtitleTrack,
        )
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleRemoved {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var local0: SubtitleTrack? = null
        var decoderInput = 0

        // Sequential mode reads the single element at once; index mode loops so that formats
        // reporting keys by name still arrive at index 0, and any other index throws.
        if (compositeDecoder.decodeSequentially()) {
            local0 = compositeDecoder.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                null,
            )
            decoderInput = decoderInput or 1
        } else {
            var decoding = true
            while (decoding) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        local0 = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                            local0,
                        )
                        decoderInput = decoderInput or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Bit 1 marks subtitle. Input with no subtitle key leaves the mask at 0, and 0 and 1 = 0
        // raises the missing-field error, so local0!! only runs once the track has been decoded.
        if (1 != (decoderInput and 1)) {
            throwMissingFieldException(decoderInput, 1, descriptor)
        }
        return SourceEvent.SubtitleRemoved(local0!!)
    }
}
