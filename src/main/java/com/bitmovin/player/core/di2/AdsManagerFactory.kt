/*
 * Provides the ads manager holder for a player by delegating to AdsManagerFactoryHolder.create
 * with the player config.
 */
package com.bitmovin.player.core.di2

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.state.AdsManagerFactoryHolder

internal abstract class AdsManagerFactory {

    companion object {
        fun createAdsManager(playerConfig: PlayerConfig): AdsManagerFactoryHolder {
            return AdsManagerFactoryHolder.create(playerConfig)
        }
    }
}
