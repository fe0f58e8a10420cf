/*
 * Callback for a source warning, given as a warning code plus message text.
 */
package com.bitmovin.player.core.diagnostics;

import com.bitmovin.player.api.deficiency.SourceWarningCode;

public interface SourceWarningListener {
    void onWarning(SourceWarningCode sourceWarningCode, String message);
}
