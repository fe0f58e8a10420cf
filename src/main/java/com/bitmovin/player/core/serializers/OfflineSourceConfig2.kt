/*
 * Defines the stored form of an offline source config for kotlinx.serialization. Constructor
 * values marked @Transient are never written; they only go up to SourceConfigSurrogateBase. The
 * cache and state File objects are written as absolute path strings instead. Contextual fields
 * need serializers registered in the SerializersModule in use, and drm always goes through
 * DrmConfigSerializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.io.File

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.OfflineSourceConfigSurrogate")
internal class OfflineSourceConfigSurrogate(
    @Transient private val url: String = "",
    @Transient private val type: SourceType = SourceType.Progressive,
    override val title: String?,
    override val description: String? = null,
    private val poster: String? = null,
    private val isPersistentPoster: Boolean = false,
    @Transient private val options: SourceOptions? = null,
    override val subtitleTracks: List<@Contextual SubtitleTrack> = emptyList(),
    @Contextual override val thumbnailTrack: ThumbnailTrack?,
    @Serializable(with = DrmConfigSerializer::class) override val drm: DrmConfig? = null,
    @Contextual @EncodeDefault(EncodeDefault.Mode.NEVER) override val vr: VrConfig = VrConfig(),
    override val videoCodecPriority: List<String> = emptyList(),
    override val audioCodecPriority: List<String> = emptyList(),
    override val metadata: Map<String, String>? = null,
    @SerialName("drm_key") val drmKey: ByteArray?,
    @Transient private val cacheFile: File? = null,
    @Transient private val stateFile: File? = null,
    @SerialName("restrict_to_offline") val restrictToOffline: Boolean,
) : SourceConfigSurrogateBase(url, type, poster, isPersistentPoster, options) {

    // Only the paths of the files are serialized, not the File objects themselves
    @SerialName("cache_dir")
    val cacheDirPath: String? = cacheFile?.absolutePath

    /**
     * Computed once at construction, so a null stateFile gives a null path. On decode the stored
     * state_file string is assigned directly, while stateFile itself stays null.
     */
    @SerialName("state_file")
    val stateFilePath: String? = stateFile?.absolutePath
}
