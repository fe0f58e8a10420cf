package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController

/**
 * The controller of a subtitle track whose cues the app pushes itself: while the track is
 * selected, [ExternallyControlledSubtitleHandler] attaches the player's controller, and the cues
 * handed to this one reach it; otherwise they are dropped.
 */
class ExternalSubtitleTrackController : SubtitleTrackController {
    private var controller: SubtitleTrackController? = null

    /**
     * Passing null detaches the controller; cues that arrive afterwards are lost, not kept for the
     * next one.
     */
    fun setController(controller: SubtitleTrackController?) {
        this.controller = controller
    }

    override fun cueEnter(cue: Cue) {
        controller?.cueEnter(cue)
    }

    override fun cueExit(cue: Cue) {
        // A cue that entered while no controller was attached can still exit after one is
        // attached, so the controller may see an exit without an enter.
        controller?.cueExit(cue)
    }
}
