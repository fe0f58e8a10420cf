/*
 * Hosts a player's video surface and web UI inside an aspect-ratio frame. Every constructor ends
 * in setUp, which builds the frame, merges the player's style into the view config and creates the
 * web UI controller before assigning the player. That assignment runs through the player setter
 * into bindPlayer, which needs the frame and controller to exist already. bindPlayer swaps the
 * surface view, hands the player to the first-frame controller and the web UI, and follows video
 * size changes. Fullscreen and picture-in-picture requests go to optional handlers, and their UI
 * events come from a separate emitter that stays the same when the player changes.
 */
package com.bitmovin.player

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.media3.ui.AspectRatioFrameLayout
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.FullscreenHandler
import com.bitmovin.player.api.ui.PictureInPictureHandler
import com.bitmovin.player.api.ui.PlayerViewConfig
import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.createPlayer
import com.bitmovin.player.core.events.PlayerEventEmitter
import com.bitmovin.player.core.internal.vr.BitmovinSurfaceView
import com.bitmovin.player.ui.web.bridge.FirstFrameController
import com.bitmovin.player.ui.web.bridge.WebUiController
import com.bitmovin.player.ui.web.bridge.applyStyle
import com.bitmovin.player.ui.web.bridge.fullscreenEventTypes
import com.bitmovin.player.ui.web.setup.ConfigAttributes
import com.bitmovin.player.ui.web.setup.PlayerViewAttributes
import com.bitmovin.player.ui.web.setup.WebUiFactory
import kotlin.reflect.KClass

/**
 * The view that shows a [Player]'s video with the web UI on top.
 *
 * Inflated from XML it reads its attributes (UI locations, autoplay, time shift, muted and
 * initialize_player) and, unless initialize_player is false, creates its own player. The hosting
 * activity forwards its lifecycle (onStart ... onDestroy, which also destroys the player) and
 * picture-in-picture changes.
 * UI events (fullscreen and picture-in-picture) are emitted by the view; [on] and [off] reach
 * them and, for every other event, the player.
 */
class PlayerView : FrameLayout, EventEmitter<Event>, UserInterfaceApi {

    private val factory = WebUiFactory()
    private val mainHandler = factory.createMainHandler()
    private val scopeProvider: ScopeProvider = ScopeProvider.create()
    /**
     * UI listeners live here, so they survive a player change; listeners for other events are
     * registered on whichever player is set when on is called and do not move to a later player.
     */
    private val uiEventEmitter = PlayerEventEmitter(mainHandler)

    /**
     * Assigned in setUp before the player is bound; bindPlayer and onVideoSizeChanged both read
     * it.
     */
    private lateinit var contentFrame: AspectRatioFrameLayout
    private var surfaceView: BitmovinSurfaceView? = null
    private var webUiController: WebUiController? = null
    /**
     * Created on the first bind and reused afterwards; its lambda reads config each time it is
     * called.
     */
    private var firstFrameController: FirstFrameController? = null

    private var config: PlayerViewConfig = PlayerViewConfig()
    /**
     * While null, enterFullscreen and exitFullscreen return at once and isFullscreen is false.
     */
    private var fullscreenHandler: FullscreenHandler? = null

    /** The player shown by this view. */
    var player: Player? = null
        set(value) {
            // Assigning the same player again skips the rebind. A view set up with no player
            // returns here, so no surface view or first-frame controller exists until a non-null
            // player is assigned.
            if (field == value) return
            // Unsubscribes before switching, so the old player's size changes no longer resize the
            // frame.
            field?.off(PlayerEvent.VideoSizeChanged::class, ::onVideoSizeChanged)
            field = value
            bindPlayer(value)
        }

    /** Carries out picture-in-picture requests; without one picture-in-picture is unavailable. */
    var pictureInPictureHandler: PictureInPictureHandler? = null
        set(value) {
            field = value
            // Emitted on every assignment, even when availability is unchanged; a null handler
            // reports false.
            uiEventEmitter.emit(PlayerEvent.PictureInPictureAvailabilityChanged(isPictureInPictureAvailable()))
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val attributes = PlayerViewAttributes.loadConfigAttributes(context, attrs, defStyleAttr)
        val initializePlayer = PlayerViewAttributes.loadInitializePlayer(context, attrs, defStyleAttr)
        // A view from XML always starts with a default PlayerViewConfig, so its styling comes only
        // from the created player's config; with initialize_player false, the host must assign a
        // player.
        setUp(
            if (initializePlayer) createPlayer(context, attributes.toPlayerConfig()) else null,
            PlayerViewConfig(),
        )
    }

