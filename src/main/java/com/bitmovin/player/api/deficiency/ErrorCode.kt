package com.bitmovin.player.api.deficiency

/**
 * A numeric error code; [value] is what serializers write.
 */
interface ErrorCode {
    val value: Int
}
