package com.bitmovin.player.api.deficiency

/**
 * Problems of the player as a whole that playback survives.
 */
enum class PlayerWarningCode(val value: Int) {
    General(1000),
    IncorrectApiUsage(1001),
    FeatureContextuallyUnsupported(1002),
    RemotePlaybackFailed(1003),
    CastSourceMappingFailed(1004),
    /**
     * 11xx codes concern advertising; 1000 to 1004 cover general, API and casting problems.
     */
    AdvertisingGeneral(1100),
    AdBreakFetchingFailed(1101),
    AdDiscarded(1102),
    DisablingImaUiFailed(1103),
    ApplyingImaUiElementPreferenceFailed(1104),
}
