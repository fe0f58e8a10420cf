/*
 * Drives the license manager's request against a local server that refuses every request. It
 * expects the manager to end Denied, to report LicenseAuthenticationFailed exactly once through
 * its error listener, and to have sent the license key in the request body. The server URL reaches
 * the manager through a system property that is set before the manager is built and cleared in a
 * finally block. The event emitter posts to the main looper, so the test pumps that looper while
 * polling the status.
 */
package com.bitmovin.player.core.licensing

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.PlaylistOptions
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.diagnostics.PlayerErrorListener
import com.bitmovin.player.core.events.PlayerEventEmitter
import com.bitmovin.player.core.playback.LicenseKeyHolder
import com.bitmovin.player.core.playback.PlayerContext
import com.bitmovin.player.core.playback.SessionHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.licensing.RefusingLicensingServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenseManagerImplTest {

    @Test
    fun licenseRequestRefusedByTheServerDeniesAndReportsTheError() {
        RefusingLicensingServer().use { server ->
            System.setProperty(LicensingServer.URL_PROPERTY, server.url)
            try {
                val errors = mutableListOf<PlayerErrorCode>()
                // Records only the error codes. The list must end as exactly one
                // LicenseAuthenticationFailed, so a second report or any other code fails the
                // test.
                val errorListener = object : PlayerErrorListener {
                    override fun onErrorCode(playerErrorCode: PlayerErrorCode, obj: Any?, vararg strArr: String) {
                        errors.add(playerErrorCode)
                    }

                    override fun onErrorEvent(error: PlayerEvent.Error) = Unit
                }
                // The same scope provider is handed to the manager and to its session holder.
                val scopeProvider = ScopeProvider.create()
                val manager = LicenseManagerImpl(
                    scopeProvider,
                    PlayerEventEmitter(Handler(Looper.getMainLooper())),
                    LicenseKeyHolder("a-key"),
                    TestContext(),
                    errorListener,
                    SessionHolder(scopeProvider),
                )

                // The answer comes back asynchronously. The loop idles the main looper and sleeps
                // 20 ms per pass until the status leaves Pending or 10 000 ms have passed, so a
                // hang shows up as a failed Denied check rather than a stuck test.
                manager.request()
                val deadline = System.currentTimeMillis() + 10_000
                while (manager.status == PermissionStatus.Pending && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }

                assertEquals(PermissionStatus.Denied, manager.status)
                assertEquals(listOf(PlayerErrorCode.LicenseAuthenticationFailed), errors)
                // single() also demands that exactly one request reached the server. Its body must
                // contain the key as a JSON field holding the value given to LicenseKeyHolder.
                assertTrue(server.requests.single().contains("\"key\":\"a-key\""))
                manager.dispose()
            } finally {
                System.clearProperty(LicensingServer.URL_PROPERTY)
            }
        }
    }

    /**
     * PlayerContext with fixed values. None of them is asserted; they only let the manager build
     * its request.
     */
    private class TestContext : PlayerContext {
        override val playerConfig = PlayerConfig()
        override var playlistOptions = PlaylistOptions()
        override val sessionId = "test"
        override val packageName = "com.example.app"
        override val sdkVersion = "3.55.0"
        override val userAgent = "generic:test"
        override val player: String? = null
        override val sourceUrl = "http://127.0.0.1:9/unused"
        override val bufferLength = 0.0
        override val maxBitrate = 0.0
        override val playbackRate = 1.0
        override val playlistCount = 0
    }
}
