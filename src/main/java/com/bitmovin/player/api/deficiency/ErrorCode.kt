package com.bitmovin.player.api.deficiency

/**
 * An error code of the player, a source or the offline manager.
 */
interface ErrorCode
