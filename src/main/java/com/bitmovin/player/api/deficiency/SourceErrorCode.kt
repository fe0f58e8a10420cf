/*
 * Source error codes carry Int values, unlike the String values of SourceWarningCode.
 */
package com.bitmovin.player.api.deficiency

/**
 * Errors of one source.
 */
enum class SourceErrorCode(val value: Int) : ErrorCode {
    General(2000),
    DrmGeneral(2100),
    DrmRequestFailed(2101),
    DrmUnsupported(2102),
    DrmKeyExpired(2103),
}
