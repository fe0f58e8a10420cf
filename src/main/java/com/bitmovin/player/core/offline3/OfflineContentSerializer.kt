package com.bitmovin.player.core.offline3

import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.json.ModuleAccessor
import com.bitmovin.player.core.offline5.DrmCallbacks
import com.bitmovin.player.core.offline5.OfflineContentCallbacks
import com.bitmovin.player.core.offline5.OfflineContentSurrogate
import com.bitmovin.player.core.offline5.ParceledOfflineContentCallbacks
import com.bitmovin.player.core.offline5.WidevineCallbacks
import com.bitmovin.player.core.offline5.requireData
import com.bitmovin.player.offline.OfflineContent
import kotlinx.serialization.encodeToString

/**
 * The Widevine callbacks are null when the DRM config is missing or is not a WidevineConfig.
 */
private fun buildDrmCallbacks(content: OfflineContent): OfflineContentCallbacks {
    val resourceIdentifierCallback = content.resourceIdentifierCallback
    val widevineConfig = content.sourceConfig.drmConfig as? WidevineConfig
    val prepareMessageCallback = widevineConfig?.prepareMessageCallback

    val widevineConfig2 = content.sourceConfig.drmConfig as? WidevineConfig
    val prepareLicenseCallback = widevineConfig2?.prepareLicenseCallback

    return OfflineContentCallbacks(
        resourceIdentifierCallback,
        DrmCallbacks(widevineCallbacks = WidevineCallbacks(prepareMessageCallback, prepareLicenseCallback))
    )
}

/**
 * The callbacks cannot be encoded as JSON directly, so they are marshalled into
 * ParceledOfflineContentCallbacks inside the surrogate.
 */
private fun buildContentRequest(content: OfflineContent) =
    OfflineContentSurrogate(
        contentID = content.contentID,
        rootFolder = content.rootFolder,
        sourceConfig = content.sourceConfig,
        offlineContentCallbacks = ParceledOfflineContentCallbacks.marshall(buildDrmCallbacks(content)),
    )

/**
 * The content is encoded as JSON through the shared ModuleAccessor.json instance and converted to
 * bytes with the platform default charset, then passed through requireData.
 */
fun OfflineContent.serializeContent(): ByteArray =
    ModuleAccessor.json.encodeToString(
        buildContentRequest(this)
    ).toByteArray().requireData()
