package com.bitmovin.player.core.ads

import android.content.Context
import com.bitmovin.player.api.PlayerConfig

/**
 * Creates the player that plays ads: an advertising player, wrapped so ad listeners can follow it.
 */
internal fun createPlayerWrapper(context: Context, playerConfig: PlayerConfig): PlayerWrapper =
    PlayerWrapper(createPlayer(context, playerConfig, isAdvertising = true))
