/*
 * Keeps the given subtitle track controller attached to whichever selected subtitle track has an
 * external controller, following the active source. An outer collection watches the active source
 * id. For each id, it restarts an inner collection of that source's selected subtitle track. On
 * each selection, the controller is first detached from the previous track and then attached to
 * the new one.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceStore2
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Hands the given subtitle track controller to the external controller
 * of the selected subtitle track whenever the selection changes.
 */
internal class ExternallyControlledSubtitleHandler(
    store: PlayerStateHolder,
    scopeProvider: ScopeProvider,
    subtitleTrackController: SubtitleTrackController,
) : Disposable {

    private val scope = scopeProvider.createMainScope()

    private var currentTrack: SubtitleTrack? = null
    private var collectionJob: Job? = null

    init {
        scope.launch {
            // Cancelling the previous inner job means only the latest source's selection is
            // followed. currentTrack is kept, so the new source's first emission detaches the old
            // source's track.
            store.playbackState.activeSourceId.flow.collect { sourceId ->
                collectionJob?.cancel()
                collectionJob = scope.launch {
                    store.getOrCreateObject<SourceStore2>(SourceStore2::class, sourceId)
                        .selectedSubtitleTrack.flow.collect { track ->
                            (currentTrack?.controller as? ExternalSubtitleTrackController)
                                ?.setController(null)

                            (track?.controller as? ExternalSubtitleTrackController)
                                ?.setController(subtitleTrackController)

                            currentTrack = track
                        }
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
