package com.bitmovin.player.core.playback

import com.bitmovin.player.core.playback2.ApiVisibility
import com.bitmovin.player.core.playback2.SeekRequest
import com.bitmovin.player.core.runtime.millisToSeconds
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.core.state.PlaybackAction
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceStore2
import com.bitmovin.player.core.time.LiveWindowInformation
import com.bitmovin.player.core.time.TimeService
import com.bitmovin.player.core.time.getWindowPosition
import com.bitmovin.player.core.time.getWindowSessionOffset
import com.bitmovin.player.core.time.toWindowPosition

/**
 * Handles time shifts of the active live source by dispatching a time shift seek request.
 */
internal class DefaultSeeker(
    private val store: PlayerStateHolder,
    private val sourceProvider: SourceList,
    private val timeService: TimeService,
) : Seeker {

    private val activeSourceId: String get() = store.playbackState.activeSourceId.value

    private val activeSourceTimeline: LiveWindowInformation?
        get() = store.getOrCreateObject<SourceStore2>(SourceStore2::class, activeSourceId).windowInformation.value as? LiveWindowInformation

    /**
     * Does nothing when the active source has no live window, so non-live sources are never time
     * shifted.
     */
    override fun seek(time: Double, isPublic: Boolean) {
        val timeline = activeSourceTimeline ?: return
        val seekPosition = computeSeekPosition(timeline, time)
        val currentTime = store.playbackState.time.value
        val visibility = if (isPublic) ApiVisibility.Public else ApiVisibility.Internal
        val timeShift = SeekRequest.TimeShift(currentTime, seekPosition, visibility)
        // The request records the current time as origin, letting the seek be tracked from where
        // playback was.
        store.dispatch(PlaybackAction.SetPlayheadMode(timeShift))
    }

    /**
     * Returns a window position; a zero or negative time is taken as an offset from the live edge.
     */
    private fun computeSeekPosition(window: LiveWindowInformation, time: Double): Double {
        var seekPosition = time
        val now = timeService.getCurrentTime()
        // A positive time is absolute, so it gets converted into an offset to the window's session offset
        if (time > 0) {
            // For example, an absolute time of 1000 with a session offset of 990 becomes an offset
            // of 10.
            seekPosition = time - window.getWindowSessionOffset().toSecondsDouble()
        }
        // Limit the offset by the max time shift
        val millisTime = seekPosition.coerceAtLeast(timeService.maxTimeShift)
        // Transform the offset into a window position
        return toWindowPosition(
            window,
            (millisTime + getWindowPosition(window, now.millisToSeconds()).toSecondsDouble()),
            sourceProvider.defaultSource.config.type,
        )
    }
}
