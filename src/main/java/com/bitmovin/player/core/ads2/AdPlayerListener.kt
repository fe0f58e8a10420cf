package com.bitmovin.player.core.ads2

/**
 * Listener to the events of the player that plays ads; it receives the same callbacks as
 * [AdEventListener].
 */
internal interface AdPlayerListener : AdEventListener
