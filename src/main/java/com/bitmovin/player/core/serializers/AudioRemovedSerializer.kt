@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Converts SourceEvent.AudioRemoved to and from a two-element structure: the audio track at index
 * 0 and the event time as a double at index 1. The track has no fixed serializer here. Instead, a
 * ContextualSerializer with no fallback looks up the AudioTrack serializer in the encoder's or
 * decoder's serializers module at run time, so that module must register one. Deserialization
 * reads either sequentially or through an index loop, marking bits 0 and 1 in a mask that must
 * equal 0b11 before the event is built.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AudioRemovedSerializer : KSerializer<SourceEvent.AudioRemoved> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioRemoved",
        null,
        2
    ).apply {
        addElement("track", false)
        addElement("time", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioRemoved) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                value.audioTrack
            )
            // The time is written as a raw double after the track, matching index 1 in the
            // descriptor.
            encodeDoubleElement(descriptor, 1, value.time)
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioRemoved {
        // lateinit because there is no placeholder track to start from; it is only read after the
        // mask check confirms it was assigned.
        lateinit var track: AudioTrack
        var time = 0.0
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                track = decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(AudioTrack::class, null, emptyArray())
                )
                time = decodeDoubleElement(descriptor, 1)
                seen = 0b11
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            track = decodeSerializableElement(
                                descriptor,
                                0,
                                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                                if (seen and 0b1 != 0) track else null
                            )
                            seen = seen or 0b1
                        }
                        1 -> {
                            time = decodeDoubleElement(descriptor, 1)
                            seen = seen or 0b10
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // For example, input with only a time gives seen = 0b10, so the track element is reported
        // as missing.
        if ((seen and 0b11) != 0b11) {
            throwMissingFieldException(seen, 0b11, descriptor)
        }
        return SourceEvent.AudioRemoved(
            audioTrack = track,
            time = time
        )
    }
}
