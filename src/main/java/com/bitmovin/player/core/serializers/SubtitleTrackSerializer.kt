/*
 * Converts SubtitleTrack to and from JSON by copying its fields into a SubtitleTrackSurrogate, so
 * the stored format is the surrogate's.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SubtitleTrackSerializer : KSerializer<SubtitleTrack> {
    /**
     * Reuses the surrogate's descriptor, so it always matches the structure that serialize
     * actually writes.
     */
    override val descriptor: SerialDescriptor = SubtitleTrackSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: SubtitleTrack) {
        // Two fields change name on the way: language is stored as lang and isDefault as default.
        encoder.encodeSerializableValue(SubtitleTrackSurrogate.serializer(), SubtitleTrackSurrogate(
            lang = value.language,
            mimeType = value.mimeType,
            isForced = value.isForced,
            url = value.url,
            label = value.label,
            id = value.id,
            default = value.isDefault,
            roles = value.roles
        ))
    }

    override fun deserialize(decoder: Decoder): SubtitleTrack {
        val surrogate = decoder.decodeSerializableValue(SubtitleTrackSurrogate.serializer())

        // Maps the fields back one by one. A field added to SubtitleTrack but not to the surrogate
        // and both mappings is lost in a round trip.
        return SubtitleTrack(
            language = surrogate.lang,
            mimeType = surrogate.mimeType,
            isForced = surrogate.isForced,
            url = surrogate.url,
            label = surrogate.label,
            id = surrogate.id,
            isDefault = surrogate.default,
            roles = surrogate.roles
        )
    }
}
