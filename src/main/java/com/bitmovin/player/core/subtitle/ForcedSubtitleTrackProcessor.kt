/*
 * Watches the selected subtitle and the audio selections in the player state store. When the
 * active period's audio has a language, it switches the subtitle to the first forced track in that
 * language. Both flows are combined, so a change to either one re-runs the check, and dispose
 * cancels the collection.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.mediasource.matchesId
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.state.SourceAction
import com.bitmovin.player.core.state.getSubtitleTracks
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Listens to audio track changes and automatically applies forced subtitle tracks
 * that match the selected audio language.
 */
internal class ForcedSubtitleTrackProcessor(
    private val sourceId: String,
    private val store: ExtendedPlayerState,
    scopeProvider: ScopeProvider,
) : Disposable {
    /**
     * The main scope owns the collector launched in init, and dispose cancels it.
     */
    private val scope = scopeProvider.createMainScope()

    init {
        scope.launch {
            combine(
                store.config.selectedSubtitleTrack.flow,
                store.config.selectedAudio.flow,
            ) { subtitle, audioSelections ->
                val activePeriodId = store.config.activePeriodId.value
                // The active period id is read, not observed, so a change to it alone does not
                // re-run this block. With no active period, no key matches and the audio selection
                // is null.
                val audioKey = store.config.selectedAudio.value.keys.firstOrNull { activePeriodId != null && it.matchesId(activePeriodId) }
                Pair(subtitle, audioKey?.let { audioSelections[it] })
            }.collect { (subtitle, audioSelection) ->
                applyForcedSubtitle(audioSelection?.track?.language, subtitle)
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun applyForcedSubtitle(
        audioLanguage: String?,
        subtitle: SubtitleTrack?,
    ) {
        // Without a known audio language, the current subtitle selection is left unchanged.
        if (audioLanguage == null) return
        // Only replace a subtitle selection that is absent or a forced track in a different language.
        if (subtitle != null && !ForcedSubtitleTrackFilter.isForcedForOtherLanguage(subtitle, audioLanguage)) return

        // The first forced track in list order wins. If no forced track matches the audio
        // language, the current selection stays.
        val forcedMatch = store.config.getSubtitleTracks().firstOrNull {
            it.isForced && it.language == audioLanguage
        } ?: return

        // The choice becomes the local subtitle selection.
        store.dispatch(SourceAction.SelectedSubtitleAction(sourceId, forcedMatch))
    }
}
