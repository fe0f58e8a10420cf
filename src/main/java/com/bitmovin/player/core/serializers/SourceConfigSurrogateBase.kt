/*
 * Maps a source's URL, source type, poster and options, given as non-serialized constructor
 * parameters, onto serialized properties: the URL goes into exactly one of dash, hls, smooth or
 * progressive, chosen by the source type, and poster persistence and start offset details go into
 * the options container. Concrete surrogates subclass this sealed class and supply the remaining
 * abstract properties.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrConfig
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.bitmovin.player.json.serializers.SourceConfigSurrogateBase")
@Suppress("UnnecessaryAbstractClass")
internal sealed class SourceConfigSurrogateBase(
    @Transient private val url: String? = null,
    @Transient private val sourceType: SourceType? = null,
    @Transient private val poster: String? = null,
    @Transient private val isPersistentPoster: Boolean = false,
    @Transient private val options: SourceOptions? = null,
) {
    abstract val title: String?
    abstract val description: String?
    abstract val subtitleTracks: List<SubtitleTrack>
    abstract val thumbnailTrack: ThumbnailTrack?
    abstract val drm: DrmConfig?
    abstract val vr: VrConfig
    abstract val videoCodecPriority: List<String>
    abstract val audioCodecPriority: List<String>
    abstract val metadata: Map<String, String>?

    @SerialName("dash")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var dashUrl: String? = null
        /**
         * Only code inside this class can assign these, so outside code cannot change which URL
         * field is filled.
         */
        private set

    @SerialName("hls")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var hlsUrl: String? = null
        private set

    @SerialName("smooth")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var smoothUrl: String? = null
        private set

    @SerialName("progressive")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var progressiveUrl: String? = null
        private set

    @SerialName("options")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var optionsState = SourceOptionsContainer()
        private set

    /**
     * Runs after the URL properties and optionsState above are initialised, so its assignments are
     * not overwritten; e.g. sourceType Hls with url u sets only hlsUrl, leaving the other three
     * null and thus omitted by EncodeDefault NEVER.
     */
    init {
        // A null sourceType falls to else, leaving all four URL fields null.
        when (sourceType) {
            SourceType.Progressive -> this.progressiveUrl = url
            SourceType.Smooth -> this.smoothUrl = url
            SourceType.Hls -> this.hlsUrl = url
            SourceType.Dash -> this.dashUrl = url
            else -> Unit
        }
        // The poster's persistence is recorded only when a poster is present.
        poster?.let { optionsState.persistentPoster = isPersistentPoster }
        // Only startOffset and startOffsetTimelineReference are copied from options.
        options?.let {
            optionsState.startOffset = it.startOffset
            optionsState.startOffsetTimelineReference = it.startOffsetTimelineReference
        }
    }
}
