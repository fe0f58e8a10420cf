// Stand-in for the analytics collector library's EventData (its own package ...analytics.data),
// which no registry serves: one analytics sample of a playback session.
package com.bitmovin.analytics.data

data class EventData(
    val impressionId: String,
    val userId: String,
    val state: String? = null,
    val time: Long = 0L,
)
