/*
 * HTTP data source factory that can build a source for a given request type, and narrows
 * createDataSource and setDefaultRequestProperties to HTTP types.
 */
package com.bitmovin.player.core.datasource2;

import androidx.media3.datasource.HttpDataSource;

import com.bitmovin.player.api.network.HttpRequestType;

import java.util.Map;

public interface RequestHttpDataSourceFactory extends HttpDataSource.Factory {
    HttpDataSource createHttpDataSourceForType(HttpRequestType requestType);

    @Override
    HttpDataSource createDataSource();

    @Override
    HttpDataSource.Factory setDefaultRequestProperties(Map<String, String> map);
}
