/*
 * Data source factory that can also build a source for a given HTTP request type, alongside
 * media3's plain createDataSource.
 */
package com.bitmovin.player.core.datasource2;

import androidx.media3.datasource.DataSource;

import com.bitmovin.player.api.network.HttpRequestType;

public interface RequestDataSourceFactory extends DataSource.Factory {
    DataSource createDataSourceForType(HttpRequestType requestType);

    @Override
    DataSource createDataSource();
}
