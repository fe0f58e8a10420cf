package com.bitmovin.player.core.audioquality

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.mediasource.matchesId
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.state.SourceAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Processes audio qualities on state changes.
 *
 * A local playback will send reports for all audio qualities that have not been explicitly selected.
 *
 * @param sourceId The ID of the source.
 * @param store The parent extended state store.
 * @param scopeProvider The [ScopeProvider] to create a main scope for processing
 */
internal class AutoPreferredAudioQualityProcessor(
    private val sourceId: String,
    private val store: ExtendedPlayerState,
    scopeProvider: ScopeProvider,
) : Disposable {
    private val scope = scopeProvider.createMainScope()
    private var connectionJob: Job? = null

    /**
     * Local processing runs only while disconnected; a new connection cancels it and the next
     * disconnection starts a fresh collector.
     */
    init {
        scope.launch {
            store.state.connectionState.flow.collect {
                when (it) {
                    ConnectionState.Connected -> connectionJob?.cancel()
                    ConnectionState.Disconnected -> {
                        // The previous job is cancelled first, so two disconnections without a
                        // connection in between leave only one collector running.
                        connectionJob?.cancel()
                        connectionJob = scope.launch { continuouslyProcessLocalPreferredAudio() }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    /**
     * Cancelling the scope also cancels the state collector and any running connection job, since
     * both are launched in it.
     */
    override fun dispose() {
        scope.cancel()
    }

    private suspend fun continuouslyProcessLocalPreferredAudio() {
        // Each emitted selection is checked against the currently selected media source; if none
        // matches, that emission is skipped without dispatching.
        store.config.preferredAudioQuality.flow.collect { audioQuality ->
            val mediaSourceId =
                store.config.selectedAudio.value.keys.find {
                    store.config.activePeriodId.value?.let(it::matchesId) == true
                } ?: return@collect
            val audioSelection = store.config.selectedAudio.value[mediaSourceId] ?: return@collect

            // The default quality counts as an automatic selection, whereas a matching
            // auto-selected quality is dispatched with wasAutomaticSelection false.
            val isDefaultAudioQuality = audioQuality == AudioQualityDefaults.defaultQuality
            val isAutoAudioQuality =
                (audioQuality == audioSelection.quality) &&
                    audioSelection.isQualityAutoSelected

            if (isDefaultAudioQuality || isAutoAudioQuality) {
                // The dispatched quality is always the one stored in the source map, not the
                // emitted value.
                store.dispatch(
                    SourceAction.AudioTrackQualityChanged(
                        sourceId = sourceId,
                        mediaSourceId = mediaSourceId,
                        audioTrack = audioSelection.track,
                        audioQuality = audioSelection.quality,
                        wasAutomaticSelection = isDefaultAudioQuality,
                    ),
                )
            }
        }
    }
}
