package app.playerbridge

import com.bitmovin.player.base.internal.plugin.Plugin

/**
 * The plugin the earlier (legacy) collector attached to a player; it is taken off before the
 * current [CollectorPlugin] goes on.
 */
internal class AdItemState : Plugin