    /**
     * Gives Java callers a (context, player) overload that uses the default config.
     */
    @JvmOverloads
    constructor(context: Context, player: Player?, config: PlayerViewConfig = PlayerViewConfig()) : super(context) {
        setUp(player, config)
    }

    /**
     * Order matters: the layout must be inflated before the frame is looked up, and the frame and
     * web UI controller must exist before the last line triggers bindPlayer.
     */
    private fun setUp(player: Player?, config: PlayerViewConfig) {
        LayoutInflater.from(context).inflate(com.bitmovin.player.core.R.layout.bmp_player_view, this, true)
        contentFrame = factory.findContentFrame(this)
        // With no player, a null style is passed to applyStyle.
        this.config = config.applyStyle(player?.config?.styleConfig)
        applyScalingMode(this.config.scalingMode)
        webUiController = factory.createWebUiController(this, uiEventEmitter, scopeProvider, mainHandler)
        this.player = player
    }

    private fun bindPlayer(player: Player?) {
        // Removes the previous surface, so the frame holds one surface view at a time.
        surfaceView?.let { contentFrame.removeView(it) }
        surfaceView = factory.createSurfaceView(context, player).also {
            // Index 0 puts the surface first among the frame's children, so it is drawn beneath
            // the others.
            contentFrame.addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        if (firstFrameController == null) {
            firstFrameController = FirstFrameController(player, surfaceView) { config.hideFirstFrame }
        } else {
            // Later binds only hand over the new player.
            firstFrameController?.setPlayer(player)
        }
        player?.on(PlayerEvent.VideoSizeChanged::class, ::onVideoSizeChanged)
        // Disabled hides the UI rather than binding it.
        when (val uiConfig = config.uiConfig) {
            is UiConfig.WebUi -> webUiController?.bindPlayer(player, uiConfig)
            is UiConfig.Disabled -> webUiController?.setUiVisible(false)
        }
    }

    private fun onVideoSizeChanged(event: PlayerEvent.VideoSizeChanged) {
        // Skips a zero height to avoid dividing by it; 1920 by 1080 sets 1920/1080, about 1.78.
        if (event.height > 0) {
            contentFrame.setAspectRatio(event.width.toFloat() / event.height)
        }
    }

    private fun applyScalingMode(scalingMode: ScalingMode) {
        contentFrame.resizeMode = when (scalingMode) {
            ScalingMode.Fit -> AspectRatioFrameLayout.RESIZE_MODE_FIT
            // Stretch maps to FILL, which ignores the aspect ratio.
            ScalingMode.Stretch -> AspectRatioFrameLayout.RESIZE_MODE_FILL
            ScalingMode.Zoom -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
    }

    /** Sets the handler that carries out fullscreen requests; null disables fullscreen. */
    fun setFullscreenHandler(fullscreenHandler: FullscreenHandler?) {
        this.fullscreenHandler = fullscreenHandler
        // Emitted on every call, even if the handler was already set or already null.
        uiEventEmitter.emit(
            if (fullscreenHandler != null) PlayerEvent.FullscreenEnabled() else PlayerEvent.FullscreenDisabled(),
        )
    }

    override val isFullscreen: Boolean
        get() = fullscreenHandler?.isFullscreen ?: false

    override fun enterFullscreen() {
        val handler = fullscreenHandler ?: return
        // The enter event is emitted only when a request is actually made, right after the handler
        // is asked, without waiting for confirmation.
        if (handler.isFullscreen) return
        handler.onFullscreenRequested()
        uiEventEmitter.emit(PlayerEvent.FullscreenEnter())
    }

    override fun exitFullscreen() {
        val handler = fullscreenHandler ?: return
        // Mirrors enterFullscreen: nothing happens unless the handler reports fullscreen.
        if (!handler.isFullscreen) return
        handler.onFullscreenExitRequested()
        uiEventEmitter.emit(PlayerEvent.FullscreenExit())
    }

    override fun isPictureInPictureAvailable(): Boolean =
        pictureInPictureHandler?.isPictureInPictureAvailable ?: false

    override fun isPictureInPicture(): Boolean = pictureInPictureHandler?.isPictureInPicture ?: false

    override fun enterPictureInPicture() {
        // No event is emitted here; PictureInPictureEnter comes later, from
        // onPictureInPictureModeChanged.
        if (isPictureInPictureAvailable() && !isPictureInPicture()) {
            pictureInPictureHandler?.enterPictureInPicture()
        }
    }

    override fun exitPictureInPicture() {
        if (isPictureInPicture()) {
            pictureInPictureHandler?.exitPictureInPicture()
        }
    }

    /** Forwards the activity's picture-in-picture change: the UI is hidden while in it. */
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        if (isInPictureInPictureMode) {
            uiEventEmitter.emit(PlayerEvent.PictureInPictureEnter())
        } else {
            uiEventEmitter.emit(PlayerEvent.PictureInPictureExit())
        }
        // Shows the UI again when leaving picture-in-picture.
        webUiController?.setUiVisible(!isInPictureInPictureMode)
    }

    fun onStart() {
        surfaceView?.visibility = View.VISIBLE
    }

    fun onResume() {
        fullscreenHandler?.onResume()
    }

    fun onPause() {
        fullscreenHandler?.onPause()
    }

    /**
     * Does nothing; onStart sets the surface visible, and nothing here hides it.
     */
    fun onStop() = Unit

    /**
     * Tears down in this order: size listener, first-frame controller, web UI (dropped so later
     * setUiVisible calls do nothing), fullscreen handler, then the player itself, even one passed
     * in by the caller. The player field keeps its reference.
     */
    fun onDestroy() {
        player?.off(PlayerEvent.VideoSizeChanged::class, ::onVideoSizeChanged)
        firstFrameController?.setPlayer(null)
        webUiController?.destroy()
        webUiController = null
        fullscreenHandler?.onDestroy()
        player?.destroy()
    }

    /**
     * Fullscreen types come from fullscreenEventTypes; of the picture-in-picture events, only
     * Enter and Exit are routed here.
     */
    private fun isUiEvent(eventClass: KClass<*>): Boolean =
        eventClass in fullscreenEventTypes ||
            eventClass == PlayerEvent.PictureInPictureEnter::class ||
            eventClass == PlayerEvent.PictureInPictureExit::class

    override fun <T : Event> on(eventClass: KClass<T>, action: (T) -> Unit) {
        // Without a player, non-UI listeners are dropped without notice.
        if (isUiEvent(eventClass)) uiEventEmitter.on(eventClass, action) else player?.on(eventClass, action)
    }

    override fun <T : Event> next(eventClass: KClass<T>, action: (T) -> Unit) {
        if (isUiEvent(eventClass)) uiEventEmitter.next(eventClass, action) else player?.next(eventClass, action)
    }

    override fun <T : Event> off(eventClass: KClass<T>, action: (T) -> Unit) {
        if (isUiEvent(eventClass)) uiEventEmitter.off(eventClass, action) else player?.off(eventClass, action)
    }

    /**
     * Without a class, the action is removed from both the UI emitter and the player.
     */
    override fun <T : Event> off(action: (T) -> Unit) {
        uiEventEmitter.off(action)
        player?.off(action)
    }
}

/** The player settings given as XML attributes; attributes left out keep the defaults. */
private fun ConfigAttributes.toPlayerConfig(): PlayerConfig {
    // A null attribute means it was left out and keeps its default; with only autoplay set to
    // true, the result has autoplay true, muted false and time shift true. All other PlayerConfig
    // fields keep their defaults, including a null key.
    val defaults = PlaybackConfig()
    val defaultStyle = StyleConfig()
    return PlayerConfig(
        styleConfig = defaultStyle.copy(
            playerUiCss = playerUiCss ?: defaultStyle.playerUiCss,
            playerUiJs = playerUiJs ?: defaultStyle.playerUiJs,
            supplementalPlayerUiCss = supplementalPlayerUiCss ?: defaultStyle.supplementalPlayerUiCss,
        ),
        playbackConfig = defaults.copy(
            isAutoplayEnabled = isAutoplayEnabled ?: defaults.isAutoplayEnabled,
            isMuted = isMuted ?: defaults.isMuted,
            isTimeShiftEnabled = isTimeShiftEnabled ?: defaults.isTimeShiftEnabled,
        ),
    )
}
