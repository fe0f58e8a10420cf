/*
 * Turns ExoPlayer timeline changes into window information for one source and dispatches it to the
 * store. It registers as a player listener on construction and must be disposed to unregister.
 * Once the store holds window information for the source, each new mapping is rebased using the
 * stored session start times before dispatch.
 */
package com.bitmovin.player.core.time

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.findWindowBySourceId
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.state.SourceAction
import com.bitmovin.player.core.state.SourceStore2
import androidx.media3.common.Player
import androidx.media3.common.Timeline

internal class SourceTimelineListener(
    private val sourceId: String,
    private val store: ExtendedPlayerState,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable, Player.Listener {
    init {
        exoPlayer.addListener(this)
    }

    override fun dispose() {
        exoPlayer.removeListener(this)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // This is read before dispatching, so it holds the previous update's values. It is null on
        // the first update, which then dispatches the mapped info unchanged.
        val currentSourceInfo = store.getOrCreateObject<SourceStore2>(SourceStore2::class, sourceId).windowInformation.value
        val window = timeline.findWindowBySourceId(sourceId)

        // Placeholder windows carry no usable timing information
        if (window == null || window.isPlaceholder) {
            return
        }

        // A window that TimelineMapper cannot map is skipped, leaving the stored info as it was.
        val windowInfo = TimelineMapper.create(window) ?: return
        store.dispatch(
            SourceAction.WindowInfoAction(
                sourceId,
                if (currentSourceInfo != null) {
                    windowInfo.rebase(
                        currentSourceInfo.sessionStartTime,
                        currentSourceInfo.localSessionStartTime,
                    )
                } else {
                    windowInfo
                },
            ),
        )
    }
}
