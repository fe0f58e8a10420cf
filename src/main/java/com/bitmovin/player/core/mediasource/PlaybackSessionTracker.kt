/*
 * Keeps the player state's active period in step with playback. On creation it registers an
 * analytics listener on the player, and dispose removes it again. On each position discontinuity
 * the listener looks up the window at the new media item index in the event's timeline. It then
 * dispatches an ActivePeriodAction that pairs the window's source id with a MediaSourceId built
 * from the new period uid.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.common.Player
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.getSourceId
import com.bitmovin.player.core.exoplayer.getWindowOrNull
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceAction

internal class PlaybackSessionTracker(
    val store: PlayerStateHolder,
    private val sourceProvider: SourceList,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {
    private val analyticsListener: AnalyticsListener = object : AnalyticsListener {
        override fun onPositionDiscontinuity(
            eventTime: AnalyticsListener.EventTime,
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            // A discontinuity with no period uid, or with an index outside the timeline,
            // dispatches nothing.
            val periodUid = newPosition.periodUid ?: return
            val window = eventTime.currentTimeline.getWindowOrNull(newPosition.mediaItemIndex) ?: return
            store.dispatch(
                SourceAction.ActivePeriodAction(
                    window.mediaItem.getSourceId(),
                    MediaSourceId.fromUid(periodUid),
                ),
            )
        }
    }

    init {
        exoPlayer.addAnalyticsListener(analyticsListener)
    }

    override fun dispose() {
        exoPlayer.removeAnalyticsListener(analyticsListener)
    }
}
