/*
 * Converts the SubtitleTrackRemoved source event to and from a structure with one required
 * element, the removed subtitle track at index 0. The track goes through a contextual serializer,
 * so the serializer used for SubtitleTrack comes from the format's serializers module at run time.
 * Deserialize records the element in a one-bit mask and builds the event only when that bit is
 * set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object SubtitleTrackRemovedSerializer : KSerializer<SourceEvent.SubtitleTrackRemoved> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTrackRemoved", null, 1).apply {
            addElement("subtitle", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackRemoved {
        var subtitleTrack: SubtitleTrack? = null
        var seenFields = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // ContextualSerializer looks up SubtitleTrack in the serializers module, and
                // decoding throws if no serializer is registered there.
                subtitleTrack = decodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class), null)
                seenFields = 1
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        0 -> {
                            // A repeated key passes the earlier track in as the previous value and
                            // leaves the mask unchanged.
                            subtitleTrack = decodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class), subtitleTrack)
                            seenFields = seenFields or 1
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // The subtitle element is required
        if ((seenFields and 1) != 1) {
            // Example: an empty structure leaves the mask at 0. Since 0 and 1 is 0, this throws.
            throwMissingFieldException(seenFields, 1, descriptor)
        }

        // Passing the mask check means the non-null decode above ran, so requireNotNull only
        // narrows the type.
        return SourceEvent.SubtitleTrackRemoved(requireNotNull(subtitleTrack))
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackRemoved) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class), value.subtitleTrack)
    }
}
