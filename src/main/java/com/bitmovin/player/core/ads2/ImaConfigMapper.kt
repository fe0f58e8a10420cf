package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.advertising.ima.ImaConfig

internal object ImaConfigMapper {
    /**
     * Extracts the [InternalImaConfig] from an [AdvertisingConfig].
     *
     * It prefers values set on the [ImaConfig] object, but falls back to the values of the [AdvertisingConfig]
     * where the [ImaConfig] keeps its default values.
     */
    fun mapImaConfig(advertisingConfig: AdvertisingConfig): InternalImaConfig {
        // A fresh default instance acts as the reference for detecting values the caller changed.
        val defaultConfig = ImaConfig()
        val newImaConfig = advertisingConfig.ima

        return InternalImaConfig(
            beforeInitialization = if (newImaConfig.beforeInitialization != defaultConfig.beforeInitialization) {
                newImaConfig.beforeInitialization
            } else {
                advertisingConfig.beforeInitialization
            },
            onAdsManagerAvailable = if (newImaConfig.onAdsManagerAvailable != defaultConfig.onAdsManagerAvailable) {
                newImaConfig.onAdsManagerAvailable
            } else {
                advertisingConfig.adsManagerAvailableCallback
            },
            preferredUiElements = if (newImaConfig.preferredUiElements != defaultConfig.preferredUiElements) {
                newImaConfig.preferredUiElements
            } else {
                advertisingConfig.imaUiElements
            },
            preferredUiType = newImaConfig.preferredUiType,
        )
    }
}
