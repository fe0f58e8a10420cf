/*
 * Sends a queue of player sources to a connected Cast receiver. The queue model is built from the
 * sources and remote-control config before the session check. A coroutine in the loader's own
 * scope then drops any earlier pending load and skips the request when the receiver already holds
 * an equal queue and no reload is forced. Otherwise it loads the queue with the start index, rate,
 * autoplay flag and optional start time. The result callback turns the outcome into a warning or
 * an info event.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.runtime.ComponentFactory
import com.bitmovin.player.core.runtime.doubleToMillis
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.api.PendingResult
import kotlinx.coroutines.launch

/**
 * Loads a [CastMediaQueue] on a Google Cast receiver and reports the load result.
 */
internal class CastMediaLoader(
    private val dependencyCreator: ComponentFactory,
    private val scopeProvider: ScopeProvider,
    private val eventEmitter: EventEmitter2,
) {

    /**
     * Result of the latest load request; it is cancelled and replaced on each call, so only one
     * request is tracked at a time.
     */
    private var pendingRequest: PendingResult<*>? = null
    private var currentSessionId: String? = null

    private val scope = scopeProvider.createMainScope("CastMediaLoader")

    fun loadMediaQueue(
        castSession: CastSession?,
        sources: List<InternalSource>,
        remoteControlConfig: RemoteControlConfig,
        autoplay: Boolean,
        playbackSpeed: Double,
        startIndex: Int,
        startTime: Double?,
        forceReload: Boolean,
    ) {
        val castMediaQueue = dependencyCreator
            .createRemoteControl(sources, remoteControlConfig)
        // A missing or disconnected session ends the call here, so an earlier pending request is
        // left uncancelled.
        if (castSession == null || !castSession.isConnected) return

        scope.launch {
            pendingRequest?.cancel()
            pendingRequest = null
            currentSessionId = null

            val remoteMediaClient = castSession.remoteMediaClient ?: return@launch

            // When a reload is forced the comparison is skipped and the queue is always loaded
            // anew.
            val queueAlreadyLoaded = !forceReload &&
                remoteMediaClient.loadQueueItems(castMediaQueue, dependencyCreator, scopeProvider)
            if (queueAlreadyLoaded) return@launch

            val mediaLoadRequest = MediaLoadRequestData.Builder().apply {
                setQueueData(castMediaQueue.buildMediaQueueData(startIndex))
                setPlaybackRate(playbackSpeed)
                setAutoplay(autoplay)
                // The start position is only set when known; it is converted from seconds to milliseconds.
                startTime?.let { setCurrentTime(doubleToMillis(it)) }
            }.build()

            val statusResult = remoteMediaClient.load(mediaLoadRequest)
            // On a failed status the tracked state is cleared; a media error, if present, is
            // reported instead of the plain status.
            statusResult.setResultCallback { castStatusResult ->
                if (!castStatusResult.getStatus().isSuccess) {
                    currentSessionId = null
                    pendingRequest = null
                }
                castStatusResult.mediaError?.let { mediaError ->
                    eventEmitter.emitMediaErrorWarning(mediaError, castStatusResult.getStatus())
                } ?: eventEmitter.emitStatusInfo(castStatusResult)
            }
            pendingRequest = statusResult
        }
    }
}
