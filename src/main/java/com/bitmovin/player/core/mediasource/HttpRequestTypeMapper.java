/*
 * Turns a numeric track type into an HttpRequestType: 1 gives MediaAudio, 2 gives MediaVideo, 3
 * gives MediaSubtitles, and any other value, negatives included, gives Unknown.
 */
package com.bitmovin.player.core.mediasource;

import com.bitmovin.player.api.network.HttpRequestType;

public final class HttpRequestTypeMapper {
    public static final HttpRequestType fromTrackType(int trackType) {
        if (trackType == 1) {
            return HttpRequestType.MediaAudio;
        }
        if (trackType != 2) {
            return trackType != 3 ? HttpRequestType.Unknown : HttpRequestType.MediaSubtitles;
        }
        return HttpRequestType.MediaVideo;
    }
}
