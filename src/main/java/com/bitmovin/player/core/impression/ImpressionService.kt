/*
 * Reports a player impression to a remote endpoint and keeps reports that failed so they can be
 * sent later. Player events call trySendImpression, where the sendInProgress flag lets only the
 * first caller through until playback finishes or the playlist moves on. sendImpression posts the
 * serialized call data on the main scope. A message result leads to handleImpressionSent, which
 * emits an Impression event for fresh sends and then resends the stored timestamps, while an I/O
 * failure saves the timestamp in shared preferences. dispose cancels the scope, detaches the
 * listeners and sets disposed, which each handler checks first.
 */
package com.bitmovin.player.core.impression

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.ImpressionData
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.json.ModuleAccessor
import com.bitmovin.player.core.playback.ContentType
import com.bitmovin.player.core.playback.HttpClient
import com.bitmovin.player.core.playback.LicenseKeyHolder
import com.bitmovin.player.core.playback.PlayerContext
import com.bitmovin.player.core.playback.SourceException
import com.bitmovin.player.core.playback.SourceException.SourceIoException
import com.bitmovin.player.core.playback.SourceException.SourceMessageException
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.playback2.isActive
import com.bitmovin.player.core.runtime.TimeSource
import com.bitmovin.player.core.state.PlayerStateHolder
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

