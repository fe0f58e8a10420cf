package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.offline.OfflineSourceConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.io.File

/**
 * Maps OfflineSourceConfig onto OfflineSourceConfig2, borrowing its descriptor so both share one
 * wire shape.
 */
internal object OfflineSourceConfigSerializer : KSerializer<OfflineSourceConfig> {
    override val descriptor = OfflineSourceConfig2.serializer().descriptor

    override fun deserialize(decoder: Decoder): OfflineSourceConfig {
        decoder.decodeSerializableValue(OfflineSourceConfig2.serializer()).let {
            // The decoded url and type are resolved together instead of being read straight from
            // the surrogate.
            val (url, type) = SourceTypeResolver.resolve(it)
            // Only url, type, drmKey, the two paths and isRestrictToOffline are used; the other
            // surrogate fields are dropped on decode.
            return OfflineSourceConfig(
                url,
                type,
                it.drmKey,
                File(it.cacheDirPath!!),
                File(it.stateFilePath!!),
                it.isRestrictToOffline
            )
        }
    }

    override fun serialize(encoder: Encoder, value: OfflineSourceConfig) {
        val properties = OfflineSourceConfig2(
            url = value.url,
            type = value.type,
            title = value.title,
            description = value.description,
            posterSource = value.posterSource,
            isPosterPersistent = value.isPosterPersistent,
            options = value.options,
            subtitleTracks = value.subtitleTracks,
            thumbnailTrack = value.thumbnailTrack,
            drmConfig = value.drmConfig,
            vrConfig = value.vrConfig,
            videoCodecPriority = value.videoCodecPriority,
            audioCodecPriority = value.audioCodecPriority,
            metadata = value.metadata,
            drmKey = value.drmId,
            cacheDirPath = value.cacheDirectory,
            stateFilePath = value.trackStateFile,
            isRestrictToOffline = value.isRestrictToOffline
        )

        encoder.encodeSerializableValue(OfflineSourceConfig2.serializer(), properties)
    }
}
