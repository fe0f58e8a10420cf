/*
 * Holds the marshalled bytes of the callbacks, so they can be stored as a plain byte array inside
 * a serializable surrogate.
 */
package com.bitmovin.player.core.offline5

import com.bitmovin.player.util.ParcelUtil
import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Wrapper for offlineContentCallbacks result of [ParcelUtil.marshall].
 */
@Serializable
@SerialName("com.bitmovin.player.offline.persistence.ParceledOfflineContentCallbacks")
@JvmInline
internal value class ParceledOfflineContentCallbacks(
    val data: ByteArray,
) {
    /**
     * Marshals the given callbacks right away. Later reads therefore rely on
     * OfflineContentCallbacks.CREATOR matching this byte layout.
     */
    constructor(offlineContentCallbacks: OfflineContentCallbacks) : this(
        ParcelUtil.marshall(offlineContentCallbacks),
    )
}
