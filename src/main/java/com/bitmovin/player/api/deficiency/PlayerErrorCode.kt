package com.bitmovin.player.api.deficiency

/**
 * Errors of the player as a whole.
 */
enum class PlayerErrorCode(val value: Int) : ErrorCode {
    /**
     * Int codes in the 1xxx range; PlayerWarningCode reuses the same numbers.
     */
    General(1000),
    LicenseKeyNotFound(1001),
    LicenseAuthenticationFailed(1002),
}
