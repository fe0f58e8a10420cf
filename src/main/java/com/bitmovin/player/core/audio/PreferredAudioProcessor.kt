/*
 * Re-runs track selection whenever the preferred audio track or preferred audio quality config
 * changes. The collector starts at construction in a main scope and stops when dispose cancels
 * that scope.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.abr.CodecAwareTrackSelector
import com.bitmovin.player.core.state.ExtendedPlayerState

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Updates track selection when audio preferences change in the configuration.
 */
internal class PreferredAudioProcessor(
    private val store: ExtendedPlayerState,
    private val trackSelector: CodecAwareTrackSelector,
    scopeProvider: ScopeProvider,
) : Disposable {

    private val scope = scopeProvider.createMainScope()

    init {
        scope.launch {
            // combine first emits once both flows have a value, then again on each later change of
            // either flow.
            combine(
                store.config.preferredAudioTrack.flow,
                store.config.preferredAudioQuality.flow,
            ) { _ -> }
                .collect {
                    // The emitted values are dropped, so only the fact of a change triggers the
                    // refresh.
                    trackSelector.refreshTracks()
                }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
