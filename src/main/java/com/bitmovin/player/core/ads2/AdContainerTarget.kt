package com.bitmovin.player.core.ads2

/**
 * A part of the ad stack that shows its views in the ad container and moves them when the
 * container changes.
 */
internal interface AdContainerTarget : AdViewAttacher
