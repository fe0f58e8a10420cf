/*
 * Serialize copies every exposed property of the config into a surrogate and encodes it.
 * Deserialize decodes a surrogate and rebuilds a config from a subset of its values, taking url
 * and type from resolveSourceType.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.offline.OfflineSourceConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.io.File

/**
 * Maps OfflineSourceConfig onto OfflineSourceConfigSurrogate, borrowing its descriptor so both share one
 * wire shape.
 */
internal object OfflineSourceConfigSerializer : KSerializer<OfflineSourceConfig> {
    override val descriptor = OfflineSourceConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): OfflineSourceConfig {
        decoder.decodeSerializableValue(OfflineSourceConfigSurrogate.serializer()).let {
            // resolveSourceType returns a pair, which is destructured into the url and source type
            // passed to the constructor.
            val (url, type) = resolveSourceType(it)
            // Only url, type, drmKey, the two file paths and restrictToOffline reach the
            // constructor; the other surrogate properties written by serialize are not passed
            // here. cacheDirPath and stateFilePath must be present, because a null path throws
            // NullPointerException before the config is built.
            return OfflineSourceConfig(
                url,
                type,
                it.drmKey,
                File(it.cacheDirPath!!),
                File(it.stateFilePath!!),
                it.restrictToOffline
            )
        }
    }

    override fun serialize(encoder: Encoder, value: OfflineSourceConfig) {
        val properties = OfflineSourceConfigSurrogate(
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
            drmKey = value.drmId,
            cacheFile = value.cacheDirectory,
            stateFile = value.trackStateFile,
            restrictToOffline = value.isRestrictToOffline
        )

        encoder.encodeSerializableValue(OfflineSourceConfigSurrogate.serializer(), properties)
    }
}
