/*
 * Encodes and decodes SourceEvent.AudioTrackChanged as a two-element structure: sourceAudio at
 * index 0 carries the old track and targetAudio at index 1 the new one, and either track may be
 * null. Both directions go through one contextual serializer, so an AudioTrack serializer must be
 * registered in the format's serializers module. Decoding records each element read in a bit mask
 * and, after closing the structure, requires both bits. An input that omits targetAudio therefore
 * fails, even though an explicit null for it is accepted.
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

internal object AudioTrackChangedSerializer : KSerializer<SourceEvent.AudioTrackChanged> {

    /**
     * Resolves the concrete AudioTrack serializer from the format's serializers module at run
     * time.
     */
    private val audioTrackSerializer = ContextualSerializer(AudioTrack::class)

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackChanged", null, 2).apply {
            addElement("sourceAudio", false)
            addElement("targetAudio", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackChanged) = encoder.encode(value)

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackChanged {
        val dec = decoder.beginStructure(descriptor)
        var oldAudioTrack: AudioTrack? = null
        var newAudioTrack: AudioTrack? = null
        // Bit i is set once element i has been read
        var seen = 0
        if (dec.decodeSequentially()) {
            oldAudioTrack = dec.decodeNullableSerializableElement(descriptor, 0, audioTrackSerializer, null)
            newAudioTrack = dec.decodeNullableSerializableElement(descriptor, 1, audioTrackSerializer, null)
            // Sequential formats deliver both elements, so both bits are set at once: 3 is binary
            // 11.
            seen = 3
        } else {
            loop@ while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The track decoded so far is passed as the previous value, so a repeated
                        // key goes through the element serializer again instead of being rejected.
                        oldAudioTrack = dec.decodeNullableSerializableElement(descriptor, 0, audioTrackSerializer, oldAudioTrack)
                        seen = seen or 1
                    }
                    1 -> {
                        newAudioTrack = dec.decodeNullableSerializableElement(descriptor, 1, audioTrackSerializer, newAudioTrack)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // Example: if only sourceAudio was read, seen is 1, and 1 and 3 is 1, not 3, so
        // targetAudio is reported missing.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        return SourceEvent.AudioTrackChanged(oldAudioTrack, newAudioTrack)
    }

    private fun Encoder.encode(obj: SourceEvent.AudioTrackChanged) =
        beginStructure(descriptor).run {
            encodeNullableSerializableElement(descriptor, 0, audioTrackSerializer, obj.oldAudioTrack)
            encodeNullableSerializableElement(descriptor, 1, audioTrackSerializer, obj.newAudioTrack)

            endStructure(descriptor)
        }
}
