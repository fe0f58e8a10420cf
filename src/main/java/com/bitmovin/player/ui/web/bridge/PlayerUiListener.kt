package com.bitmovin.player.ui.web.bridge

/**
 * What the web UI reports to the native side through the JavaScript bridge.
 */
internal interface PlayerUiListener {
    /** The page has loaded and takes events from now on. */
    fun uiReady()

    /** The space the UI's top and bottom bars take, for laying out what lies around them. */
    fun setUiSizes(topInset: Double, bottomInset: Double)

    /** The page loaded a UI of a major version the bridge does not support. */
    fun onUnsupportedUiVersionDetected()
}
