package com.bitmovin.player.api.live

/**
 * Settings for live streams. [liveEdgeOffset] (seconds behind the live edge, -1 for the stream's
 * default) and [minTimeShiftBufferDepth] (negative seconds) shape the playable window.
 */
data class LiveConfig(
    val lowLatencyConfig: LowLatencyConfig? = null,
    val synchronization: List<SynchronizationConfigEntry> = emptyList(),
    val liveEdgeOffset: Double = -1.0,
    val minTimeShiftBufferDepth: Double = -40.0,
)

/**
 * Low-latency playback: the [targetLatency] in seconds and how to get back to it when behind
 * ([catchupConfig]) or ahead ([fallbackConfig]).
 */
data class LowLatencyConfig(
    val targetLatency: Double = 3.0,
    val catchupConfig: LowLatencySynchronizationConfig = LowLatencySynchronizationConfig(playbackRate = 1.2f),
    val fallbackConfig: LowLatencySynchronizationConfig = LowLatencySynchronizationConfig(playbackRate = 0.95f),
)

/**
 * How the latency is corrected: beyond [playbackRateThreshold] seconds off target the rate
 * changes to [playbackRate]; beyond [seekThreshold] the player seeks.
 */
data class LowLatencySynchronizationConfig(
    val playbackRateThreshold: Double = 1.0,
    val seekThreshold: Double = 4.0,
    val playbackRate: Float,
)

/**
 * A time server ([source]) used to synchronize the clock with the stream's.
 */
data class SynchronizationConfigEntry(
    val source: String,
    val method: LiveSynchronizationMethod,
)

/**
 * How a time server's response is read.
 */
enum class LiveSynchronizationMethod {
    Head,
    HttpIso,
    HttpXsDate,
}

/**
 * Low-latency controls of a live stream; [latency] is the current latency in seconds.
 */
interface LowLatencyApi {
    /**
     * latency is read-only; set targetLatency and the player steers toward it using the configs
     * below.
     */
    val latency: Double
    /**
     * Example with the defaults: at 4.5 s latency and a 3.0 s target, 1.5 s off exceeds the 1.0 s
     * threshold, so catchup plays at 1.2; beyond 4.0 s off it seeks.
     */
    var targetLatency: Double
    var catchupConfig: LowLatencySynchronizationConfig?
    var fallbackConfig: LowLatencySynchronizationConfig?
}
