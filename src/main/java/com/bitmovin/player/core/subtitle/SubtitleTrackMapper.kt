/*
 * Turns the formats of a media3 TrackGroup into SubtitleTrack objects. Formats without an id are
 * dropped. Each remaining format takes its label from the LabelProvider and its forced flag and
 * roles from the format itself. The localized label is applied next, and an optional callback may
 * then override the forced flag. A separate check tells whether a track's id appears among the
 * source config's subtitle tracks.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.subtitle.ForcedSubtitleCallback
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.localization.localizedLabel
import com.bitmovin.player.core.mediarole.isForcedSubtitle
import com.bitmovin.player.core.mediarole.toMediaTrackRoles
import com.bitmovin.player.core.mediasource.toList
import com.bitmovin.player.core.playback3.LabelProvider
import androidx.media3.common.TrackGroup
import androidx.media3.common.Format

/**
 * Tracks are matched by id alone; label, language and the other fields are not compared.
 */
internal fun isSubtitleTrackInConfig(sourceConfig: SourceConfig, subtitleTrack: SubtitleTrack) =
    sourceConfig.containsTrackWithId(subtitleTrack)

/**
 * The filter must run before the map, because toSubtitleTrack dereferences id with !!.
 */
private fun buildSubtitleTracks(
    subtitleGroups: TrackGroup,
    sourceConfig: SourceConfig,
    subtitleCallback: ForcedSubtitleCallback?,
    labelProvider: LabelProvider,
): List<SubtitleTrack> = subtitleGroups
    .toList()
    .filter { it.id != null }
    .map { it.toSubtitleTrack(sourceConfig, subtitleCallback, labelProvider) }

internal fun mapTracks(
    subtitleGroups: TrackGroup,
    sourceConfig: SourceConfig,
    subtitleCallback: ForcedSubtitleCallback?,
    labelProvider: LabelProvider,
) = buildSubtitleTracks(subtitleGroups, sourceConfig, subtitleCallback, labelProvider)

private fun Format.toSubtitleTrack(
    sourceConfig: SourceConfig,
    subtitleCallback: ForcedSubtitleCallback?,
    labelProvider: LabelProvider,
): SubtitleTrack = SubtitleTrack(
    url = "",
    mimeType = this.sampleMimeType,
    label = labelProvider.getLabel(sourceConfig.type, this),
    id = this.id!!,
    isDefault = false,
    language = this.language,
    isForced = this.isForcedSubtitle(),
    roles = this.toMediaTrackRoles(),
)
    .withLocalizedLabel(sourceConfig)
    .withForcedFlag(subtitleCallback)

private fun SourceConfig.containsTrackWithId(track: SubtitleTrack): Boolean {
    return subtitleTracks.any { it.id == track.id }
}

private fun SubtitleTrack.withLocalizedLabel(sourceConfig: SourceConfig): SubtitleTrack {
    val localizedLabel = localizedLabel(sourceConfig, this)
    // A copy is made only when the label changes; otherwise the same instance is returned.
    return if (localizedLabel != this.label) {
        copy(label = localizedLabel)
    } else {
        this
    }
}

private fun SubtitleTrack.withForcedFlag(
    callback: ForcedSubtitleCallback?,
): SubtitleTrack {
    // With no callback, the forced flag read from the format stays; with one, its answer replaces
    // it, true or false.
    val forced = callback?.isForcedSubtitle(this) ?: return this
    return copy(isForced = forced)
}

// Creates a new track with the given values replaced, keeping the rest of this track
private fun SubtitleTrack.copy(
    url: String? = this.url,
    label: String? = this.label,
    id: String = this.id,
    isDefault: Boolean = this.isDefault,
    roles: List<MediaTrackRole> = this.roles,
    language: String? = this.language,
    mimeType: String? = this.mimeType,
    isForced: Boolean = this.isForced,
): SubtitleTrack = SubtitleTrack(url, mimeType, label, id, isDefault, language, isForced, roles)
