package app.playerbridge

import app.playback.PlaybackStateSource
import app.position.PlayerPositionUtil
import com.bitmovin.player.api.Player

// Adapter implementing PlaybackStateSource using an Android Bitmovin Player instance.
internal class PlayerStateAdapter(private val player: Player) : PlaybackStateSource {
    /**
     * Delegates to PlayerPositionUtil so position is read the same way as elsewhere; this adapter
     * keeps no state.
     */
    override val position: Long
        get() = PlayerPositionUtil.getPosition(player)

    override val isPlaying: Boolean
        get() = player.isPlaying
}
