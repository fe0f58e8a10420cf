/*
 * Converts a SubtitleChanged event to and from a structure of two nullable subtitle tracks,
 * sourceSubtitle and targetSubtitle, whose serializer is resolved contextually from the format's
 * serializers module. Reading fills both tracks and records in a bit mask which elements appeared.
 * It rejects input lacking either key, even though each may be null. Writing puts the event's old
 * track at index 0 and its new track at index 1, matching the constructor's argument order on
 * reading.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [SourceEvent.SubtitleChanged] objects.
 */
object SubtitleChangedSerializer : KSerializer<SourceEvent.SubtitleChanged> {

    override val descriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.SubtitleChanged"
    ) {
        // ContextualSerializer defers to whatever SubtitleTrack serializer the format's module
        // registers; without one, encoding or decoding a track fails.
        element("sourceSubtitle", ContextualSerializer(SubtitleTrack::class).nullable.descriptor)
        element("targetSubtitle", ContextualSerializer(SubtitleTrack::class).nullable.descriptor)
    }

    /**
     * Shared by both directions, so reads and writes use the same contextual lookup as the
     * descriptor.
     */
    private val trackSerializer: KSerializer<SubtitleTrack> = ContextualSerializer(SubtitleTrack::class)

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleChanged {
        decoder.beginStructure(descriptor).run {
            var sourceSubtitle: SubtitleTrack? = null
            var targetSubtitle: SubtitleTrack? = null
            // Bit mask of the elements that have been read
            var readElements = 0

            // Sequential decoders give both elements in order, so the mask is set to 3 without
            // per-index bookkeeping.
            if (decodeSequentially()) {
                sourceSubtitle = decodeNullableSerializableElement(descriptor, 0, trackSerializer)
                targetSubtitle = decodeNullableSerializableElement(descriptor, 1, trackSerializer)
                readElements = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            sourceSubtitle =
                                decodeNullableSerializableElement(descriptor, 0, trackSerializer, sourceSubtitle)
                            // Bit 1 marks sourceSubtitle and bit 2 marks targetSubtitle; an
                            // explicit null still sets the bit.
                            readElements = readElements or 1
                        }
                        1 -> {
                            targetSubtitle =
                                decodeNullableSerializableElement(descriptor, 1, trackSerializer, targetSubtitle)
                            readElements = readElements or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            endStructure(descriptor)

            // Example: with only targetSubtitle present the mask is 2; the bit for index 0 is
            // clear, so the exception lists sourceSubtitle.
            if ((readElements and 3) != 3) {
                val missingFields = (0 until descriptor.elementsCount)
                    .filter { (readElements and (1 shl it)) == 0 }
                    .map { descriptor.getElementName(it) }
                throw MissingFieldException(missingFields, descriptor.serialName)
            }

            return SourceEvent.SubtitleChanged(sourceSubtitle, targetSubtitle)
        }
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleChanged) {
        encoder.beginStructure(descriptor).run {
            // Element 0 carries oldSubtitleTrack and element 1 carries newSubtitleTrack, the same
            // slots that deserialize reads back.
            encodeNullableSerializableElement(descriptor, 0, trackSerializer, value.oldSubtitleTrack)
            encodeNullableSerializableElement(descriptor, 1, trackSerializer, value.newSubtitleTrack)
            endStructure(descriptor)
        }
    }
}
