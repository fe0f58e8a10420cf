package com.bitmovin.player.core.datasource2;

import androidx.media3.datasource.p_2;

import com.bitmovin.player.api.network.HttpRequestType;

import java.util.Map;

/**
 * HTTP counterpart of the request-type factory; the overrides narrow return types to the HTTP data
 * source.
 */
public interface RequestHttpDataSourceFactory extends p_2.c_2 {
    p_2 createHttpDataSourceForType(HttpRequestType requestType);

    @Override
    p_2 createDataSource();

    @Override
    p_2.c_2 setDefaultRequestProperties(Map map);
}
