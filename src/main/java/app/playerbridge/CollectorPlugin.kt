package app.playerbridge

import com.bitmovin.player.base.internal.plugin.Plugin

/**
 * Marks a player that the app's analytics collector is attached to; at most one per player.
 */
internal class CollectorPlugin : Plugin
