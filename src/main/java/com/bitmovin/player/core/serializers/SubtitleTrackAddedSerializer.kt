/*
 * Converts a SourceEvent.SubtitleTrackAdded to and from a structure holding one required element,
 * subtitle, which carries the event's subtitleTrack. A contextual serializer handles the track
 * itself, so the format's serializers module must provide one for SubtitleTrack. This object only
 * wraps the event around the track and unwraps it again.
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
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object SubtitleTrackAddedSerializer : KSerializer<SourceEvent.SubtitleTrackAdded> {
    /**
     * The serial name subtitle differs from the property name subtitleTrack, and input must use
     * subtitle.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTrackAdded", null, 1).apply {
        addElement("subtitle", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackAdded = with(decoder.beginStructure(descriptor)) {
        var subtitle: SubtitleTrack? = null
        // Bit set of the elements decoded so far
        var seen = 0

        // A sequential decoder delivers the single element, so seen is set to 1 directly.
        if (decodeSequentially()) {
            subtitle = decodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class), null)
            seen = 1
        } else {
            loop@ while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // A repeated subtitle element is handed the earlier track as its previous
                        // value.
                        subtitle = decodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class), subtitle)
                        seen = seen or 1
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        endStructure(descriptor)
        // With no subtitle element, seen stays 0 and the exception names subtitle, so the
        // assertion below is never reached.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        SourceEvent.SubtitleTrackAdded(subtitleTrack = subtitle!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackAdded) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class), value.subtitleTrack)
    }
}
