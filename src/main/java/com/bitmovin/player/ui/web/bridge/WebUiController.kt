/*
 * Hosts a web-based player UI in a transparent WebView over the player view and relays player and
 * UI events into the page as JavaScript fireEvent calls. Events pass through emitToGui, which
 * queues them in pendingEvents until the page calls uiReady, then sends them in arrival order.
 * bindPlayer moves the stored listeners from the old player to the new one and applies the UI
 * config. That config step rebuilds the JavaScript bridge and reloads the HTML page with the CSS
 * and JS locations as query parameters. Showing and hiding the WebView is driven by a
 * ControlsVisibilityHandler through setInternalUiVisible, and destroy undoes all of this.
 */
package com.bitmovin.player.ui.web.bridge

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.internal.InternalEventEmitter
import com.bitmovin.player.core.internal.JsonConverter
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.ui.CustomMessageHandler
import com.bitmovin.player.ui.web.setup.WebUiFactory
import com.google.android.gms.cast.framework.CastContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import java.util.Collections
import kotlin.reflect.KClass

@Suppress("MagicNumber", "MemberVisibilityCanBePrivate")
internal class WebUiController(
    private val context: Context,
    private val userInterfaceApi: UserInterfaceApi,
    private val uiEventEmitter: InternalEventEmitter<Event>,
    private val scopeProvider: ScopeProvider,
    private val removeFromPlayerView: (WebView) -> Unit,
    private val addToPlayerView: (WebView) -> Unit,
    private val mainHandler: Handler,
) : PlayerUiListener {

    /**
     * Null until bindPlayer; attach and detach act on whatever player is stored here, so detaching
     * has to happen before this is replaced.
     */
    private var player: Player? = null

    /**
     * Owned by this controller; bindJavascriptInterface disposes the previous bridge whenever it
     * replaces this.
     */
    private var javascriptBridge: PlayerUiJavaScriptInterface? = null

    /**
     * Reset by bindPlayer and destroy, so events emitted after rebinding wait in pendingEvents
     * until the reloaded page reports ready again.
     */
    private var uiReady = false
    /**
     * Both insets are reported by the page through setUiSizes and applied to the WebView edges in
     * getControlsTop and getControlsBottom.
     */
    private var topInset = 0.0
    private var bottomInset = 0.0

    private val webViewFactory = WebUiFactory()
    /**
     * Nullable because destroy clears it, so every use goes through a safe call.
     */
    private var webView: WebView? = webViewFactory.createWebView(context)

    /**
     * The lambdas are stored per event class so the very same instances can later be passed to off
     * when detaching or unsubscribing.
     */
    private val playerListeners = HashMap<KClass<out Event>, (Event) -> Unit>()
    private val uiListeners = HashMap<KClass<out Event>, (Event) -> Unit>()

    private val pendingEvents = Collections.synchronizedList(mutableListOf<Event>())

    /**
     * Empty until a valid URL arrives; applyUiConfig keeps the previous value whenever a new one
     * is invalid.
     */
    private var jsLocation = ""
    private var cssLocation = ""
    private var supplementalCssLocation = ""

    /**
     * At construction player is still null; bindPlayer later hands the real player over through
     * setEmitter.
     */
    private val internalUi: ControlsVisibilityHandler =
        webViewFactory.createControlsVisibilityHandler(scopeProvider, player, ::setInternalUiVisible)

    init {
        webView?.run {
            background = null
            setBackgroundColor(Color.TRANSPARENT)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            // Contents debugging is enabled only for debuggable builds on KitKat or newer, where
            // this static method exists.
            if (EnvironmentUtil.isDebuggable) {
                if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.KITKAT) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
            }
            addToPlayerView(this)
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
            }
        }
        // uiListeners must be filled before subscribeUiEvents runs, since it only subscribes the
        // entries present in that map.
        registerCastListeners()
        subscribeUiEvents()
    }

    /**
     * Registers each stored listener on the player; does nothing when no player is bound.
     */
    @Suppress("UNCHECKED_CAST")
    private fun attachPlayerListeners() {
        (player as EventEmitter<Event>?)?.run { playerListeners.forEach { (type, listener) -> on(type, listener) } }
    }

    private fun registerCastListeners() {
        playerListeners.clear()
        // Entries assigned after this line replace any entry for the same event class.
        playerListeners.registerListeners(playbackEventTypes)
        // A Ready event follows each cast switch so the page refreshes its state; a placeholder
        // event keeps the original timestamp.
        playerListeners[PlayerEvent.CastStarted::class] = { playerEvent ->
            val castStarted = playerEvent as PlayerEvent.CastStarted
            val castEvent = if (castStarted.deviceName == null) {
                // Fall back to a placeholder name when no device name is known
                PlayerEvent.CastStarted("remote device")
                    .also { it.timestamp = playerEvent.timestamp }
            } else {
                castStarted
            }
            emitToGui(castEvent)
            emitToGui(PlayerEvent.Ready())
        }
        playerListeners[PlayerEvent.CastStopped::class] = { playerEvent ->
            emitToGui(playerEvent)
            emitToGui(PlayerEvent.Ready())
        }
        playerListeners[PlayerEvent.CastWaitingForDevice::class] = { playerEvent ->
            val waitingEvent = playerEvent as PlayerEvent.CastWaitingForDevice
            val castEvent = if (waitingEvent.castPayload.deviceName == null) {
                // Fall back to a placeholder name when no device name is known
                waitingEvent.copy(castPayload = waitingEvent.castPayload.copy(deviceName = "remote device"))
                    .also { updatedEvent -> updatedEvent.timestamp = playerEvent.timestamp }
            } else {
                waitingEvent
            }

            emitToGui(castEvent)
        }

        // Fullscreen events come from the UI emitter rather than the player and are forwarded
        // unchanged.
        uiListeners.clear()
        uiListeners.registerListeners(fullscreenEventTypes)
    }

    private fun MutableMap<KClass<out Event>, (Event) -> Unit>.registerListeners(eventTypes: List<KClass<out Event>>) {
        eventTypes.forEach { eventType ->
            this[eventType] = { event ->
                emitToGui(event)
            }
        }
    }

    private fun subscribeUiEvents() {
        uiListeners.forEach { (type, listener) -> uiEventEmitter.on(type, listener) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun detachPlayerListeners() {
        (player as EventEmitter<Event>?)?.run { playerListeners.forEach { (type, listener) -> off(type, listener) } }
    }

    private fun unsubscribeUiEvents() {
        uiListeners.forEach { (type, listener) -> uiEventEmitter.off(type, listener) }
    }

    /**
     * Example: top 0, height 1000 and bottomInset 80 give 920.0; with no WebView the result is
     * 0.0.
     */
    fun getControlsBottom(): Double {
        return webView?.run { top + height - bottomInset } ?: 0.0
    }

    /**
     * Example: top 0 and topInset 50 give 50.0.
     */
    fun getControlsTop(): Double {
        return webView?.run { top + topInset } ?: 0.0
    }

    fun isWebViewVisible(): Boolean {
        return webView?.visibility == View.VISIBLE
    }

    /**
     * The page answers through setUiSizes, which updates the stored insets.
     */
    fun requestUiSizes() {
        runJavascript("requestUiSizes();")
    }

    /**
     * error throws an IllegalStateException on the main thread.
     */
    override fun onUnsupportedUiVersionDetected() {
        ThreadingUtil.runOnMainThread(mainHandler) {
            error("Unsupported Bitmovin Player UI used. Please use any Bitmovin Player UI 3.x.")
        }
    }

    /**
     * The flag is set before flushing, because flushPendingEvents does nothing while uiReady is
     * false.
     */
    override fun uiReady() {
        uiReady = true
        flushPendingEvents()
        requestUiSizes()
    }

    /**
     * Returns null when no player is bound, and bindJavascriptInterface then just removes the old
     * bridge.
     */
    private fun createJavascriptBridge(): PlayerUiJavaScriptInterface? {
        return player?.run { PlayerUiJavaScriptInterface(this, userInterfaceApi, this@WebUiController, this, scopeProvider) }
    }

    fun setUiVisible(visible: Boolean) {
        internalUi.setPlayerActive(visible)
    }

    /**
     * Removes from the head so queued events go out first-in first-out; the size check repeats, so
     * events added during the loop are also sent.
     */
    private fun flushPendingEvents() {
        if (uiReady) {
            while (pendingEvents.size > 0) {
                val event = pendingEvents.removeAt(0)
                sendEventToGui(event)
            }
        }
    }

    /**
     * Rebinding the same player returns early, so the new uiConfig is not applied in that case.
     */
    fun bindPlayer(player: Player?, uiConfig: UiConfig.WebUi) {
        if (this.player == player) {
            return
        }

        detachPlayerListeners()
        uiReady = false

        this.player = player
        internalUi.setEmitter(player)

        player?.let {
            attachPlayerListeners()

            // A player that is already casting emits no new CastStarted event, so one is built
            // from the current session's device name or a placeholder.
            if (it.isCasting) {
                val castSession = CastContext.getSharedInstance(context).sessionManager.currentCastSession
                val deviceName = castSession?.castDevice?.friendlyName
                    ?: "remote device"
                emitToGui(PlayerEvent.CastStarted(deviceName))
            }
        }

        applyUiConfig(uiConfig)
    }

    /**
     * Produces a call of the form fireEvent(handlerName, payload), where the payload is the
     * event's JSON after encodeUri; the call is logged to both loggers.
     */
    private fun sendEventToGui(event: Event) {

        val eventString = JsonConverter.webUi.encodeToString(event)
        val eventHandlerName = event.getEventHandlerName().quoteForJs() + ", "
        val eventJson = encodeUri(eventString).quoteForJs() + ");"
        val jsFunction = "fireEvent($eventHandlerName$eventJson"

        runJavascript(jsFunction)

        val message = "emitEventToGui. calling: $jsFunction with: $eventString"
        val customLogger = getWebUiKClass()
        customLogger.debug(message)
        InternalLogger.debug(message)
    }

    private fun applyUiConfig(ui: UiConfig.WebUi) {
        // takeUnless with a negated isValidUrl keeps the new value only when it is valid; an
        // invalid jsLocation leaves the earlier one in place.
        cssLocation = ui.cssLocation.takeUnless { !isValidUrl(it) } ?: cssLocation
        supplementalCssLocation = ui.supplementalCssLocation.takeUnless { !isValidUrl(it) }
            ?: supplementalCssLocation
        jsLocation = ui.jsLocation.takeUnless { !isValidUrl(it) } ?: jsLocation

        webView?.run {
            val urlParams = listOf(
                "uicss=${encodeUri(cssLocation)}",
                "uijs=${encodeUri(jsLocation)}",
                "supplementaluicss=${encodeUri(supplementalCssLocation)}",
                "playbackSpeedSelectionEnabled=${ui.playbackSpeedSelectionEnabled}",
            )
            // The page is loaded from the app's assets, with the four parameters joined by
            // ampersands.
            val urlPort = "file:///android_asset/player-ui.html?${urlParams.joinToString("&")}"

            // Forces software rendering on Jelly Bean MR1 and older.
            if (EnvironmentUtil.buildSdkInt <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }

            // The bridge is rebound before the page loads so the page finds the interface object
            // under its name.
            bindJavascriptInterface(this, createJavascriptBridge(), ANDROID_JS_INTERFACE)
            ThreadingUtil.runOnMainThread(mainHandler) {
                loadUrl(urlPort)
            }
        }
    }

    /**
     * Listeners are removed before the view is destroyed, and the view leaves the player view
     * before its own destroy. The cleared locations mean a later invalid URL leaves them empty.
     */
    fun destroy() {
        detachPlayerListeners()
        unsubscribeUiEvents()
        uiReady = false

        internalUi.dispose()

        webView?.run {
            removeFromPlayerView(this)
            destroy()
            webView = null
        }

        javascriptBridge?.dispose()
        javascriptBridge = null

        jsLocation = ""
        cssLocation = ""
        supplementalCssLocation = ""
    }

    /**
     * A null handler, or one without an interface, only removes the existing binding; otherwise
     * the handler also gets the WebView.
     */
    fun setCustomMessageHandler(handler: CustomMessageHandler?) {
        webView?.let {
            bindJavascriptInterface(it, handler?.javascriptInterface, CUSTOM_MESSAGE_HANDLER)
            if (handler?.javascriptInterface == null) return
            handler.webView = it
        }
    }

    /**
     * View visibility is changed on the main dispatcher; GONE also takes the WebView out of
     * layout.
     */
    private suspend fun setInternalUiVisible(visible: Boolean) = withContext(Dispatchers.Main) {
        webView?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Sends at once only when the page is ready and nothing is queued, so new events never
     * overtake queued ones.
     */
    private fun emitToGui(event: Event) {
        if (uiReady && pendingEvents.size <= 0) {
            sendEventToGui(event)
        } else {
            pendingEvents.add(event)
        }
    }

    /**
     * Uses evaluateJavascript on KitKat and newer and a javascript: URL on older versions. Without
     * a WebView it emits a warning and a debug log instead.
     */
    private fun runJavascript(jsCall: String) {
        ThreadingUtil.runOnMainThread(mainHandler) {
            val noWebViewAvailableMessage = "Call could not be relayed to Web UI. No WebView available."
            webView?.run {
                if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.KITKAT) {
                    this.evaluateJavascript(jsCall, null)
                } else {
                    loadUrl("javascript:$jsCall")
                }
            } ?: run {
                uiEventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.General, noWebViewAvailableMessage))

                val message = "sendJsToWebView. webView is null, so the js can not be send"
                val customLogger = getWebUiKClass()
                customLogger.debug(message)
            }
        }
    }

    private fun bindJavascriptInterface(
        view: WebView,
        javascriptObject: Any?,
        name: String,
    ) {
        // The old binding is always removed first, so a null object leaves the name unbound.
        view.removeJavascriptInterface(name)
        // Only the main interface name touches javascriptBridge, and the previous bridge is
        // disposed before being replaced.
        if ((javascriptObject == null || javascriptObject is PlayerUiJavaScriptInterface) && name == ANDROID_JS_INTERFACE) {
            javascriptBridge?.dispose()
            javascriptBridge = javascriptObject as PlayerUiJavaScriptInterface?
        }
        if (javascriptObject != null) {
            view.addJavascriptInterface(javascriptObject, name)
        }
    }

    /**
     * Forwards to the visibility handler's force-visible flag.
     */
    fun setInteractive(forceVisible: Boolean) {
        internalUi.setForceVisible(forceVisible)
    }

    /**
     * Called by the page in reply to requestUiSizes.
     */
    override fun setUiSizes(topInset: Double, bottomInset: Double) {
        this.topInset = topInset
        this.bottomInset = bottomInset
    }

    companion object {

        /**
         * addJavascriptInterface exposes each bound object to the page's JavaScript under one of
         * these names.
         */
        @Suppress("SpellCheckingInspection")
        private const val ANDROID_JS_INTERFACE = "Android"

        private const val CUSTOM_MESSAGE_HANDLER = "BMPCustomMessageHandler"
    }
}
