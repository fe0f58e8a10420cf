/*
 * Disposable interface with no members, implemented by HlsDateRangeController.
 */
package com.bitmovin.player.core.metadata;

import com.bitmovin.player.base.internal.Disposable;

public interface HlsPlaylistTracker extends Disposable {
}
