/*
 * Marker interface extending the public offline content options without adding members.
 */
package com.bitmovin.player.core.offlineoptions;

import com.bitmovin.player.api.offline.options.OfflineContentOptions;

public interface InternalOfflineOptions extends OfflineContentOptions {}
