package com.bitmovin.player.core.exoplayer

import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.upstream.DefaultAllocator
import com.bitmovin.player.core.runtime.microsToSeconds
import com.bitmovin.player.core.runtime.secondsToMicros

// Allocator, min/max buffer ms, buffer for playback (after rebuffer) ms, target buffer bytes,
// prioritize time over size, back buffer ms, retain back buffer from keyframe
open class ExoLoadControl : DefaultLoadControl(
    DefaultAllocator(true, 65536),
    50000,
    50000,
    2500,
    5000,
    -1,
    true,
    0,
    false,
) {
    /**
     * When false, loading stops regardless of buffer levels, because shouldContinueLoading
     * short-circuits before the default policy.
     */
    private var loadingEnabled = true

    // media3 keeps the base class's thresholds private and final, so the adjustable ones live
    // here, start from the values given above, and are applied in the overrides below.
    private var minBufferUs: Long = 50_000_000
    private var maxBufferUs: Long = 50_000_000
    private var bufferForPlaybackUs: Long = 2_500_000
    private var bufferForPlaybackAfterRebufferUs: Long = 5_000_000
    private var backBufferDurationUs: Long = 0

    /**
     * Although named Ms, this property takes and returns seconds.
     */
    var durationToKeepInBackBufferMs: Double
        get () = microsToSeconds(backBufferDurationUs)
        set(backBufferDurationS) {
            backBufferDurationUs = backBufferDurationS.secondsToMicros()
        }

    var maxBufferMs: Double
        get () = microsToSeconds(maxBufferUs)
        set(maxBufferS) {
            maxBufferUs = maxBufferS.secondsToMicros()
        }

    /**
     * Despite the Ms suffix, the argument is in seconds.
     */
    fun setBufferForPlaybackAfterRebufferMs(bufferForPlaybackAfterRebufferS: Double) {
        bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferS.secondsToMicros()
    }

    /**
     * Despite the Ms suffix, the argument is in seconds.
     */
    fun setMinBufferMs(minBufferS: Double) {
        minBufferUs = minBufferS.secondsToMicros()
    }

    /**
     * Despite the Ms suffix, the argument is in seconds.
     */
    fun setBufferForPlaybackMs(bufferForPlaybackS: Double) {
        bufferForPlaybackUs = bufferForPlaybackS.secondsToMicros()
    }

    fun setLoadingEnabled(loadingEnabled: Boolean) {
        this.loadingEnabled = loadingEnabled
    }

    override fun getBackBufferDurationUs(playerId: PlayerId): Long = backBufferDurationUs

    /**
     * Both the local flag and the buffer policy must allow loading: below the minimum buffer
     * loading goes on, at the maximum it stops, in between the default policy (which also keeps
     * its own loading state up to date) decides.
     */
    override fun shouldContinueLoading(parameters: LoadControl.Parameters): Boolean {
        val defaultDecision = super.shouldContinueLoading(parameters)
        var minBufferUs = minBufferUs
        if (parameters.playbackSpeed > 1) {
            minBufferUs = Util.getMediaDurationForPlayoutDuration(minBufferUs, parameters.playbackSpeed)
                .coerceAtMost(maxBufferUs)
        }
        return loadingEnabled && when {
            parameters.bufferedDurationUs < minBufferUs -> true
            parameters.bufferedDurationUs >= maxBufferUs -> false
            else -> defaultDecision
        }
    }

    /**
     * Playback starts once the buffer covers the (re)buffering threshold, or half the live target
     * offset when that is smaller.
     */
    override fun shouldStartPlayback(parameters: LoadControl.Parameters): Boolean {
        val bufferedDurationUs = Util.getPlayoutDurationForMediaDuration(
            parameters.bufferedDurationUs,
            parameters.playbackSpeed,
        )
        var minBufferDurationUs = if (parameters.rebuffering) bufferForPlaybackAfterRebufferUs else bufferForPlaybackUs
        if (parameters.targetLiveOffsetUs != androidx.media3.common.C.TIME_UNSET) {
            minBufferDurationUs = minOf(parameters.targetLiveOffsetUs / 2, minBufferDurationUs)
        }
        return minBufferDurationUs <= 0 || bufferedDurationUs >= minBufferDurationUs
    }

    companion object
}
