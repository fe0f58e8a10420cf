package com.bitmovin.player.api.analytics

/**
 * Read access to the analytics session of a player.
 */
interface AnalyticsApi {
    /**
     * Both are non-null, so callers need no null checks.
     */
    val impressionId: String
    val userId: String
}
