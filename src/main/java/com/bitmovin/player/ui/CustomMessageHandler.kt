package com.bitmovin.player.ui

import android.webkit.WebView

/**
 * Lets the app exchange messages with the web UI: [javascriptInterface] is exposed to the UI's
 * script, and [webView] is the view it runs in once the handler is set on a player view.
 */
open class CustomMessageHandler(val javascriptInterface: Any?) {
    /**
     * Apps can read it, but only the player module assigns it.
     */
    var webView: WebView? = null
        internal set
}
