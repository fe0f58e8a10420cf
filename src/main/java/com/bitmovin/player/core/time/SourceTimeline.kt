package com.bitmovin.player.core.time

import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.playback2.SeekRequest
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceStore2

/**
 * Tracks the playback timeline for the source that is currently active.
 It exposes the current playback position, the live delay (distance to the live edge), and the
 live edge time based on the window metadata and ongoing seek requests.
 */
internal class SourceTimeline(
    private val store: PlayerStateHolder,
    private val sourceProvider: SourceList,
    private val exoPlayer: ExoPlayerWrapper,
) : CastTimeProvider {

    /**
     * Returns null when there is no active source or the window is not live, so liveDelay and
     * liveEdgeTime fall back to 0.0.
     */
    private fun getWindowAndType(): Pair<LiveWindowInformation, SourceType>? {
        val source = sourceProvider.getActiveSource() ?: return null

        val window = store
            .getOrCreateObject<SourceStore2>(SourceStore2::class, source.id)
            .windowInformation
            .value

        return (window as? LiveWindowInformation)?.let { it to source.config.type }
    }

    override val currentTime: Double
        get() {
            val source = sourceProvider.getActiveSource() ?: return 0.0
            // During a pending seek the position the seek started from is reported rather than the
            // player position, so time does not jump before the seek completes.
            val playheadPosition = when (val seekRequest = store.playbackState.seekRequest.value) {
                is SeekRequest.Seek -> {
                    if (seekRequest.from.sourceId == source.id) {
                        seekRequest.from.position
                    } else {
                        // A seek that started on another source has no position in this source, so
                        // 0.0 is used.
                        0.0 // seek from another source
                    }
                }

                is SeekRequest.TimeShift -> {
                    seekRequest.from // time shift from current position
                }

                is SeekRequest.NoSeek -> {
                    // A static window's position is the playback time, as a seek takes it.
                    store
                        .getOrCreateObject<SourceStore2>(SourceStore2::class, source.id)
                        .windowInformation.value?.let { window ->
                            if (window.isStaticWindow()) exoPlayer.currentPosition
                            else window.positionForSource(exoPlayer.currentPosition, source.config.type)
                        }?.toSecondsDouble()
                }
            }
            // A missing window during NoSeek also yields 0.0.
            return playheadPosition ?: 0.0
        }

    override val liveDelay: Double
        get() {
            val (window, sourceType) = getWindowAndType() ?: return 0.0
            // For non-HLS sources positionForSource(0) equals windowStartTime, giving
            // -sessionStartTime; for HLS it equals the window session offset, giving 0.
            return (window.windowStartTime - window.sessionStartTime - window.positionForSource(0L, sourceType))
                .toSecondsDouble()
        }

    override val liveEdgeTime: Double
        get() {
            val (window, sourceType) = getWindowAndType() ?: return 0.0
            // For non-HLS sources this is 0; for HLS it equals sessionStartTime.
            return (window.windowStartTime - window.positionForSource(0L, sourceType)).toSecondsDouble()
        }

    override fun dispose() = Unit
}
