package com.bitmovin.player.base.internal

/**
 * A component holding resources (listeners, scopes, players) that are released by [dispose].
 */
interface Disposable {
    /**
     * Releases the listeners, scopes or players the component holds.
     */
    fun dispose()
}
