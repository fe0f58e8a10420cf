/*
 * Attaches and detaches a collector plugin through the player's extension point, treating any
 * throw while reading or changing that point as absence or failure.
 */
package app.playerbridge

import com.bitmovin.player.api.Player
import com.bitmovin.player.core.internal.PlayerExtensionPoint
import com.bitmovin.player.core.internal.extensionPoint

internal fun Player.findExtensionPoint(): PlayerExtensionPoint? = try {
    extensionPoint
} catch (e: Throwable) {
    null
}

// Returns whether removing the legacy plugin completed without an error.
internal fun Player.removeLegacyCollector(): Boolean = try {
    extensionPoint.removePlugin(AdItemState::class)
    true
} catch (e: Throwable) {
    false
}

/**
 * Gives null when there is no extension point, stops without adding when removing AdItemState
 * fails, and throws if a collector is already attached.
 */
internal fun Player.attachCollector(): Unit? = findExtensionPoint()?.let { ep ->
    if (!removeLegacyCollector()) return Unit
    if (ep.getPlugin(CollectorPlugin::class) != null) error("Collector already attached to player")
    ep.addPlugin(CollectorPlugin())
}

internal fun Player.detachCollector() {
    findExtensionPoint()?.let { ep -> runCatching { ep.removePlugin(CollectorPlugin::class) } }
}
