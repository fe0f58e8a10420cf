package com.bitmovin.player.core.licensing

import com.bitmovin.player.core.playback.PlayerContext

/**
 * The licensing server's address: the system property [URL_PROPERTY] when it is set, the player
 * environment's licensing address otherwise.
 */
internal object LicensingServer {
    const val URL_PROPERTY = "player.licensing.url"

    /**
     * A blank property counts as unset, so an empty override falls back to the context's address.
     */
    fun url(playerContext: PlayerContext): String =
        System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: playerContext.sourceUrl
}
