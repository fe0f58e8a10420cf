package com.bitmovin.player.core.ads

import com.bitmovin.player.api.advertising.AdQuartile

/**
 * The share of the ad's duration at which the quartile is reached.
 */
internal val AdQuartile.percentage: Double
    get() = when (this) {
        // These are fractions of 1, not percents: a 20 s ad reaches the first quartile at 5 s.
        AdQuartile.FirstQuartile -> 0.25
        AdQuartile.MidPoint -> 0.5
        AdQuartile.ThirdQuartile -> 0.75
    }
