/*
 * These values are Strings and the enum is not an ErrorCode, so none can be an ErrorEvent's code;
 * value 2100 recurs in SourceErrorCode.
 */
package com.bitmovin.player.api.deficiency

/**
 * Problems of one source that playback survives.
 */
enum class SourceWarningCode(val value: String) {
    General("2000"),
    IncorrectApiUsage("2001"),
    UnsupportedCodecOrFormat("2002"),
    MediaFiltered("2003"),
    ThumbnailLoadingFailed("2004"),
    ThumbnailParsingFailed("2005"),
    DrmSecurityLevelEnforcementFailed("2100"),
}
