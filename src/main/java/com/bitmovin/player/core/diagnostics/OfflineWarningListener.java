/*
 * Callback for an offline warning, given as a warning code plus message text.
 */
package com.bitmovin.player.core.diagnostics;

import com.bitmovin.player.api.deficiency.OfflineWarningCode;

public interface OfflineWarningListener {
    void onWarning(OfflineWarningCode offlineWarningCode, String message);
}
