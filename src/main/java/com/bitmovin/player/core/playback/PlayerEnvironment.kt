package com.bitmovin.player.core.playback

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistOptions

/**
 * Player-wide configuration and facts about the app and device the player runs in.
 */
interface PlayerEnvironment {
    val playerConfig: PlayerConfig

    /**
     * This is a var: the options can be replaced while the player runs, so read them when needed
     * rather than caching them.
     */
    var playlistOptions: PlaylistOptions

    /**
     * A value that identifies the current session.
     */
    val sessionId: String

    val packageName: String

    val sdkVersion: String

    val userAgent: String

    /**
     * The cross-platform framework wrapping the player, null when it is used natively.
     */
    val player: String?

    /**
     * Address of the licensing server.
     */
    val sourceUrl: String

    val bufferLength: Double

    val maxBitrate: Double

    val playbackRate: Double

    /**
     * The number of sources in the playlist.
     */
    val playlistCount: Int
}
