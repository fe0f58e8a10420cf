package com.bitmovin.player.core.ads2

/**
 * The load state of a scheduled ad item is the ad break state.
 */
typealias AdItemState = AdBreakState
