/*
 * Encodes and decodes SourceEvent.AudioTrackRemoved as a structure holding one required element,
 * track, at index 0. The AudioTrack itself is written and read by a contextual serializer looked
 * up in the format's serializers module, so this object handles only the surrounding structure.
 * Decoding follows either the sequential or the indexed path and sets bit 0 when the track is
 * read. It checks that bit after the structure is closed, so input without a track raises a
 * missing-field error.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object AudioTrackRemovedSerializer : KSerializer<SourceEvent.AudioTrackRemoved> {

    private val audioTrackSerializer = ContextualSerializer(AudioTrack::class)

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackRemoved", null, 1).apply {
            addElement("track", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackRemoved) = encoder.encode(value)

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackRemoved {
        val dec = decoder.beginStructure(descriptor)
        var audioTrack: AudioTrack? = null
        // Bit 0 is set once the track element has been read
        var seen = 0
        if (dec.decodeSequentially()) {
            // Uses the non-nullable element call, so no null marker is checked for before the
            // track serializer runs.
            audioTrack = dec.decodeSerializableElement(descriptor, 0, audioTrackSerializer, null)
            seen = 1
        } else {
            loop@ while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        audioTrack = dec.decodeSerializableElement(descriptor, 0, audioTrackSerializer, audioTrack)
                        seen = seen or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        // The !! cannot fail here: reaching this line means bit 0 was set, and the track came from
        // a non-nullable decode call.
        return SourceEvent.AudioTrackRemoved(audioTrack!!)
    }

    private fun Encoder.encode(obj: SourceEvent.AudioTrackRemoved) =
        beginStructure(descriptor).run {
            encodeSerializableElement(descriptor, 0, audioTrackSerializer, obj.audioTrack)

            endStructure(descriptor)
        }
}
