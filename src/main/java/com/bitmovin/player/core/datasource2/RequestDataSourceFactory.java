package com.bitmovin.player.core.datasource2;

import androidx.media3.datasource.f_2;

import com.bitmovin.player.api.network.HttpRequestType;

/**
 * Extends the plain factory with a variant that builds a data source for a specific request type.
 */
public interface RequestDataSourceFactory extends f_2.a_2 {
    f_2 createDataSourceForType(HttpRequestType requestType);

    @Override
    f_2 createDataSource();
}
