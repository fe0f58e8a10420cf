/*
 * Builds the agent string sent with each impression and holds the logger used when an impression
 * request fails.
 */
package com.bitmovin.player.core.impression

import com.bitmovin.player.core.playback.PlayerContext

internal object ImpressionUtil {
    val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(ImpressionService::class.java)

    /**
     * Appends ':' and the user agent only when one is set; for example, session id s and user
     * agent u give s:u.
     */
    private fun buildAgentPrefix(config: PlayerContext) = config.sessionId +
        if (config.userAgent != null) ":${config.userAgent}" else ""

    fun getAgent(config: PlayerContext): String {
        return buildAgentPrefix(config)
    }
}
