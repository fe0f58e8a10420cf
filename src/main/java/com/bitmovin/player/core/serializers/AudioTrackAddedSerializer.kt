/*
 * Converts SourceEvent.AudioTrackAdded to and from a one-element structure whose single required
 * element, named "track", holds the event's audioTrack through a serializer found by context.
 * deserialize tracks with one bit whether that element arrived and fails if it did not. serialize
 * hands off to encodeValue, which always writes the element because it has no default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object AudioTrackAddedSerializer : KSerializer<SourceEvent.AudioTrackAdded> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackAdded", null, 1).apply {
        addElement("track", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackAdded {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 0 (value 1) records that "track" has been read; it is the only bit this structure
        // uses.
        var bitMask0 = 0
        var track: AudioTrack? = null
        if (compositeDecoder.decodeSequentially()) {
            // Sequential decoding guarantees the element is present, so the mask is set to 1
            // without checking.
            track = compositeDecoder.decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), null)
            bitMask0 = 1
        } else {
            loop@ while (true) {
                when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }

                    0 -> {
                        // A second "track" entry receives the first one as previousValue.
                        track = compositeDecoder.decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), track)
                        bitMask0 = bitMask0 or 1
                    }

                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Input with no "track" leaves the mask at 0 and ends here with a missing-field error, so
        // track is non-null when the !! below runs.
        if (1 != bitMask0 and 1) {
            throwMissingFieldException(bitMask0, 1, descriptor)
        }
        return SourceEvent.AudioTrackAdded(
            audioTrack = track!!
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackAdded) {
        this.encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: SourceEvent.AudioTrackAdded) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), value.audioTrack)
        compositeEncoder.endStructure(descriptor)
    }
}
