/*
 * Receives a source's errors and warnings as codes with optional details, or receives a warning as
 * a ready-made event.
 */
package com.bitmovin.player.core.diagnostics;

import com.bitmovin.player.api.deficiency.SourceErrorCode;
import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.api.event.SourceEvent;

public interface SourceEventListener {
    void onErrorCode(SourceErrorCode sourceErrorCode, Object data, String... details);

    void onWarningCode(SourceWarningCode sourceWarningCode, String... details);

    void onWarningEvent(SourceEvent.Warning warning);
}
