/*
 * Turns the player's chosen audio track and quality, video quality and subtitle track into media3
 * track selection overrides, written into a parameters builder. Each public apply function
 * forwards to a private add function that looks up the matching TrackGroup in the current
 * MappedTrackInfo and adds a TrackSelectionOverride, or adds nothing when no match is found.
 * Renderers are located by track type, and tracks by comparing Format ids. Audio groups are first
 * resolved through AudioTrackIdStorage and then matched against the audio renderer's mapped
 * groups.
 */
package com.bitmovin.player.core.abr

import androidx.media3.common.C
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.audio.AudioTrackIdStorage
import com.bitmovin.player.core.mediasource.MediaSourceId
import com.bitmovin.player.core.mediasource.toList
import com.bitmovin.player.core.quality.VideoQualityDefaults
import com.bitmovin.player.core.state.SourceStore2
import com.bitmovin.player.core.state.getSourceQuality

/**
 * Pairs a group with one position in it so it can become a single-track override.
 */
private data class TrackIdentifier(val trackGroup: TrackGroup, val trackIndex: Int)

internal fun applyAudioOverride(
    builder: TrackSelectionParameters.Builder,
    mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    audioTrackIdStorage: AudioTrackIdStorage,
    track: AudioTrack?,
    quality: AudioQuality,
    periodTrack: AudioTrack?,
) = addAudioOverride(builder, mappedTrackInfo, audioTrackIdStorage, track, quality, periodTrack)

internal fun applyVideoOverride(
    builder: TrackSelectionParameters.Builder,
    mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    quality: VideoQuality,
) = addVideoOverride(builder, mappedTrackInfo, quality)

internal fun applySubtitleOverride(
    builder: DefaultTrackSelector.Parameters.Builder,
    mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    track: SubtitleTrack?,
) = addSubtitleOverride(builder, mappedTrackInfo, track)

internal fun getAudioTrack(
    mediaPeriodId: MediaPeriodId,
    sourceStore: SourceStore2,
) = findAudioTrack(mediaPeriodId, sourceStore)

private fun findAudioTrack(
    mediaPeriodId: MediaPeriodId,
    sourceStore: SourceStore2,
): AudioTrack? {
    val mediaSourceId = MediaSourceId.fromUid(mediaPeriodId.periodUid)

    /**
     * The source's quality track is returned only when this period belongs to the active period;
     * for any other period the result is null, so audio has no period fallback there.
     */
    return if (mediaSourceId == sourceStore.activePeriodId.value) {
        sourceStore.getSourceQuality()?.track
    } else {
        null
    }
}

private fun addAudioOverride(
    builder: TrackSelectionParameters.Builder,
    mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    audioTrackIdStorage: AudioTrackIdStorage,
    track: AudioTrack?,
    quality: AudioQuality,
    periodTrack: AudioTrack?,
) {
    // With no preferred track and "auto" quality nothing is overridden, which leaves the
    // selector's default choice in place.
    if (track == null && quality.id == "auto") {
        return
    }

    // The preferred track is tried first and the period's track second; if neither resolves to a
    // group present in mappedTrackInfo, the function returns without an override.
    val sourceTrackGroup = track
        ?.let { audioTrackIdStorage.findTrackGroup(it.id) }
        ?.let { findTrackGroup(mappedTrackInfo, it) }
    val periodTrackGroup = periodTrack
        ?.let { audioTrackIdStorage.findTrackGroup(it.id) }
        ?.let { findTrackGroup(mappedTrackInfo, it) }
    val trackGroup = sourceTrackGroup ?: periodTrackGroup ?: return

    // Example: a group of 3 tracks with quality "auto" gives indices [0, 1, 2], while a quality id
    // matching the entry at position 1 gives [1].
    val indices = getTrackIndexes(trackGroup, quality.id).ifEmpty { (0 until trackGroup.length).toList() }
    builder.addOverride(TrackSelectionOverride(trackGroup, indices))
}

