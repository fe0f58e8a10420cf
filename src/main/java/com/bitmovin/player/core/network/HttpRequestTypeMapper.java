/*
 * Derives an HTTP request type for one Smooth Streaming stream element by reading its track type
 * from the manifest and passing it to the media source mapper's fromTrackType.
 */
package com.bitmovin.player.core.network;

import com.bitmovin.player.api.network.HttpRequestType;

public final class HttpRequestTypeMapper {
    public static final HttpRequestType getRequestType(androidx.media3.exoplayer.smoothstreaming.manifest.SsManifest manifest, int index) {
        return mapRequestType(manifest, index);
    }

    private static final HttpRequestType mapRequestType(androidx.media3.exoplayer.smoothstreaming.manifest.SsManifest manifest, int index) {
        return com.bitmovin.player.core.mediasource.HttpRequestTypeMapper.fromTrackType(getTypeIndex(manifest, index));
    }

    private static final int getTypeIndex(androidx.media3.exoplayer.smoothstreaming.manifest.SsManifest manifest, int index) {
        // An index outside streamElements throws ArrayIndexOutOfBoundsException, since no bounds
        // check is made first.
        return manifest.streamElements[index].type;
    }
}
