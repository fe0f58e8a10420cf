/*
 * Converts SourceEvent.AudioAdded to and from a two-element structure: the audio track, whose
 * serializer is looked up contextually, and the event time as a double. Encoding writes both by
 * index. Decoding reads them either in fixed order or by index, records which ones arrived in a
 * bitmask, and refuses to build the event unless both were seen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object AudioAddedSerializer : KSerializer<SourceEvent.AudioAdded> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioAdded") {
        // ContextualSerializer with no fallback resolves AudioTrack from the serializers module at
        // runtime, so encoding or decoding fails if no serializer is registered there.
        element("track", ContextualSerializer(AudioTrack::class, null, emptyArray()).descriptor)
        element("time", Double.serializer().descriptor)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioAdded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.audioTrack)
            encodeDoubleElement(descriptor, 1, value.time)
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioAdded {
        var track: AudioTrack? = null
        var time = 0.0
        // Bit 0 marks the track and bit 1 the time; 3 means both arrived.
        var seen = 0
        decoder.decodeStructure<Unit>(descriptor) {
            if (decodeSequentially()) {
                track = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray())) as AudioTrack
                time = decodeDoubleElement(descriptor, 1)
                // Sequential decoding reads every element, so both bits are set at once.
                seen = 3
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The earlier track is passed in, so a repeated track element is
                            // decoded against the previous value.
                            track = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), track) as AudioTrack
                            seen = seen or 1
                        }
                        1 -> {
                            time = decodeDoubleElement(descriptor, 1)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Both elements are required
        if ((seen and 3) != 3) {
            // For example, input with only a time gives seen 2; 2 and 3 is 2, not 3, so the track
            // is reported missing.
            throwMissingFieldException(seen, 3, descriptor)
        }
        // The bitmask check ensures track was assigned, so the non-null assertion holds here.
        return SourceEvent.AudioAdded(track!!, time)
    }
}
