package com.bitmovin.player.core.offline

/**
 * A pause or resume request of the download manager that is not confirmed yet; [None] when none is
 * in flight.
 */
internal enum class OfflineState {
    /**
     * No pause or resume is waiting for confirmation.
     */
    None,
    Paused,
    Resumed,
}
