package com.bitmovin.player.core.internal

import com.bitmovin.player.core.json.playerEventJsonModule
import kotlinx.serialization.json.Json

/**
 * The JSON formats the library talks to other parts in.
 */
internal object JsonConverter {
    /**
     * What the web UI receives and sends: events, configs, tracks, qualities and thumbnails, with
     * every serializer the player's event module registers.
     */
    val webUi: Json
        get() = playerEventJsonModule
}
