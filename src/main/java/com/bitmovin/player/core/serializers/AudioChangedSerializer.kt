/*
 * Maps an AudioChanged event to a structure with two required, nullable AudioTrack elements:
 * "sourceAudio" from oldAudioTrack and "targetAudio" from newAudioTrack. The serial names differ
 * from the property names, and index 0 is always the old track and index 1 the new one. AudioTrack
 * is looked up only in the SerializersModule, with no fallback, so a contextual serializer for it
 * must be registered there. serialize always writes both keys, even for nulls, and deserialize
 * requires both keys, which keeps the two directions symmetric.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent.AudioChanged
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/*
 * Manual serializer for a public API class that is not annotated with `@Serializable`.
 */
@OptIn(ExperimentalSerializationApi::class)
internal object AudioChangedSerializer : KSerializer<AudioChanged> {

    override fun deserialize(decoder: Decoder): AudioChanged {
        val composite = decoder.beginStructure(descriptor)
        // These flags separate a key that is absent, which is an error, from a key present with a
        // null value, which is accepted.
        var isOldAudioTrackDecoded = false
        var isNewAudioTrackDecoded = false

        var oldAudioTrack: AudioTrack? = null
        var newAudioTrack: AudioTrack? = null

        // In sequential mode both elements arrive in descriptor order, so the old track is read
        // before the new one.
        if (composite.decodeSequentially()) {
            isOldAudioTrackDecoded = true
            oldAudioTrack = composite.decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioTrack::class),
                null
            )
            isNewAudioTrackDecoded = true
            newAudioTrack = composite.decodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(AudioTrack::class),
                null
            )
        } else {
            // In indexed mode the keys may arrive in any order, and each case stores into its own
            // variable.
            loop@while (true) {
                when (val sourceIndex = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        isOldAudioTrackDecoded = true
                        // Passes the earlier value of this element as the previous value in case
                        // the key repeats.
                        oldAudioTrack = composite.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AudioTrack::class),
                            oldAudioTrack
                        )
                    }
                    1 -> {
                        isNewAudioTrackDecoded = true
                        // The same handling as index 0, applied to the target track.
                        newAudioTrack = composite.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(AudioTrack::class),
                            newAudioTrack
                        )
                    }
                    else -> {
                        // Only indices 0 and 1 exist, so any other position the decoder reports
                        // fails here.
                        throw UnknownFieldException(sourceIndex)
                    }
                }
            }
        }
        // Closes the structure before the presence checks, so a missing-field error is raised only
        // after the whole input was consumed.
        composite.endStructure(descriptor)
        // Arguments are evaluated in order; for example, input with only "sourceAudio": null
        // throws MissingFieldException for "targetAudio", while both keys set to null yield an
        // event with two null tracks.
        return AudioChanged(
            if (isOldAudioTrackDecoded) {
                oldAudioTrack
            } else {
                throw MissingFieldException("sourceAudio", descriptor.serialName)
            },
            if (isNewAudioTrackDecoded) {
                newAudioTrack
            } else {
                throw MissingFieldException("targetAudio", descriptor.serialName)
            }
        )
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        requireNotNull(AudioChanged::class.qualifiedName)
    ) {
        // Neither element is marked optional, which matches the MissingFieldException checks in
        // deserialize.
        element("sourceAudio", ContextualSerializer(AudioTrack::class).descriptor)
        element("targetAudio", ContextualSerializer(AudioTrack::class).descriptor)
    }

    /**
     * Both elements are encoded unconditionally, nulls included, so every output carries the two
     * keys that deserialize insists on.
     */
    override fun serialize(encoder: Encoder, value: AudioChanged) {
        encoder.beginStructure(descriptor).run {
            encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioTrack::class),
                value.oldAudioTrack
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(AudioTrack::class),
                value.newAudioTrack
            )
            endStructure(descriptor)
        }
    }
}
