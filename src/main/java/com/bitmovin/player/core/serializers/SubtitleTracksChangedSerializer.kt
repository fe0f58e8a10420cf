/*
 * Serializes the subtitle-tracks-changed source event as a structure with two required lists: the
 * tracks before the change and the tracks after it. Each list item is a SubtitleTrack handled by
 * ContextualSerializer, so the format's serializers module must provide a SubtitleTrack
 * serializer. serialize writes the old list then the new list at indices 0 and 1. deserialize
 * fills the same two indices, tracks them in a two-bit mask, and fails when either list key is
 * missing.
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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SubtitleTracksChangedSerializer : KSerializer<SourceEvent.SubtitleTracksChanged> {
    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTracksChanged) {
        encoder.encodeStructure(descriptor) {
            // ListSerializer wraps the contextual element serializer, so the library handles the
            // list itself and only each track is resolved through the module.
            encodeSerializableElement(
                descriptor,
                0,
                ListSerializer(ContextualSerializer(SubtitleTrack::class)),
                value.oldSubtitleTracks,
            )
            // Index 1 carries the tracks after the change, matching newSubtitleTracks in the
            // descriptor.
            encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(ContextualSerializer(SubtitleTrack::class)),
                value.newSubtitleTracks,
            )
        }
    }

    /**
     * The element names equal the event's property names, so the encoded keys are
     * oldSubtitleTracks and newSubtitleTracks.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTracksChanged") {
            element(
                "oldSubtitleTracks",
                ListSerializer(ContextualSerializer(SubtitleTrack::class)).descriptor,
            )
            element(
                "newSubtitleTracks",
                ListSerializer(ContextualSerializer(SubtitleTrack::class)).descriptor,
            )
        }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTracksChanged =
        decoder.decodeStructure(descriptor) {
            var oldSubtitleTracks: List<SubtitleTrack>? = null
            var newSubtitleTracks: List<SubtitleTrack>? = null
            var seenElements = 0
            // A sequential decoder delivers both lists in order, so both are read by index and the
            // mask is set to 3.
            if (decodeSequentially()) {
                oldSubtitleTracks =
                    decodeSerializableElement(
                        descriptor,
                        0,
                        ListSerializer(ContextualSerializer(SubtitleTrack::class)),
                    )
                newSubtitleTracks =
                    decodeSerializableElement(
                        descriptor,
                        1,
                        ListSerializer(ContextualSerializer(SubtitleTrack::class)),
                    )
                seenElements = 3
            } else {
                loop@ while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            // Passing the list decoded so far lets the collection serializer build
                            // on that earlier list if the key repeats.
                            oldSubtitleTracks =
                                decodeSerializableElement(
                                    descriptor,
                                    i,
                                    ListSerializer(ContextualSerializer(SubtitleTrack::class)),
                                    oldSubtitleTracks,
                                )
                            // An empty list still sets the bit, because the presence of the key
                            // counts, not the number of tracks.
                            seenElements = seenElements or 1
                        }
                        1 -> {
                            newSubtitleTracks =
                                decodeSerializableElement(
                                    descriptor,
                                    i,
                                    ListSerializer(ContextualSerializer(SubtitleTrack::class)),
                                    newSubtitleTracks,
                                )
                            seenElements = seenElements or 2
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            // both elements are required
            if ((seenElements and 3) != 3) {
                // Example: input with only newSubtitleTracks gives a mask of 2; 2 and 3 is 2, so
                // oldSubtitleTracks is reported missing.
                throwMissingFieldException(seenElements, 3, descriptor)
            }
            // With both bits set, both lists were assigned, so the !! operators cannot throw.
            SourceEvent.SubtitleTracksChanged(
                oldSubtitleTracks = oldSubtitleTracks!!,
                newSubtitleTracks = newSubtitleTracks!!,
            )
        }
}
