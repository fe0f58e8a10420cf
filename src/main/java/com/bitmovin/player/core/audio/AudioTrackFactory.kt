/*
 * Builds the player's AudioTrack from a media3 TrackGroup and a SourceConfig, and reports a
 * filtered-out track as a MediaFiltered source warning. createAudioTrack hands straight to
 * buildAudioTrack, which reads label, language and roles from the group's formats and then lets
 * the configured audio labeler rename the result through the private copy helper.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.mediarole.toMediaTrackRoles
import com.bitmovin.player.core.mediasource.toList
import androidx.media3.common.TrackGroup
import androidx.media3.common.Format

internal fun reportFilteredTrack(
    listener: SourceEventListener,
    audioTrack: AudioTrack,
) = listener.emitFilteredWarning(audioTrack)

private fun SourceEventListener.emitFilteredWarning(audioTrack: AudioTrack) {
    onWarningEvent(
        SourceEvent.Warning(
            SourceWarningCode.MediaFiltered,
            "An audio track for language ${audioTrack.language} was filtered out of the source",
        ),
    )
}

internal fun createAudioTrack(
    sources: TrackGroup,
    config: SourceConfig,
    id: String,
    isDefault: Boolean,
): AudioTrack {
    return buildAudioTrack(sources, config, id, isDefault)
}

private fun buildAudioTrack(
    sources: TrackGroup,
    config: SourceConfig,
    id: String,
    isDefault: Boolean,
): AudioTrack {
    val roleFlags = sources.toList()
    // The first format with a language supplies both the language and the last-resort label; when
    // no format has a language, both become "unknown".
    val fallbackLabel = roleFlags.firstNotNullOfOrNull { it.language } ?: "unknown"
    // Example: formats [id "a1", no label] and [language "en", label "English"] give the label
    // "a1" for HLS and "English" for other types; if no format yields a name, the label is the
    // language.
    val label = roleFlags
        .firstNotNullOfOrNull { selectTrackName(it, config.type) }
        ?: fallbackLabel

    // Roles come only from the first format that has an id; without one the track has no roles.
    val mediaRole = roleFlags.firstOrNull { it.id != null }?.toMediaTrackRoles() ?: emptyList()

    val audioTrack =
        AudioTrack(
            url = "",
            label = label,
            id = id,
            isDefault = isDefault,
            language = fallbackLabel,
            roles = mediaRole,
        )
    // The labeler sees the fully built track; when no labeler is configured or it returns null,
    // the computed label is kept.
    val newLabel =
        config.labelingConfig.audioLabeler?.getAudioLabel(audioTrack)
            ?: audioTrack.label

    return audioTrack.copy(
        label = newLabel,
    )
}

private fun selectTrackName(
    roleFlags: Format,
    type: SourceType,
): String? {
    return when (type) {
        // HLS sources take the name from the format id, all other source types from its label.
        SourceType.Hls -> roleFlags.id
        else -> roleFlags.label
    }
}

private fun AudioTrack.copy(
    url: String? = this.url,
    label: String = this.label,
    id: String = this.id,
    isDefault: Boolean = this.isDefault,
    roles: List<MediaTrackRole> = this.roles,
    language: String? = this.language,
): AudioTrack = AudioTrack(url, label, id, isDefault, language, roles)
