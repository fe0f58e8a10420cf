/*
 * Combines the media option entry and the public thumbnail option entry without adding members.
 */
package com.bitmovin.player.core.offlineoptions;

import com.bitmovin.player.api.offline.options.ThumbnailOfflineOptionEntry;

public interface InternalThumbnailOfflineOptionEntry extends MediaOfflineOptionEntry, ThumbnailOfflineOptionEntry {}
