/*
 * Builds the web UI's collaborators, namely a main-thread handler, the controller, a web view, the
 * controls visibility handler and a surface view. It also looks up the PlayerView's content frame.
 * The class holds no state, so every create call returns a new object built only from its
 * arguments. findContentFrame instead returns a view that already exists inside the given
 * PlayerView.
 */
package com.bitmovin.player.ui.web.setup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.media3.ui.AspectRatioFrameLayout
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.internal.InternalEventEmitter
import com.bitmovin.player.core.internal.vr.BitmovinSurfaceView
import com.bitmovin.player.ui.web.R
import com.bitmovin.player.ui.web.bridge.ControlsVisibilityHandler
import com.bitmovin.player.ui.web.bridge.WebUiController

internal class WebUiFactory {

    fun createMainHandler(): Handler {
        // Bound to the main looper, so anything posted through it runs on the UI thread.
        return Handler(Looper.getMainLooper())
    }

    fun createWebUiController(
        playerView: PlayerView,
        uiEventEmitter: InternalEventEmitter<Event>,
        scopeProvider: ScopeProvider,
        mainHandler: Handler,
    ): WebUiController {
        // The two lambdas let the controller add and remove its views on the given playerView.
        return WebUiController(
            playerView.context,
            playerView,
            uiEventEmitter,
            scopeProvider,
            { playerView.removeView(it) },
            { playerView.addView(it) },
            mainHandler,
        )
    }

    fun createWebView(context: Context): WebView {
        return WebView(context)
    }

    fun createControlsVisibilityHandler(
        scopeProvider: ScopeProvider,
        emitter: EventEmitter<Event>?,
        setUiVisible: suspend (Boolean) -> Unit
    ): ControlsVisibilityHandler {
        // The emitter may be null; setUiVisible is passed on unchanged and is a suspend function.
        return ControlsVisibilityHandler(
            scopeProvider,
            emitter,
            setUiVisible,
        )
    }

    fun createSurfaceView(context: Context?, player: Player?): BitmovinSurfaceView {
        return BitmovinSurfaceView(context, player)
    }

    fun findContentFrame(playerView: PlayerView): AspectRatioFrameLayout {
        // The !! throws if the PlayerView's layout has no bmp_content_frame, so call this only
        // once that view exists.
        return playerView.findViewById<AspectRatioFrameLayout>(R.id.bmp_content_frame)!!
    }
}
