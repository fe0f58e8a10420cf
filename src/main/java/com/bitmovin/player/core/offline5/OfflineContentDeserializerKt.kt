package com.bitmovin.player.core.offline5

import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.core.json.ModuleAccessor
import com.bitmovin.player.core.offline3.OfflineContentCreator
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.util.ParcelUtil
import kotlinx.serialization.decodeFromString

/**
 * Deserializes OfflineContent from the given byte array into a new instance.
 *
 * @return A new instance, deserialized from the bytes of the given byte array.
 */
internal fun ByteArray.deserialize(): OfflineContent {
    // Newest format first: surrogate, then a plain parcel, then JSON. Each attempt returns null on
    // any failure, and only when all three fail does this throw.
    return tryDeserializeSurrogate(this)
        ?: deserializeParcel(this)
        ?: deserializeJson(this)
        ?: throw IllegalStateException("Could not recreated/deserialize OfflineContent from stored data")
}

/**
 * Deserializes OfflineContent and its callbacks from the given byte array into a new instance.
 *
 * @return A new instance, deserialized from the bytes of the given byte array.
 */
internal fun ByteArray.deserializeSurrogate(): OfflineContent {
    // The whole byte array is decoded as text, so non-text or parcel bytes fail here and the
    // caller falls back to the next format.
    val surrogate = ModuleAccessor.getRenderer()
        .decodeFromString<OfflineContentSurrogate>(this.decodeToString())

    // Missing or unreadable callbacks are not fatal: the content is still restored, only without
    // callbacks.
    val offlineContentCallbacks = runCatching {
        ParcelUtil.unmarshall(surrogate.parceledCallbacks.data, OfflineContentCallbacks.CREATOR)
    }.onFailure { e ->
        InternalLogger.debug("Could not reconstruct callbacks for offline content.", e)
    }.getOrNull()

    val contentId = surrogate.contentId
    val rootFolder = surrogate.rootFolder
    // Mutates the decoded source config in place; callbacks are attached only when its DRM config
    // is a WidevineConfig.
    val sourceConfig = surrogate.sourceConfig.also {
        val widevineCallbacks = offlineContentCallbacks?.drmCallbacks?.widevine
        if (widevineCallbacks != null) {
            (it.drmConfig as? WidevineConfig)?.apply {
                prepareMessageCallback = widevineCallbacks.prepareMessageCallback
                prepareLicenseCallback = widevineCallbacks.prepareLicenseCallback
            }
        }
    }
    val resourceIdentifierCallback = offlineContentCallbacks?.resourceIdentifierCallback

    return OfflineContent.create(contentId, rootFolder, sourceConfig, resourceIdentifierCallback)
}

private fun deserializeParcel(bytes: ByteArray): OfflineContent? = runCatching {
    ParcelUtil.unmarshall(bytes, OfflineContentCreator)
}.getOrNull()

private fun deserializeJson(bytes: ByteArray): OfflineContent? = runCatching {
    ModuleAccessor.getSource()
        .decodeFromString<OfflineContent>(String(bytes))
}.getOrNull()

/**
 * Swallows every failure, including JSON decode errors, so deserialize can try the other formats.
 */
private fun tryDeserializeSurrogate(bytes: ByteArray): OfflineContent? = runCatching {
    bytes.deserializeSurrogate()
}.getOrNull()
