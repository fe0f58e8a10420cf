/*
 * Builds a player root through each of five generated factories and runs the same check on each:
 * the player loads a one-source DASH playlist, keeps that source as its current one, and reports
 * exactly the expected error codes. The licensing URL property points at a local refusing server
 * for each check and is cleared afterwards. A graph that expects an error waits up to ten seconds
 * for it, and the graph that expects none waits one second.
 */
package com.bitmovin.player.core.di

import android.app.Application
import android.content.Context
import android.os.Looper
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.ads.DefaultPlayer
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig
import com.bitmovin.player.core.licensing.LicensingServer
import com.bitmovin.player.core.playback.LicenseKeyHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito.RETURNS_DEEP_STUBS
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockStatic
import com.google.android.gms.cast.framework.CastContext
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.licensing.RefusingLicensingServer

/**
 * Each graph builds a DefaultPlayer whose loaded playlist joins the source to the playlist scope's
 * controllers, while the licence check against the refusing stand-in fails. The advertising graph's
 * player only plays ads beside a licensed one and makes no licence request.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerComponentsTest {

    @Test
    fun advertisingGraph() = buildsJoinedPlayer(PlayerComponents.factory()::create, expectedErrors = emptyList())

    @Test
    fun castAndPlaybackEventsGraph() = buildsJoinedPlayer(PlayerComponents2.factory()::create)

    @Test
    fun plainGraph() = buildsJoinedPlayer(PlayerComponents3.factory()::create)

    @Test
    fun castGraph() {
        // Its cast context comes from the Google Play services cast module, which Robolectric lacks;
        // a mock without a cast session stands in for it.
        val castContext = mock(CastContext::class.java, RETURNS_DEEP_STUBS)
        // mockStatic is scoped by use, so getSharedInstance returns the mock only while this graph
        // is built and checked, and the static is restored afterwards even if the check fails.
        mockStatic(CastContext::class.java).use { cast ->
            cast.`when`<CastContext> { CastContext.getSharedInstance(any()) }.thenReturn(castContext)
            buildsJoinedPlayer(PlayerComponents4.factory()::create)
        }
    }

    @Test
    fun playbackEventsGraph() = buildsJoinedPlayer(PlayerComponents5.factory()::create)

    private fun buildsJoinedPlayer(
        create: (Context, PlayerConfig, LicenseKeyHolder, ExoPlayerConfig) -> PlayerRoot,
        expectedErrors: List<PlayerErrorCode> = listOf(PlayerErrorCode.LicenseAuthenticationFailed),
    ) =
        RefusingLicensingServer().use { server ->
            System.setProperty(LicensingServer.URL_PROPERTY, server.url)
            try {
                val root = create(
                    RuntimeEnvironment.getApplication(),
                    PlayerConfig(key = "refused-key"),
                    LicenseKeyHolder("refused-key"),
                    ExoPlayerConfig(false, emptyList(), false),
                )
                // The cast assumes every factory's root holds a DefaultPlayer; attachRoot links
                // the player to the graph that made it before anything is loaded.
                val player = root.player as DefaultPlayer
                player.attachRoot(root)
                val errors = mutableListOf<PlayerErrorCode>()
                // Errors are collected as codes so the list can be compared whole, including order
                // and count.
                player.on(PlayerEvent.Error::class) { errors += it.code }

                val source = Source.create(SourceConfig("https://example.com/stream.mpd", SourceType.Dash))
                player.load(PlaylistConfig(listOf(source)))
                // The source is current straight after load, before any looper work runs.
                assertSame(source, player.source)

                // With no error expected, coerceAtLeast(1) still makes the loop wait for one until
                // the one-second deadline, and any error in that time fails the empty-list
                // assertion. With one expected, the loop stops at the first error recorded or
                // after ten seconds.
                val deadline = System.currentTimeMillis() + if (expectedErrors.isEmpty()) 1_000 else 10_000
                while (errors.size < expectedErrors.size.coerceAtLeast(1) && System.currentTimeMillis() < deadline) {
                    // Each pass runs the main-looper tasks posted so far and then sleeps 20 ms,
                    // giving background work such as the licence request time to post its result.
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                // Comparing whole lists checks the codes and also that no error beyond the
                // expected ones arrived before the loop stopped.
                assertEquals(expectedErrors, errors)
                player.destroy()
            } finally {
                System.clearProperty(LicensingServer.URL_PROPERTY)
            }
        }
}
