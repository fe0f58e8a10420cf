/*
 * Offline manager events form a sealed hierarchy, so a when over OfflineEvent can be exhaustive;
 * only Error implements ErrorEvent, and it narrows its code to OfflineErrorCode.
 */
package com.bitmovin.player.api.event

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode

/**
 * Events emitted by the offline content manager.
 */
sealed class OfflineEvent : Event() {
    data class Error(
        override val code: OfflineErrorCode,
        override val message: String,
        override val data: Any? = null,
    ) : OfflineEvent(), ErrorEvent

    data class Warning(val code: OfflineWarningCode, val message: String) : OfflineEvent()
    data class Info(val message: String) : OfflineEvent()
}
