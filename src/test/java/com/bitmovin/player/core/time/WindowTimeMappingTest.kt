/*
 * Checks how a live window maps positions by source type and where its default position lands in
 * the session. It also checks that rebasing a window with synthesized start times moves the window
 * start along with the local session start.
 */
package com.bitmovin.player.core.time

import com.bitmovin.player.api.source.SourceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WindowTimeMappingTest {

    @Test
    fun livePositionsMapBySourceTypeAndRebaseKeepsTheLiveEdge() {
        val window = LiveWindowInformation(
            windowStartTime = 10_000,
            sessionStartTime = 4_000,
            localSessionStartTime = 2_000,
            areStartTimesSynthesized = true,
            duration = 30_000,
            elapsedRealTimeEpochOffset = null,
            defaultPosition = 3_000,
            positionInFirstPeriod = 0,
        )

        // HLS positions are session relative, other types count from the window start.
        assertEquals(6_500L, window.positionForSource(500, SourceType.Hls))
        // For DASH, 500 is added to the 10 000 window start, giving 10 500. The HLS result above
        // is 500 plus the 6 000 by which the window starts after the session.
        assertEquals(10_500L, window.positionForSource(500, SourceType.Dash))
        // 9 000 is the 3 000 default position plus the same 6 000 gap between window start and
        // session start.
        assertEquals(9_000L, LiveEdgeCapture.capture(window).defaultPositionInSession)

        // Synthesized start times move with the new session start.
        val rebased = window.rebase(sessionStartTime = 9_000, localSessionStartTime = 9_000)
        assertTrue(rebased is LiveWindowInformation)
        // 17 000 keeps the window's 8 000 lead over the local session start, which moves from 2
        // 000 to 9 000. The default position stays at 3 000.
        assertEquals(17_000L, rebased.windowStartTime)
        assertEquals(3_000L, (rebased as LiveWindowInformation).defaultPosition)
    }
}
