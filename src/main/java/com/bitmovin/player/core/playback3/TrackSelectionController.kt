/*
 * Turns selection requests, made by id, into store actions for a single source. Each setter looks
 * the id up in the store's current lists and dispatches the matching SourceAction, returning
 * without any effect when the id is unknown. The quality setters also accept an auto id, which
 * maps to module defaults. The audio track and subtitle setters pick the remote or local list
 * depending on the connection state.
 */
package com.bitmovin.player.core.playback3

import com.bitmovin.player.core.audioquality.AudioQualityDefaults
import com.bitmovin.player.core.connection.isConnectedOrDisconnecting
import com.bitmovin.player.core.quality.VideoQualityDefaults
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.state.SourceAction
import com.bitmovin.player.core.state.getAudioQualities
import com.bitmovin.player.core.state.getAudioTracks
import com.bitmovin.player.core.state.getSubtitleTracks
import com.bitmovin.player.core.state.getVideoQualities

internal class TrackSelectionController(
    private val sourceId: String,
    private val store: ExtendedPlayerState,
) : TrackSelectionApi {
    override fun setAudioQuality(qualityId: String) {
        // For example, an id that isAutoQuality accepts yields AudioQualityDefaults.defaultQuality
        // without a store lookup. Any other id must equal a stored quality id, and a null list or
        // no match ends the call with nothing dispatched.
        val audioQuality = when (AutoQualityUtils.isAutoQuality(qualityId)) {
            true -> AudioQualityDefaults.defaultQuality
            false -> store.config.getAudioQualities()?.firstOrNull { it.id == qualityId }
        } ?: return

        store.dispatch(SourceAction.PreferredAudioQualityAction(sourceId, audioQuality))
    }

    override fun setAudioTrack(trackId: String) {
        // Connected or disconnecting picks from the remote track list, otherwise from the local one;
        // each action writes the holder its SourceAction KDoc names.
        when (store.state.connectionState.value.isConnectedOrDisconnecting()) {
            true -> {
                val audioTrack = store.config.remoteAudioTracks.value.firstOrNull { it.id == trackId } ?: return
                store.dispatch(SourceAction.AudioTrackChangeAction(sourceId, audioTrack))
            }

            false -> {
                val audioTrack = store.config.getAudioTracks()?.firstOrNull { it.id == trackId } ?: return
                store.dispatch(SourceAction.RemoteAudioTrackChangeAction(sourceId, audioTrack))
            }
        }
    }

    override fun setSubtitleTrack(trackId: String?) {
        when (store.state.connectionState.value.isConnectedOrDisconnecting()) {
            true -> {
                val subtitleTrack = store.config.remoteSubtitleTracks.value
                    .firstOrNull { it.id == trackId }
                // Only a non-null id without a match is rejected here. A null id passes this
                // check, so the action is dispatched with whatever the lookup returned.
                if (trackId != null && subtitleTrack == null) return

                store.dispatch(SourceAction.RemoteSelectedSubtitleAction(sourceId, subtitleTrack))
            }

            false -> {
                val subtitleTrack = store.config.getSubtitleTracks()
                    .firstOrNull { it.id == trackId }
                // The same rule applies to the local list: an unknown non-null id is dropped,
                // while a null id reaches SelectedSubtitleAction.
                if (trackId != null && subtitleTrack == null) return

                store.dispatch(SourceAction.SelectedSubtitleAction(sourceId, subtitleTrack))
            }
        }
    }

    override fun setVideoQuality(qualityId: String) {
        // Follows the same auto rule as setAudioQuality, but uses
        // VideoQualityDefaults.defaultQuality as the fallback.
        val videoQuality = when (AutoQualityUtils.isAutoQuality(qualityId)) {
            true -> VideoQualityDefaults.defaultQuality
            false -> store.config.getVideoQualities()?.firstOrNull { it.id == qualityId }
        } ?: return

        store.dispatch(SourceAction.SelectedVideoQualityAction(sourceId, videoQuality))
    }
}
