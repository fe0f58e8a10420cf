/*
 * Builds the internal ad config from the player config's advertising settings plus its casting
 * tweak.
 */
package com.bitmovin.player.core.di2

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.ads2.ImaConfigMapper
import com.bitmovin.player.core.ads2.InternalAdConfig

internal abstract class AdvertisingConfigFactory {

    companion object {
        /**
         * Inside run, this is the advertising config, so that is what the IMA mapper receives.
         */
        fun createAdvertisingConfig(playerConfig: PlayerConfig) = playerConfig.advertisingConfig.run {
            InternalAdConfig(
                companionAdContainers = companionAdContainers,
                discardAdsWhileCasting = playerConfig.tweaksConfig.discardAdsWhileCasting,
                imaConfig = ImaConfigMapper.mapImaConfig(this),
            )
        }
    }
}
