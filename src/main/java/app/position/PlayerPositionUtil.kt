package app.position

import com.bitmovin.player.api.Player

/**
 * Reads a player's position the same way everywhere.
 */
internal object PlayerPositionUtil {
    /**
     * The player's current time (seconds) in whole milliseconds.
     */
    fun getPosition(player: Player): Long = (player.currentTime * 1000).toLong()
}
