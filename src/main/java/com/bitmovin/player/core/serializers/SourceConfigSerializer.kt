/*
 * Converts SourceConfig to and from SourceConfigSurrogate, which does the actual encoding; the
 * descriptor is the surrogate's, so the encoded shape is the surrogate's shape. The two directions
 * are not mirror images: decoding gets url and type from resolveSourceType and reads poster
 * persistence and source options from the surrogate's optionsState, while encoding passes them to
 * the surrogate as separate fields.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Suppress("SERIALIZER_TYPE_INCOMPATIBLE", "RETURN_TYPE_MISMATCH_ON_INHERITANCE")
internal object SourceConfigSerializer : KSerializer<SourceConfig> {
    override val descriptor: SerialDescriptor = SourceConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): SourceConfig {
        val surrogate = decoder.decodeSerializableValue(SourceConfigSurrogate.serializer())
        // url and type come from resolveSourceType rather than being copied from surrogate
        // fields.
        val (url, type) = resolveSourceType(surrogate)

        // A null persistentPoster in optionsState becomes false, and SourceOptions receives
        // startOffset and its timeline reference by position. labelingConfig is never read from
        // the surrogate, so each decoded config gets a new LabelingConfig().
        return SourceConfig(
            url = url,
            type = type,
            title = surrogate.title,
            description = surrogate.description,
            posterSource = surrogate.poster,
            isPosterPersistent = surrogate.optionsState.persistentPoster ?: false,
            subtitleTracks = surrogate.subtitleTracks,
            thumbnailTrack = surrogate.thumbnailTrack,
            drmConfig = surrogate.drm,
            labelingConfig = LabelingConfig(),
            vrConfig = surrogate.vr,
            videoCodecPriority = surrogate.videoCodecPriority,
            audioCodecPriority = surrogate.audioCodecPriority,
            options = SourceOptions(
                surrogate.optionsState.startOffset,
                surrogate.optionsState.startOffsetTimelineReference,
            ),
            metadata = surrogate.metadata,
        )
    }

    /**
     * isPosterPersistent and options are written as separate fields; on decode both are read back
     * through optionsState.
     */
    override fun serialize(encoder: Encoder, value: SourceConfig) {
        // labelingConfig is not passed to the surrogate, so it is not written; the decode side
        // supplies a default in its place.
        val surrogate = SourceConfigSurrogate(
            url = value.url,
            type = value.type,
            title = value.title,
            description = value.description,
            poster = value.posterSource,
            isPersistentPoster = value.isPosterPersistent,
            options = value.options,
            subtitleTracks = value.subtitleTracks,
            thumbnailTrack = value.thumbnailTrack,
            drm = value.drmConfig,
            vr = value.vrConfig,
            videoCodecPriority = value.videoCodecPriority,
            audioCodecPriority = value.audioCodecPriority,
            metadata = value.metadata,
        )

        encoder.encodeSerializableValue(SourceConfigSurrogate.serializer(), surrogate)
    }
}
