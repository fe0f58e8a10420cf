/*
 * Builds the subtitle track list for one source from ExoPlayer track groups and splits it into
 * side-loaded and manifest tracks. Text groups are mapped to player tracks. Mapped tracks that
 * match the source config count as side-loaded, and config tracks without a URL are added to that
 * side.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.playback3.LabelProvider
import androidx.media3.common.Tracks

internal class SubtitleTrackSelector(
    playerConfig: PlayerConfig,
    sourceId: String,
    sourceProvider: SourceList,
    subtitleTrackLabelProvider: LabelProvider,
) : SubtitleTrackTranslator {

    private val subtitleTrackLabelProvider = subtitleTrackLabelProvider
    /**
     * The source config is looked up once, at construction, with the source id as the lookup key.
     */
    private val sourceConfig = sourceProvider.getSourceByUrl(sourceId).config
    private val forcedSubtitleCallback = playerConfig.playbackConfig.forcedSubtitleCallback

    override fun translate(trackGroups: List<Tracks.Group>): TranslatedSubtitleTracks {
        // 3 is the text track type
        val subtitleTrackGroups = trackGroups.filter {
            it.type == 3 && it.mediaTrackGroup.length > 0
        }

        val mappedSubtitleTracks = subtitleTrackGroups.flatMap { trackGroupInfo ->
            mapTracks(
                trackGroupInfo.mediaTrackGroup,
                sourceConfig,
                forcedSubtitleCallback,
                subtitleTrackLabelProvider,
            )
        }

        val (inConfigSubtitleTracks, externalSubtitleTracks) = mappedSubtitleTracks.partition {
            isSubtitleTrackInConfig(sourceConfig, it)
        }

        // Config tracks with a null or empty URL are appended to the side-loaded list as they are,
        // after the mapped ones.
        val tracksFromConfig = sourceConfig.subtitleTracks.filter { it.url.isNullOrEmpty() }

        return TranslatedSubtitleTracks(
            sideLoadedSubtitleTracks = inConfigSubtitleTracks + tracksFromConfig,
            manifestSubtitleTracks = externalSubtitleTracks,
        )
    }
}
