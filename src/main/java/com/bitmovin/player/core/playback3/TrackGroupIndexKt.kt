package com.bitmovin.player.core.playback3

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.trackselection.MappingTrackSelector

internal fun MappingTrackSelector.MappedTrackInfo.getTrackIndexForGroup(trackGroup: TrackGroup, selectionOverride: Int): Int {
    for (rendererIndex in 0 until rendererCount) {
        // Only renderers of the group's own type are searched.
        if (getRendererType(rendererIndex) == trackGroup.type) {
            val groupIndex = getTrackGroups(rendererIndex).indexOf(trackGroup)
            if (groupIndex != -1) {
                return RendererCapabilities.getFormatSupport(getTrackSupport(rendererIndex, groupIndex, selectionOverride))
            }
        }
    }

    // The result is a format support level; a group found under no renderer gets that of support 0.
    return RendererCapabilities.getFormatSupport(0)
}
