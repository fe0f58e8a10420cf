// Stand-in for the analytics collector library's AdEventData (its own package ...analytics.data),
// which no registry serves: one analytics sample of an ad.
package com.bitmovin.analytics.data

data class AdEventData(
    val adImpressionId: String,
    val videoImpressionId: String,
    val time: Long = 0L,
)
