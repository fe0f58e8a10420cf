/*
 * Answers ClearKey license requests locally, using the configured keys and no network request.
 */
package com.bitmovin.player.core.drm2

import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import com.bitmovin.player.api.drm.ClearKeyConfig
import java.util.UUID

internal class ClearKeyLicenseAdapter(clearKeyConfig: ClearKeyConfig) : MediaDrmCallback {
    private val clearKeyJson = buildClearKeyJson(clearKeyConfig, "{{BIT-PLACEHOLDER}}").toString()

    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray {
        throw UnsupportedOperationException()
    }

    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        val keyId = getKeyIdFromRequest(request)
        // Each placeholder in the prebuilt JSON becomes this request's first key ID, so one
        // serialized config can answer any requested ID.
        return clearKeyJson.replace("{{BIT-PLACEHOLDER}}", keyId).toByteArray()
    }
}
