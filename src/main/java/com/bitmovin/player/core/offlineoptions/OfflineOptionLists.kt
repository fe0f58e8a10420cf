/*
 * Plain holder for one content's video, audio and text option lists plus a nullable thumbnail
 * option, exposed through InternalOfflineOptions.
 */
package com.bitmovin.player.core.offlineoptions

import com.bitmovin.player.api.offline.options.AudioOfflineOptionEntry
import com.bitmovin.player.api.offline.options.TextOfflineOptionEntry
import com.bitmovin.player.api.offline.options.VideoOfflineOptionEntry

internal class OfflineOptionLists(
    override val videoOptions: List<VideoOfflineOptionEntry>,
    override val audioOptions: List<AudioOfflineOptionEntry>,
    override val textOptions: List<TextOfflineOptionEntry>,
    override val thumbnailOption: InternalThumbnailOfflineOptionEntry?
) : InternalOfflineOptions
