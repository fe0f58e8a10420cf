/*
 * Defines the closed set of actions that update playback state. Because the class is sealed, the
 * store's dispatch can match it as one branch. Each action is routed to the single playback state
 * registered without an ID.
 */
package com.bitmovin.player.core.state

import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.playback2.SeekRequest

internal sealed class PlaybackAction : Action() {
    data class AddSourceId(val sourceId: String, val index: Int?) : PlaybackAction()

    /**
     * This is a singleton because it carries no data, so every reset is the same instance.
     */
    object Reset : PlaybackAction()

    data class RemoveSourceId(val sourceId: String) : PlaybackAction()

    data class SetActiveSourceId(val sourceId: String) : PlaybackAction()

    data class SetPlaybackTime(val playbackTime: Double) : PlaybackAction()

    data class SetPlaybackVideoQuality(val quality: VideoQuality) : PlaybackAction()

    /**
     * Sets the desired playhead mode.
     */
    data class SetPlayheadMode(
        val playheadMode: SeekRequest,
    ) : PlaybackAction()

    data class UpdatePlayback(
        val playback: PlaybackState,
    ) : PlaybackAction()
}
