/*
 * Links the playback service into the time service, then returns the same instance as the playback
 * controls, so both see one object.
 */
package com.bitmovin.player.core.di2

import com.bitmovin.player.core.playback.PlaybackControls
import com.bitmovin.player.core.playback.PlaybackServiceImpl
import com.bitmovin.player.core.time.TimeService

internal abstract class PlaybackServiceFactory {

    companion object {
        fun bindPlaybackService(playbackService: PlaybackServiceImpl, timeService: TimeService): PlaybackControls {
            timeService.setPlaybackService(playbackService)
            return playbackService
        }
    }
}
