package com.bitmovin.player.core.exoplayer

import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.upstream.DefaultAllocator
import com.bitmovin.player.core.runtime.microsToSeconds
import com.bitmovin.player.core.runtime.secondsToMillisDouble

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

    /**
     * Although named Ms, this property takes and returns seconds; the getter converts from
     * microseconds and the setter from seconds.
     */
    var backBufferDurationMs: Double
        get () = microsToSeconds(backBufferDurationUs)
        set(backBufferDurationS) {
            // Setter and getter use different units, so writing 2.0 may not read back as 2.0.
            backBufferDurationUs = secondsToMillisDouble(backBufferDurationS)
        }

    var maxBufferMs: Double
        get () = microsToSeconds(maxBufferUs)
        set(maxBufferS) {
            maxBufferUs = secondsToMillisDouble(maxBufferS)
        }

    /**
     * Despite the Ms suffix, the argument is in seconds.
     */
    fun setBufferForPlaybackAfterRebufferMs(bufferForPlaybackAfterRebufferS: Double) {
        bufferForPlaybackAfterRebufferUs = secondsToMillisDouble(bufferForPlaybackAfterRebufferS)
    }

    /**
     * Despite the Ms suffix, the argument is in seconds.
     */
    fun setMinBufferMs(minBufferS: Double) {
        minBufferUs = secondsToMillisDouble(minBufferS)
    }

    /**
     * Despite the Ms suffix, the argument is in seconds.
     */
    fun setBufferForPlaybackMs(bufferForPlaybackS: Double) {
        bufferForPlaybackUs = secondsToMillisDouble(bufferForPlaybackS)
    }

    fun setLoadingEnabled(loadingEnabled: Boolean) {
        this.loadingEnabled = loadingEnabled
    }

    override fun reset(resetAllocator: Boolean) {
        super.reset(resetAllocator)
    }

    /**
     * Both the local flag and the default buffer policy must allow loading.
     */
    override fun shouldContinueLoading(
            playbackPositionUs: Long,
            bufferedDurationUs: Long,
            playbackSpeed: Float,
    ): Boolean =
            loadingEnabled && super.shouldContinueLoading(
                    playbackPositionUs,
                    bufferedDurationUs,
                    playbackSpeed,
            )

    companion object
}
