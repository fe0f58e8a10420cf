package com.bitmovin.player.core.ads2

import android.os.Handler
import com.bitmovin.player.api.Player
import com.bitmovin.player.core.playback.PlaybackControls
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.TimeService

internal fun ScheduledAdItem.getAdTag(): String = getSourceTag()

/**
 * Play and pause are posted to the handler rather than called directly, so they run on the
 * handler's thread after the current message finishes.
 */
internal fun Player.playAd(handler: Handler) {
    handler.postPlay(this)
}

internal fun Player.pauseAd(handler: Handler) {
    handler.postPause(this)
}

private fun Handler.postPause(player: Player) {
    post { player.pause() }
}

private fun Handler.postPlay(player: Player) {
    post { player.play() }
}

/**
 * Throws if sources is empty or sourceIndex is out of range.
 */
private fun ScheduledAdItem.getSourceTag() = adItem.sources[sourceIndex].tag

// Moves playback past the content that the ad replaces, then reports that it was applied.
internal fun ScheduledAdItem.applyReplaceContent(
    store: PlayerStateHolder,
    timeService: TimeService,
    playbackService: PlaybackControls,
    onApplied: () -> Unit,
) {
    // A null adItem, a missing duration, or a duration of zero or less applies nothing, and
    // onApplied is then never called.
    val offset = (adItem?.replaceContentDuration ?: return)

    if (offset <= 0.0) return

    if (playbackService.isLive) {
        // For live streams the time shift moves forward by the offset, with the result kept at or
        // below 0.0, the live edge.
        playbackService.timeShiftAndNotify((timeService.timeShift + offset).coerceAtMost(0.0), false)
    } else {
        // Example: scheduled at 30 s with a 15 s replace duration gives 45 s; the seek runs only
        // when that is ahead of the playhead, so playback never jumps backwards.
        val newStartTime = resolveDurationValue(timeService.duration) + offset
        if (newStartTime > store.playbackState.time.value) {
            playbackService.seekAndNotify(newStartTime, false)
        }
    }
    onApplied()
}
