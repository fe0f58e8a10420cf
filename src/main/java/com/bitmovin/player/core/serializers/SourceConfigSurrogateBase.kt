package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.bitmovin.player.json.serializers.SourceConfigSurrogateBase")
@Suppress("UnnecessaryAbstractClass")
internal sealed class SourceConfigSurrogateBase(
    @Transient private val url: String?,
    @Transient private val sourceType: SourceType?,
    @Transient private val title: String?,
    @Transient private val drmEnabled: Boolean,
    @Transient private val options: SourceOptions?,
) {
    /**
     * Only one URL field is filled, the one matching sourceType; the rest stay null, and
     * EncodeDefault NEVER leaves them out of the output.
     */
    @SerialName("dash")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var dashUrl: String? = null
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

    @SerialName("metadata")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var metadata = OfflineSourceOptions()
        private set

    init {
        when (sourceType) {
            // A null sourceType, or any type not listed here, leaves every URL field null, so the
            // URL is dropped.
            SourceType.Progressive -> this.progressiveUrl = url
            SourceType.Smooth -> this.smoothUrl = url
            SourceType.Hls -> this.hlsUrl = url
            SourceType.Dash -> this.dashUrl = url
            else -> Unit
        }
        // drmEnabled is recorded only when a title is present; the title text itself is not
        // stored.
        title?.let { metadata.add(drmEnabled) }
        options?.let {
            // Start offset and its timeline reference are added as a pair and only when options
            // are given.
            metadata.add(it.startOffset)
            metadata.add(it.startOffsetTimelineReference)
        }
    }
}
