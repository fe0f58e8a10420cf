package com.bitmovin.player.core.ima

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import kotlinx.coroutines.flow.SharedFlow

/**
 * The IMA ad events and ad errors of one ad item, as flows.
 */
internal interface AdEventRelay {
    /**
     * These are shared flows, so every collector sees the same events.
     */
    val adEventFlow: SharedFlow<AdEvent>
    val adErrorFlow: SharedFlow<AdErrorEvent>
}
