package com.bitmovin.player.core.network;

import com.bitmovin.player.api.network.HttpRequestType;
import com.bitmovin.player.core.mediasource.HttpRequestTypeConverter;

public final class HttpRequestTypeMapper {
    public static final HttpRequestType getRequestType(z0.a_2 manifest, int index) {
        return mapRequestType(manifest, index);
    }

    private static final HttpRequestType mapRequestType(z0.a_2 manifest, int index) {
        return HttpRequestTypeConverter.fromTrackType(getTypeIndex(manifest, index));
    }

    /**
     * Reads the type field of the stream element at index; an index out of range throws.
     */
    private static final int getTypeIndex(z0.a_2 manifest, int index) {
        return manifest.f[index].a;
    }
}
