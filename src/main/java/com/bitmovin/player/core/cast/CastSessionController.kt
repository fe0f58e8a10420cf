/*
 * Mirrors the remote playback state of the current Cast session into playerState and republishes
 * it as private cast events. On construction it subscribes to public CastStarted and CastStopped
 * events and, on the main handler, attaches a progress listener and a status callback to the
 * session's RemoteMediaClient. Progress updates rebuild playerState with the reported position;
 * status updates also publish the available and selected audio and subtitle tracks and hand the
 * client to playlistStateAggregator. CastStarted re-attaches the listeners, CastStopped resets the
 * state, and dispose sets a flag that the progress and status callbacks check before the listeners
 * are detached on the main thread.
 */
package com.bitmovin.player.core.cast

import android.os.Handler
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent.CastStarted
import com.bitmovin.player.api.event.PlayerEvent.CastStopped
import com.bitmovin.player.api.event.PlayerEvent.Warning
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.events.PrivateCastEmitter
import com.bitmovin.player.core.events.PrivateEventSubscriber
import com.bitmovin.player.core.events.TypedEventListener
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.event.PrivateCastEvent
import com.bitmovin.player.event.PrivateCastEvent.GetAvailableAudio
import com.bitmovin.player.event.PrivateCastEvent.GetAvailableSubtitles
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlin.reflect.KClass
import com.google.android.gms.cast.framework.CastContext

/**
 * Provides and updates a cast state based on the player state received
 * from the Google Cast Framework's `RemoteMediaClient`.
 */
