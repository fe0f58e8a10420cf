/*
 * Encodes an SDK AudioTrack by copying its fields into an AudioTrackData and passing that to
 * AudioTrackData's serializer, so the output has AudioTrackData's shape; decoding is not
 * supported.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes AudioTrack from the public SDK API as the AudioTrackData.
 */
internal object AudioTrackSerializer : KSerializer<AudioTrack> {
    /**
     * Taken from AudioTrackData so the declared schema matches what serialize actually writes.
     */
    override val descriptor: SerialDescriptor = AudioTrackData.serializer().descriptor

    override fun serialize(encoder: Encoder, value: AudioTrack) {
        val track = AudioTrackData(
            url = value.url,
            label = value.label,
            id = value.id,
            isDefault = value.isDefault,
            language = value.language,
            roles = value.roles,
        )
        encoder.encodeSerializableValue(AudioTrackData.serializer(), track)
    }

    /**
     * Always throws NotImplementedError, so this serializer can only be used for encoding.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing AudioTrack is not implemented")
    }
}
