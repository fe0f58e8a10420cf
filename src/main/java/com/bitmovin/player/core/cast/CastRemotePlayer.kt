/*
 * Drives the Cast receiver for the local player by turning track, speed, time-shift and load
 * requests into RemoteMediaClient calls run on the main handler's thread, each against the cast
 * session connected at that moment. Liveness and whether playback was running are read from the
 * CastSessionController, which also serves event subscriptions. CastSessionHandle maps a local
 * Source to its cast queue item id. After dispose, the track, speed and time-shift setters do
 * nothing.
 */
package com.bitmovin.player.core.cast

import android.os.Handler
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.events.PrivateEventSubscriber
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.playback.TimeUtils
import com.bitmovin.player.core.runtime.doubleToMillis
import com.bitmovin.player.event.PrivateCastEvent
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import org.json.JSONObject

internal class CastRemotePlayer(
    private val castContext: CastContext,
    private val mainHandler: Handler,
    private val eventEmitter: EventEmitter2,
    private val sourceProvider: SourceList,
    private val cafStateConverter: CastSessionController,
    private val castSourcesMapper: CastSessionHandle
) : CastPlayer, PrivateEventSubscriber<PrivateCastEvent> by cafStateConverter {
    /**
     * Set by dispose; once true, setSubtitle, setAudio, setPlaybackSpeed and timeShift return
     * before queuing any remote work.
     */
    private var disposed = false

    /**
     * Subscribing goes through the delegation to cafStateConverter, and unsubscribe is forwarded
     * to that same object, so listeners are added and removed on one event source.
     */
    override fun <E : PrivateCastEvent> unsubscribe(action: (E) -> Unit) = cafStateConverter.unsubscribe(action)

    override fun dispose() {
        cafStateConverter.resetState()
        disposed = true
    }

    override fun setSubtitle(subtitleId: String?) {
        if (disposed) return
        setTracks(subtitleId, SubtitleTrackGetter)
    }

    override fun setAudio(audioId: String?) {
        if (disposed) return
        setTracks(audioId, AudioTrackGetter)
    }

    override fun setPlaybackSpeed(speed: Float) {
        if (disposed) return
        ThreadingUtil.runOnMainThread(mainHandler) { setRemotePlaybackSpeed(speed) }
    }

    override fun timeShift(time: Double) {
        if (disposed) return

        // Time shifting applies only to live streams; for anything else the call is dropped.
        if (!cafStateConverter.playerState.isLive) {
            return
        }

        // A positive offset is passed through TimeUtils.getRemainingDuration, while zero or a
        // negative value is used unchanged as the offset from the live seekable end.
        val timeShift = if (time > 0) {
            TimeUtils.getRemainingDuration(time)
        } else {
            time
        }

        ThreadingUtil.runOnMainThread(mainHandler) { seekRemoteRelative(timeShift) }
    }

    override fun load(to: Source, time: Double) {
        // Negative start times are clamped before conversion to milliseconds, so -5.0 becomes 0.0.
        val correctedTime = time.coerceAtLeast(0.0)
        val msTime = doubleToMillis(correctedTime)
        ThreadingUtil.runOnMainThread(mainHandler) { seekRemote(to, msTime) }
    }

    private fun seekRemote(source: Source, time: Long) {
        castContext.getConnectedSession()?.remoteMediaClient
            ?.let { remoteMediaClient ->
                if (sourceProvider.getActiveSource() == source) {
                    val seekRequest = MediaSeekOptions.Builder().setPosition(time).build()
                    remoteMediaClient.seek(seekRequest)
                } else {
                    castSourcesMapper.getCastItemId(source)?.let { itemId ->
                        val wasPlaying = cafStateConverter.playerState.isPlayingOrBuffering
                        // The playing-or-buffering state is captured before the jump so that
                        // SeekResultCallback can resume or pause accordingly once the jump
                        // finishes.
                        remoteMediaClient.queueJumpToItem(itemId, time, JSONObject())
                            .setResultCallback(SeekResultCallback(wasPlaying, remoteMediaClient))
                    } ?: run {
                        // A source with no cast item id means local and remote playlists
                        // disagree, so the user is warned instead.
                        showSeekWarning()
                    }
                }
            }
    }

    private fun showSeekWarning() {
        eventEmitter.emit(
            PlayerEvent.Warning(
                code = PlayerWarningCode.CastSourceMappingFailed,
                message = "Seeking on the remote player is not possible, as the playlist state is inconsistent"
            )
        )
        CastLoggerHolder.getLogger().warn("Seeking on the remote player is not possible, as the playlist state is inconsistent")
    }

    private fun seekRemoteRelative(time: Double) {
        val castSession = castContext.sessionManager.currentCastSession
        // The position is the approximate live seekable end plus the offset in milliseconds: an
        // offset of -30.0 seeks 30000 ms behind that end, and exactly 0.0 also requests a seek to
        // infinite.
        castSession?.takeIf { it.isConnected }?.remoteMediaClient?.also { remoteMediaClient ->
            val seekRequest = MediaSeekOptions.Builder()
                .setPosition(remoteMediaClient.approximateLiveSeekableRangeEnd + doubleToMillis(time))
                .setIsSeekToInfinite(time == 0.0)
                .build()
            remoteMediaClient.seek(seekRequest)
        }
    }

    private fun setRemotePlaybackSpeed(speed: Float) {
        val castSession = castContext.sessionManager.currentCastSession
        // Nothing is sent when no session is current or the session is not connected; the speed is
        // passed on as a Double rate.
        castSession?.takeIf { it.isConnected }?.remoteMediaClient?.also { remoteMediaClient ->
            remoteMediaClient.setPlaybackRate(speed.toDouble())
        }
    }

    private fun setTracks(
        trackId: String?,
        allSelectableTracks: (mediaStatus: MediaStatus?) -> List<MediaTrack>
    ) {
        ThreadingUtil.runOnMainThread(mainHandler) { updateActiveTracks(allSelectableTracks, trackId) }
    }

    /**
     * Replaces the active tracks of one kind: ids listed by allSelectableTracks are removed from
     * the active set, every other active id is kept, and the parsed languageId is added.
     */
    private fun updateActiveTracks(
        allSelectableTracks: (mediaStatus: MediaStatus?) -> List<MediaTrack>,
        languageId: String?
    ) {
        val castSession = castContext.sessionManager.currentCastSession
        castSession?.takeIf { it.isConnected }?.remoteMediaClient?.also { remoteMediaClient ->
            val allSelectableTrackIdentifiers = allSelectableTracks(remoteMediaClient.mediaStatus).map {
                it.id
            }
            val mediaStatus = remoteMediaClient.mediaStatus
            // A missing media status counts as no active tracks.
            val currentActiveTracks = mediaStatus?.activeTrackIds ?: longArrayOf()
            val activeTracks = currentActiveTracks.filterNot { id ->
                allSelectableTrackIdentifiers.contains(id)
            }.toMutableList()
            // A null or non-numeric id adds nothing, which leaves that kind with no active track.
            // Example: active [1, 5, 7], audio tracks [5, 6] and languageId "6" give [1, 7, 6].
            languageId?.toLongOrNull()?.let {
                activeTracks.add(it)
            }
            remoteMediaClient.setActiveMediaTracks(activeTracks.toLongArray())
        }
    }
}
