/*
 * Callback that receives one message string at a time.
 */
package com.bitmovin.player.core.diagnostics;

public interface MessageListener {
    void onMessage(String message);
}
