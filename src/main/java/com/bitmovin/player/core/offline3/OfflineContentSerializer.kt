/*
 * Turns OfflineContent into bytes by copying its ID, root folder, source config and callbacks into
 * an OfflineContentSurrogate. That surrogate is then encoded with the shared JSON renderer. The
 * callbacks are first gathered into OfflineContentCallbacks and wrapped in
 * ParceledOfflineContentCallbacks, so the surrogate carries them with the data.
 */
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
 * Both Widevine callbacks are null when the DRM config is missing or is not a WidevineConfig,
 * because the safe cast yields null; the resource identifier callback is copied either way.
 */
private fun buildDrmCallbacks(content: OfflineContent): OfflineContentCallbacks {
    val resourceIdentifierCallback = content.resourceIdentifierCallback
    val widevineConfig = content.sourceConfig.drmConfig as? WidevineConfig
    val prepareMessageCallback = widevineConfig?.prepareMessageCallback

    val widevineConfig2 = content.sourceConfig.drmConfig as? WidevineConfig
    val prepareLicenseCallback = widevineConfig2?.prepareLicenseCallback

    return OfflineContentCallbacks(
        resourceIdentifierCallback,
        DrmCallbacks(widevine = WidevineCallbacks(prepareMessageCallback, prepareLicenseCallback))
    )
}

/**
 * Field-by-field copy; only the callbacks are rebuilt rather than taken from the content directly.
 */
private fun buildContentRequest(content: OfflineContent) =
    OfflineContentSurrogate(
        contentId = content.contentID,
        rootFolder = content.rootFolder,
        sourceConfig = content.sourceConfig,
        parceledCallbacks = ParceledOfflineContentCallbacks(buildDrmCallbacks(content)),
    )

/**
 * The content is encoded as JSON through the source config module the deserializer reads it with, and converted to
 * bytes with the platform default charset, then passed through requireData.
 */
fun OfflineContent.serializeContent(): ByteArray = requireData(
    ModuleAccessor.getRenderer().encodeToString(
        buildContentRequest(this)
    ).toByteArray()
)
