/*
 * Keeps the store's playback video quality in step with the video format the player decodes, and
 * announces each change as an event. An analytics listener maps each new video input format of the
 * current window to a VideoQuality, using the active source's config, and dispatches it to the
 * store. One coroutine maps the player's current video format again whenever the active source id
 * changes. A second coroutine watches the store's video quality and emits
 * VideoPlaybackQualityChanged with the previous and new values. Both coroutines share one main
 * scope, and dispose removes the listener and cancels that scope.
 */
package com.bitmovin.player.core.playback3

import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.quality.toVideoQuality
import com.bitmovin.player.core.state.PlaybackAction.SetPlaybackVideoQuality
import com.bitmovin.player.core.state.PlayerStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Translates [Format] into [VideoQuality] values.
 */
internal class PlaybackQualityTranslator(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    private val sourceProvider: SourceList,
    private val eventEmitter: EventEmitter2,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {

    /**
     * Set by dispose, so listener callbacks that still arrive afterwards are ignored.
     */
    private var isDisposed: Boolean = false
    private val scope: CoroutineScope = scopeProvider.createMainScope()
    /**
     * Last quality sent in an event, used as the old value of the next event; null until the first
     * store change after construction.
     */
    private var videoQuality: VideoQuality? = null

    private val analyticsListener = object : AnalyticsListener {
        override fun onVideoInputFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?,
        ) {
            if (isDisposed) {
                return
            }

            // windowIndex is the window the event belongs to, so formats from a window being
            // prepared ahead never reach the store.
            if (eventTime.windowIndex != eventTime.currentWindowIndex) {
                // We are preparing a window that is not the current one, so not interested.
                return
            }

            // The same format can give a different quality under another source's config, so the
            // active source is looked up on every call.
            store.dispatch(SetPlaybackVideoQuality(format.toVideoQuality(resolveSourceConfig())))
        }
    }

    init {
        exoPlayer.addAnalyticsListener(analyticsListener)
        setPlaybackVideoQualityOnActiveSourceChange()
        emitVideoPlaybackQualityChangedOnStoreUpdate()
    }

    /**
     * The active source id is used as the lookup key.
     */
    private fun resolveSourceConfig(): SourceConfig =
        sourceProvider.getSourceByUrl(store.playbackState.activeSourceId.value).config

    private fun setPlaybackVideoQualityOnActiveSourceChange() {
        scope.launch {
            store.playbackState.activeSourceId.flow.collect {
                // Map the already available video format again with the config of the new active source.
                val videoFormat = exoPlayer.videoFormat ?: return@collect

                store.dispatch(
                    SetPlaybackVideoQuality(
                        videoFormat.toVideoQuality(resolveSourceConfig()),
                    ),
                )
            }
        }
    }

    private fun emitVideoPlaybackQualityChangedOnStoreUpdate() {
        scope.launch {
            // The initial value emitted by the flow is irrelevant
            store.playbackState.videoQuality.flow.drop(1).collect { newVideoQuality ->
                eventEmitter.emit(
                    PlayerEvent.VideoPlaybackQualityChanged(
                        videoQuality,
                        newVideoQuality,
                    ),
                )
                // Updated only after emitting, so the event carries the prior value: with the
                // store at Q1, then Q2, then Q3, the events are (null, Q2) and (Q2, Q3).
                videoQuality = newVideoQuality
            }
        }
    }

    /**
     * The flag is set before the listener is removed, so a callback that arrives during removal
     * returns early; cancelling the scope stops both collectors.
     */
    override fun dispose() {
        isDisposed = true
        exoPlayer.removeAnalyticsListener(analyticsListener)
        scope.cancel()
    }
}
