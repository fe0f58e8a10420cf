/*
 * Converts a SubtitleTrackChanged event to and from a structure with two required elements,
 * sourceSubtitle and targetSubtitle, which carry its old and new tracks. Each track goes through a
 * ContextualSerializer, so the SubtitleTrack serializer is looked up at run time in the
 * serializers module registered with the format. serialize always writes both elements, including
 * nulls. deserialize records in a bit mask which elements arrived and fails unless both did.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SubtitleTrackChangedSerializer : KSerializer<SourceEvent.SubtitleTrackChanged> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTrackChanged") {
        // Both elements are marked non-optional, yet their values may be null. Required here means
        // the key must be present, not that the track must be set.
        element("sourceSubtitle", ContextualSerializer(SubtitleTrack::class).descriptor, isOptional = false)
        element("targetSubtitle", ContextualSerializer(SubtitleTrack::class).descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackChanged) {
        encoder.encodeStructure(descriptor) {
            // The old track is written under index 0, sourceSubtitle, and the new track under
            // index 1, targetSubtitle.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class), value.oldSubtitleTrack)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(SubtitleTrack::class), value.newSubtitleTrack)
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackChanged {
        var sourceSubtitle: SubtitleTrack? = null
        var targetSubtitle: SubtitleTrack? = null
        // Bit i is set once element i has been read
        var bitMask = 0

        decoder.decodeStructure(descriptor) {
            // Sequential formats hand over both elements in order, so the mask becomes 3 directly.
            if (decodeSequentially()) {
                sourceSubtitle = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class), null)
                targetSubtitle = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(SubtitleTrack::class), null)
                bitMask = 3
            } else {
                loop@ while (true) {
                    // Elements may arrive in any order until DECODE_DONE. A repeated key is read
                    // again with the earlier value passed as previousValue, and any other index
                    // throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            sourceSubtitle = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class), sourceSubtitle)
                            bitMask = bitMask or (1 shl 0)
                        }
                        1 -> {
                            targetSubtitle = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(SubtitleTrack::class), targetSubtitle)
                            bitMask = bitMask or (1 shl 1)
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Example: input with only sourceSubtitle leaves the mask at 1. Since 1 and 3 is not 3,
        // throwMissingFieldException reports targetSubtitle as missing. An explicit null still
        // sets its bit and passes this check.
        if ((bitMask and 3) != 3) {
            throwMissingFieldException(bitMask, 3, descriptor)
        }
        // Arguments go in element order, so the value read as sourceSubtitle becomes the first
        // constructor argument.
        return SourceEvent.SubtitleTrackChanged(sourceSubtitle, targetSubtitle)
    }
}
