/*
 * Immutable IMA settings built by ImaConfigMapper.mapImaConfig. Each nullable field comes from
 * ImaConfig when it differs from a default ImaConfig, else from AdvertisingConfig. preferredUiType
 * always comes from ImaConfig.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdsManagerAvailableCallback
import com.bitmovin.player.api.advertising.BeforeInitializationCallback
import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.bitmovin.player.api.advertising.ima.ImaUiType

data class InternalImaConfig(
    val beforeInitialization: BeforeInitializationCallback?,
    val onAdsManagerAvailable: AdsManagerAvailableCallback?,
    val preferredUiElements: List<ImaUiElement>?,
    val preferredUiType: ImaUiType,
)