internal class CastSessionController(
    private val castContext: CastContext,
    private val playlistStateAggregator: CastMediaListener,
    private val eventEmitter: PrivateCastEmitter,
    private val publicEventEmitter: EventEmitter2,
    private val mainHandler: Handler,
) : Disposable, PrivateEventSubscriber<PrivateCastEvent> {

    /**
     * Replaced as a whole by updatePlayerState and resetState rather than mutated in place.
     */
    var playerState: PlayerState = PlayerState()
        private set

    /**
     * Set before detaching, because detaching is posted to the main thread and callbacks may still
     * arrive in between.
     */
    private var disposed = false

    override fun <E : PrivateCastEvent> subscribe(eventListener: TypedEventListener<E>) =
        eventEmitter.subscribe(eventListener)

    override fun <E : PrivateCastEvent> subscribeAction(action: (E) -> Unit) =
        eventEmitter.subscribeAction(action)

    override fun dispose() {
        disposed = true
        publicEventEmitter.off(::onCastStarted)
        publicEventEmitter.off(::onCastStopped)

        // Detaching runs on the main handler, just as attaching does in init.
        ThreadingUtil.runOnMainThread(mainHandler) {
            detachRemoteClientListeners()
        }
    }

    override fun <E : PrivateCastEvent> subscribeToClass(eventClass: Class<E>, eventListener: TypedEventListener<E>) =
        eventEmitter.subscribeToClass(eventClass, eventListener)

    override fun <E : PrivateCastEvent> subscribeToKey(eventClass: KClass<*>, action: (E) -> Unit) =
        eventEmitter.subscribeToKey(eventClass, action)

    override fun <E : PrivateCastEvent> publish(event: E) = eventEmitter.publish(event)

    fun <E : PrivateCastEvent> unsubscribe(action: (E) -> Unit) = eventEmitter.unsubscribe(action)

    /**
     * Resets the cached player state to its default values
     * and resets the playlist state aggregator.
     */
    fun resetState() {
        synchronized(playerState) {
            playerState = PlayerState()
            playlistStateAggregator.reset()
        }
    }

    /**
     * Listener for progress updates from the remote cast session.
     **/
    private val progressListener = RemoteMediaClient.ProgressListener { position, duration ->
        if (disposed) return@ProgressListener

        // Only the position is used, after conversion with toSecondsDouble; the duration argument
        // is ignored, because the duration comes from the media status instead.
        castContext.getRemoteMediaClient()?.let { mediaClient ->
            updatePlayerState(mediaClient, position.toSecondsDouble())
            eventEmitter.publish(PrivateCastEvent.PlayerState(playerState))
        }
    }

    /**
     * Listener for status updates from the remote cast session.
     * It forwards updates to the playlist state aggregator and updates the playerState
     **/
    private val mediaStatusListener = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            if (disposed) {
                return
            }
            // The client is fetched again from castContext rather than captured, so it follows the
            // current session; a null client is still passed to the aggregator.
            val mediaClient = castContext.getRemoteMediaClient()
            playlistStateAggregator.attachClient(mediaClient)

            mediaClient?.let {
                val audioTracks = it.getAudioTracks()
                eventEmitter.publish(GetAvailableAudio(audioTracks.toTypedArray()))

                val subtitleTracks = it.getSubtitleTracks()
                eventEmitter.publish(GetAvailableSubtitles(subtitleTracks.toTypedArray()))

                // The selected tracks are looked up in the lists just published; a null result
                // makes the state keep the previously held track.
                val subtitleTrack = it.mediaStatus.findSelectedSubtitleTrack(subtitleTracks)
                val audioTrack = it.mediaStatus.findSelectedAudioTrack(audioTracks)

                // No position is passed, so the current time falls back to the stream position
                // from the media status.
                updatePlayerState(it, subtitleTrack = subtitleTrack, audioTrack = audioTrack)
                eventEmitter.publish(PrivateCastEvent.PlayerState(playerState))
            }
        }

        override fun onQueueStatusUpdated() {
            if (disposed) return
            playlistStateAggregator.attachClient(castContext.getRemoteMediaClient())
        }

        // Media errors become RemotePlaybackFailed warnings on the public emitter.
        override fun onMediaError(error: MediaError) {
            reportMediaError(publicEventEmitter, error)
        }
    }

    init {
        publicEventEmitter.on(CastStarted::class, ::onCastStarted)
        publicEventEmitter.on(CastStopped::class, ::onCastStopped)

        // Attaches only if a session with a client already exists; otherwise onCastStarted
        // attaches them once a session starts.
        ThreadingUtil.runOnMainThread(mainHandler) {
            attachRemoteClientListeners()
        }
    }

    private fun attachRemoteClientListeners() {
        castContext.sessionManager.currentCastSession?.remoteMediaClient?.run {
            addProgressListener(progressListener, PROGRESS_UPDATE_INTERVAL_MILLISECONDS)
            registerCallback(mediaStatusListener)
        }
    }

    private fun detachRemoteClientListeners() {
        castContext.sessionManager.currentCastSession?.remoteMediaClient?.run {
            removeProgressListener(progressListener)
            unregisterCallback(mediaStatusListener)
        }
    }

    /**
     * Merges mediaClient.mediaStatus into the current state; null position or track arguments fall
     * back to the stream position and the tracks already held.
     */
    fun updatePlayerState(
        mediaClient: RemoteMediaClient,
        position: Double? = null,
        subtitleTrack: SubtitleTrack? = null,
        audioTrack: AudioTrack? = null,
    ) {
        synchronized(playerState) {
            playerState = playerState.buildPlayerState(
                mediaStatus = mediaClient.mediaStatus,
                subtitleTrack = subtitleTrack,
                audioTrack = audioTrack,
                position = position,
            )
        }
    }

    private fun onCastStarted(castStarted: CastStarted) {
        if (disposed) return

        // The client is read when CastStarted is handled, so a session that begins after
        // construction still gets the listeners.
        castContext.getRemoteMediaClient()?.run {
            // Remove the listeners first so that they are registered only once.
            removeProgressListener(progressListener)
            unregisterCallback(mediaStatusListener)
            addProgressListener(progressListener, PROGRESS_UPDATE_INTERVAL_MILLISECONDS)
            registerCallback(mediaStatusListener)
            playlistStateAggregator.attachClient(this)
        } ?: run {
            val message = "Could not attach listeners to remote media client."
            val warningCode = PlayerWarningCode.General
            publicEventEmitter.emit(Warning(code = warningCode, message = message))
        }
    }

    private fun onCastStopped(castStopped: CastStopped) {
        // Listeners stay registered; only playerState and the aggregator are cleared, so the next
        // session starts from defaults.
        resetState()
    }

    companion object {
        /**
         * Interval in milliseconds between progress callbacks, used by both attach paths.
         */
        private const val PROGRESS_UPDATE_INTERVAL_MILLISECONDS = 500L
    }
}
