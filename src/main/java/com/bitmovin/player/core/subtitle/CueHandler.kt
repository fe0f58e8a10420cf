/*
 * Turns media3 cue groups from the ExoPlayer wrapper into player CueEnter and CueExit events and
 * keeps the set of cues currently shown. The listener is registered on construction. Each group
 * replaces the whole active set: every held cue is exited first, then each new cue is entered with
 * the playback time read at that moment. After dispose, later callbacks are ignored.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoCueListener
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.state.PlayerStateHolder
import androidx.media3.common.text.Cue as CueData
import androidx.media3.common.text.CueGroup

internal class CueHandler(
    private val store: PlayerStateHolder,
    private val eventEmitter: EventEmitter2,
    private val exoPlayer: ExoPlayerWrapper,
) : CueDefaults, SubtitleTrackController {

    private var disposed = false

    private val cues = mutableListOf<Cue>()

    private val cueListener = object : ExoCueListener() {
        override fun onCues(cues: CueGroup) {
            updateCues(cues.cues)
        }
    }

    init {
        exoPlayer.addListener(cueListener)
    }

    private fun updateCues(cueData: List<CueData>?) {
        if (disposed) {
            return
        }

        clearCues()

        if (cueData == null) {
            return
        }

        // Read once per group, so every cue in the group gets the same start time.
        val currentTime = store.playbackState.time.value
        cueData.forEach {
            cueEnter(CueMapper.toCue(it, currentTime))
        }
    }

    private fun clearCues() {
        // The loop ends only because cueExit removes the cue it exits, so each pass takes the next
        // first element.
        while (cues.count() > 0) {
            val cue = cues[0]
            cueExit(cue)
        }
    }

    override fun cueEnter(cue: Cue) {
        cues += cue
        eventEmitter.emit(PlayerEvent.CueEnter(cue))
    }

    override fun cueExit(cue: Cue) {
        cues.remove(cue)
        eventEmitter.emit(PlayerEvent.CueExit(cue))
    }

    override fun dispose() {
        exoPlayer.removeListener(cueListener)
        disposed = true
    }
}
