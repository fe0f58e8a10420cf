package com.bitmovin.player.core.diagnostics

import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode

/**
 * The offline warning a source warning raised during offline DRM work is reported as.
 */
internal fun toOfflineWarningCode(code: SourceWarningCode): OfflineWarningCode = OfflineWarningCode.DrmGeneral
