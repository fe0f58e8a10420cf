package com.bitmovin.player.core.internal

import android.os.Handler
import android.os.Looper

object ThreadingUtil {
    /**
     * Runs [block] at once when called on [handler]'s thread, otherwise posts it to [handler].
     */
    @JvmStatic
    fun runOnMainThread(handler: Handler, block: () -> Unit) {
        // A call made on the handler's own thread runs synchronously, so its effect is visible
        // before this method returns.
        if (Looper.myLooper() == handler.looper) {
            block()
        } else {
            handler.post(block)
        }
    }
}