/**
 * An empty index list, which addAudioOverride widens to every track of the group, lets adaptive
 * selection pick any track; an unknown quality id also yields an empty list, so it behaves like "auto".
 */
private fun getTrackIndexes(trackGroup: TrackGroup, id: String) = if (id == "auto") {
    emptyList()
} else {
    // Takes the position of the first entry whose id equals the quality id; a -1 from indexOfFirst
    // becomes an empty list.
    trackGroup.toList()
        .indexOfFirst { it.id == id }
        .takeIf { it != -1 }
        ?.let { listOf(it) } ?: emptyList()
}

private fun addVideoOverride(
    builder: TrackSelectionParameters.Builder,
    mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    quality: VideoQuality,
) {
    // The default quality means no fixed video track, so adaptive selection stays unrestricted.
    if (quality == VideoQualityDefaults.defaultQuality) {
        return
    }

    // If no video format carries this id, no override is added.
    val trackIdentifier = findTrackIdentifier(mappedTrackInfo, quality.id, C.TRACK_TYPE_VIDEO)
    trackIdentifier?.let { builder.addOverride(it.toTrackOverride()) }
}

private fun findTrackIdentifier(
    mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    id: String,
    trackType: @C.TrackType Int,
): TrackIdentifier? {
    // Only the first renderer of the requested type is searched; without one, the result is null.
    val rendererIndex = mappedTrackInfo.findRendererIndex(trackType).takeIf { it != -1 } ?: return null
    // Groups and tracks are scanned in order, so if ids repeat, the first matching Format wins.
    for (groupIndex in 0 until mappedTrackInfo.getTrackGroups(rendererIndex).length) {
        val trackGroup = mappedTrackInfo.getTrackGroups(rendererIndex)[groupIndex]
        for (index in 0 until trackGroup.length) {
            if (trackGroup.getFormat(index).id == id) {
                return TrackIdentifier(trackGroup, index)
            }
        }
    }

    return null
}

private fun addSubtitleOverride(
    builder: DefaultTrackSelector.Parameters.Builder,
    mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    track: SubtitleTrack?,
) {
    if (track == null) {
        // A null track disables the first text renderer, which turns subtitles off.
        builder.setRendererDisabled(mappedTrackInfo.findRendererIndex(C.TRACK_TYPE_TEXT), true)
        return
    }

    // The renderer is re-enabled before overriding, because the builder starts from earlier
    // parameters that may have it disabled.
    builder.setRendererDisabled(mappedTrackInfo.findRendererIndex(C.TRACK_TYPE_TEXT), false)

    val trackIdentifier = findTrackIdentifier(mappedTrackInfo, track.id, C.TRACK_TYPE_TEXT)
    trackIdentifier?.let { builder.addOverride(it.toTrackOverride()) }
}

private fun TrackIdentifier.toTrackOverride() = TrackSelectionOverride(trackGroup, listOf(trackIndex))

/**
 * Returns the index of the first renderer whose type matches, or -1 when none does.
 */
private fun MappingTrackSelector.MappedTrackInfo.findRendererIndex(trackType: @C.TrackType Int): Int {
    for (rendererIndex in 0 until getRendererCount()) {
        if (getRendererType(rendererIndex) == trackType) {
            return rendererIndex
        }
    }

    return -1
}

private fun findTrackGroup(
    mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    trackGroup: TrackGroup,
): TrackGroup? {
    // Compares by TrackGroup equality and returns the instance held in mappedTrackInfo rather than
    // the argument; the loop keeps the last match, and the result is null when nothing matches.
    val audioTrackGroups = mappedTrackInfo.getTrackGroups(mappedTrackInfo.findRendererIndex(C.TRACK_TYPE_AUDIO))
    var result: TrackGroup? = null

    for (i in 0 until audioTrackGroups.length) {
        if (audioTrackGroups[i] == trackGroup) {
            result = audioTrackGroups[i]
        }
    }

    return result
}
