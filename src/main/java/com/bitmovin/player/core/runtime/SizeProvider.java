/*
 * Contract for anything that can report a Resolution on request.
 */
package com.bitmovin.player.core.runtime;

public interface SizeProvider {
    Resolution getSize();
}
