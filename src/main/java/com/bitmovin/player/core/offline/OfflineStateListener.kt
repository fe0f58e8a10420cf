package com.bitmovin.player.core.offline

/**
 * Told when the downloads of a download manager have been suspended or resumed.
 */
internal interface OfflineStateListener {
    /**
     * Called once the downloads have been suspended.
     */
    fun onSuspended()
    /**
     * Called once the downloads have run again.
     */
    fun onResumed()
}
