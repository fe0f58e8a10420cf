/*
 * Groups companion containers, the discard-while-casting flag and the resolved IMA settings into
 * one immutable value.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.CompanionAdContainer

data class InternalAdConfig(
    val companionAdContainers: List<CompanionAdContainer>?,
    val discardAdsWhileCasting: Boolean,
    val imaConfig: InternalImaConfig,
)
