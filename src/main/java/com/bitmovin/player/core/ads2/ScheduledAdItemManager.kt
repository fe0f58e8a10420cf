package com.bitmovin.player.core.ads2

/**
 * The manager of scheduled ad items is the ad break manager.
 */
typealias ScheduledAdItemManager = AdBreakManager