internal class ImpressionService(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    private val eventEmitter: EventEmitter2,
    private val licenseKeyHolder: LicenseKeyHolder,
    private val configService: PlayerContext,
    private val sharedPreferences: SharedPreferences,
    private val httpService: HttpClient,
    private val timeProvider: TimeSource,
) : PreferenceStore {

    /**
     * Posts and their result handling run here, so cancelling it in dispose stops pending sends
     * before their results are handled.
     */
    private val scope = scopeProvider.createMainScope()
    /**
     * Set by the first successful compareAndSet and cleared only by onPlaybackFinished and
     * onPlaylistTransition, not when a send completes.
     */
    private val sendInProgress = AtomicBoolean()
    /**
     * Set last in dispose; handlers and send results that arrive afterwards check it and do
     * nothing.
     */
    private var disposed = false

    init {
        sendInProgress.set(false)
        eventEmitter.on(PlayerEvent.Playing::class, ::onPlaying)
        eventEmitter.on(PlayerEvent.CastStopped::class, ::onCastStopped)
        eventEmitter.on(PlayerEvent.AdStarted::class, ::onAdStarted)
        eventEmitter.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        eventEmitter.on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
    }

    private fun trySendImpression() {
        // If already called and request in progress, prevent this one
        if (!sendInProgress.compareAndSet(false, true)) return
        sendImpression(null, false)
    }

    /**
     * Synchronized on the same object as saveTimestamp, so a save cannot slip in between reading
     * the set and clearing it.
     */
    @Synchronized
    private fun resendStoredImpressions() {
        val restoredPreferences = sharedPreferences.getStringSet(PREFERENCE_NAME, hashSetOf())!!

        // Clear the stored timestamps before resending them
        sharedPreferences.edit().remove(PREFERENCE_NAME).apply()

        restoredPreferences.forEach {
            // Resends are flagged active, so a success emits no event for them but reads the
            // stored set again.
            sendImpression(it.toLong(), true)
        }
    }

    override fun dispose() {
        scope.cancel()

        eventEmitter.off(PlayerEvent.Playing::class, ::onPlaying)
        eventEmitter.off(PlayerEvent.CastStopped::class, ::onCastStopped)
        eventEmitter.off(PlayerEvent.AdStarted::class, ::onAdStarted)
        eventEmitter.off(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        eventEmitter.off(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
        disposed = true
    }

    /**
     * A fresh send (active false) emits Impression and then drains the stored timestamps; a resend
     * skips the event and only drains.
     */
    private fun handleImpressionSent(callData: ImpressionCallData) {
        if (disposed) return
        if (!callData.active) {
            val impressionData =
                ImpressionData(callData.version, callData.domain, callData.key, callData.platform)
            eventEmitter.emit(PlayerEvent.Impression(impressionData))
        }
        resendStoredImpressions()
    }

    private fun sendImpression(timestamp: Long?, active: Boolean) {
        val impressionCallData = ImpressionCallData(
            configService.sdkVersion,
            configService.packageName,
            licenseKeyHolder.licenseKey,
            timestamp,
            // The platform: the environment holds it as its session id ("android").
            configService.sessionId,
            ImpressionUtil.getAgent(configService),
            active,
        )
        // A thrown exception becomes SourceIoException, so a request that throws is stored the
        // same way as an I/O error.
        scope.launch {
            val requestStatus: SourceException = try {
                val url = URL(ENDPOINT_URL)
                val body = ModuleAccessor.json
                    .encodeToString(ImpressionCallData.serializer(), impressionCallData)
                httpService.post(url, ContentType.Json, body = body)
            } catch (error: Throwable) {
                "Could not send impression request. Cause: $error".also {
                    InternalLogger.debug(it)
                    ImpressionUtil.logger.debug(it)
                }
                SourceIoException()
            }
            // Any other SourceException result is neither reported nor stored.
            when (requestStatus) {
                is SourceMessageException -> {
                    handleImpressionSent(impressionCallData)
                }
                is SourceIoException -> {
                    storeImpressionTimestamp(impressionCallData)
                }
            }
        }
    }

    /**
     * Resends keep their original timestamp, while a null or non-positive value takes the current
     * time: null gives currentTime, 0 gives currentTime, and 1234 stays 1234.
     */
    private fun storeImpressionTimestamp(callData: ImpressionCallData) {
        // If timestamp is present, re-use it, otherwise attach current one
        val timestamp = callData.timestamp?.takeIf { it > 0 }
            ?: timeProvider.currentTime
        saveTimestamp(timestamp)
    }

    // Adds the timestamp to the stored set and persists it synchronously
    @SuppressLint("ApplySharedPref")
    @Synchronized
    private fun saveTimestamp(timestamp: Long) {
        val storedPreferences =
            sharedPreferences.getStringSet(PREFERENCE_NAME, hashSetOf())!!
        // The plus builds a new set instead of changing the one returned by getStringSet. A value
        // that is already stored is not added twice, and commit writes synchronously.
        sharedPreferences.edit()
            .putStringSet(PREFERENCE_NAME, storedPreferences + timestamp.toString())
            .commit()
    }

    private fun onPlaying(@Suppress("UNUSED_PARAMETER") event: PlayerEvent.Playing) {
        if (disposed) return
        // No impression is sent while connectionState reports connected or connecting.
        if (store.state.connectionState.value.isConnectedOrConnecting()) {
            return
        }
        trySendImpression()
    }

    private fun onCastStopped(@Suppress("UNUSED_PARAMETER") event: PlayerEvent.CastStopped) {
        if (disposed) return
        // Sends only if playback is Stalled or Playing when the event arrives.
        if (listOf(PlaybackState.Stalled, PlaybackState.Playing).contains(store.playbackState.state.value)) {
            trySendImpression()
        }
    }

    private fun onAdStarted(@Suppress("UNUSED_PARAMETER") event: PlayerEvent.AdStarted) {
        if (disposed) return
        trySendImpression()
    }

    private fun onPlaybackFinished(@Suppress("UNUSED_PARAMETER") event: PlayerEvent.PlaybackFinished) {
        if (disposed) return
        // Re-arms the gate so that the next Playing, AdStarted or qualifying CastStopped event
        // sends again.
        sendInProgress.set(false)
    }

    private fun onPlaylistTransition(@Suppress("UNUSED_PARAMETER") event: PlayerEvent.PlaylistTransition) {
        if (disposed) return
        // Re-arms the gate first, so the check below can send for the new item while playback is
        // active.
        sendInProgress.set(false)
        if (store.playbackState.state.value.isActive()) {
            trySendImpression()
        }
    }

    private companion object {
        /**
         * Key under which failed timestamps are kept as a set of decimal strings.
         */
        const val PREFERENCE_NAME = "timestamps"
        const val ENDPOINT_URL = "https://licensing.player-vendor.example/impression"
    }
}
