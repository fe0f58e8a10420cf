package com.bitmovin.player.core.client

import android.os.SystemClock
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import com.bitmovin.player.core.clock.ClockSynchronizationService
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback.PlayerContext
import kotlin.concurrent.thread

/**
 * The device clock corrected by the offset to the first time server of
 * `liveConfig.synchronization` that answers. Synchronization starts once, when the clock is
 * built, on a background thread; until it succeeds (or when no server is configured) the device
 * clock is used as it is. When every configured server fails, a warning is emitted.
 */
internal class SynchronizedClock(
    private val eventEmitter: EventEmitter2,
    private val playerContext: PlayerContext,
    private val timeServerClient: TimeServerClient,
) : ClockSynchronizationService {
    /**
     * Written by the synchronization thread and read by callers on other threads; volatile makes
     * the new offset visible to them.
     */
    @Volatile
    private var offsetMs = 0L

    init {
        val servers = playerContext.playerConfig.liveConfig.synchronization
        if (servers.isNotEmpty()) {
            // Daemon thread, so a pending server request does not keep the process alive.
            thread(name = "ClockSynchronization", isDaemon = true) { synchronize(servers) }
        }
    }

    override fun utcTimestamp(): Long = System.currentTimeMillis() + offsetMs

    private fun synchronize(servers: List<SynchronizationConfigEntry>) {
        // Servers are tried in order; after the first answer, the remaining ones are not
        // contacted.
        val offset = servers.firstNotNullOfOrNull { measureOffset(it) }
        if (offset != null) {
            offsetMs = offset
        } else {
            eventEmitter.emit(
                PlayerEvent.Warning(PlayerWarningCode.General, "Clock synchronization failed: no time server answered"),
            )
        }
    }

    /**
     * Server time minus device time, taking the server's time as read halfway through the request.
     */
    private fun measureOffset(entry: SynchronizationConfigEntry): Long? {
        // elapsedRealtime is monotonic, so wall-clock changes during the request do not distort
        // the round trip.
        val requestStart = SystemClock.elapsedRealtime()
        val serverTime = timeServerClient.fetchTime(entry) ?: return null
        val roundTrip = SystemClock.elapsedRealtime() - requestStart
        // Example: round trip 200 ms, server time 1,000,100, device now 1,000,000 gives 1,000,100
        // + 100 − 1,000,000 = 200 ms offset.
        return serverTime + roundTrip / 2 - System.currentTimeMillis()
    }
}
