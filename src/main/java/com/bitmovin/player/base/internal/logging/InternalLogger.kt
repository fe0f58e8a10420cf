package com.bitmovin.player.base.internal.logging

import android.util.Log

/**
 * Debug output of the player's internals, written to the system log.
 */
object InternalLogger {
    /**
     * All internal debug output shares this tag, so it can be filtered in the system log.
     */
    private const val TAG = "PlayerInternal"

    @JvmStatic
    fun debug(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun debug(message: String, throwable: Throwable) {
        Log.d(TAG, message, throwable)
    }
}
