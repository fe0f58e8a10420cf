/*
 * Runs a player view inside a started MainActivity under Robolectric, with the licensing URL
 * pointed at a server that refuses the key. It presses play through the JavaScript bridge of the
 * view's web UI, then requests fullscreen and picture-in-picture. It checks that the three events
 * arrive in that order and that the view still reports the given player. The property is cleared
 * in finally so later tests use the default licensing URL.
 */
package com.bitmovin.player

import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.ads.createPlayer
import com.bitmovin.player.core.licensing.LicensingServer
import com.bitmovin.player.ui.web.bridge.PlayerUiJavaScriptInterface
import com.elmetix.offline.player.MainActivity
import fullscreen.PlayerFullscreenHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.licensing.RefusingLicensingServer

@RunWith(RobolectricTestRunner::class)
class PlayerViewTest {

    /**
     * Searches the view tree depth-first for the first WebView, so the test does not depend on
     * where the web UI nests it; a leaf that is neither gives null.
     */
    private fun View.webView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).webView() } }

    /**
     * The view holds the player it is given, its web UI's controls reach that player, and it turns
     * fullscreen and picture-in-picture into its events.
     */
    @Test
    fun fullscreenAndPictureInPictureReachTheViewsEvents() = RefusingLicensingServer().use { server ->
        System.setProperty(LicensingServer.URL_PROPERTY, server.url)
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // A key the licensing stand-in refuses: the view's part starts behind the key check.
            val player = createPlayer(activity, PlayerConfig(key = "refused-key"))
            val view = PlayerView(activity, player)
            // The handler is set before enterFullscreen so the view has something to apply
            // fullscreen through; it hides the system bars on the activity.
            view.setFullscreenHandler(PlayerFullscreenHandler(activity, view))
            val events = mutableListOf<String>()
            // Play is observed on the player and the other two events on the view, so one list
            // records events from both in a single order.
            player.on(PlayerEvent.Play::class) { events += "play" }
            view.on(PlayerEvent.FullscreenEnter::class) { events += "fullscreen" }
            view.on(PlayerEvent.PictureInPictureEnter::class) { events += "picture-in-picture" }

            player.load(SourceConfig.fromUrl("http://127.0.0.1:1/talk.mpd"))
            (shadowOf(view.webView()).getJavascriptInterface("Android") as PlayerUiJavaScriptInterface).play()
            // Idling the main looper runs what the bridge call posted, so the play event is
            // recorded before fullscreen is requested.
            shadowOf(Looper.getMainLooper()).idle()
            view.enterFullscreen()
            view.onPictureInPictureModeChanged(true, Configuration())

            assertTrue(view.isFullscreen)
            assertEquals(listOf("play", "fullscreen", "picture-in-picture"), events)
            assertSame(player, view.player)
            view.onDestroy()
            player.destroy()
        } finally {
            System.clearProperty(LicensingServer.URL_PROPERTY)
        }
    }
}
