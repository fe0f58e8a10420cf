package com.bitmovin.player.core.datasource

import androidx.media3.datasource.DataSource

/**
 * Holds the DataSource.Factory instances used for manifest, data and (optional) variant requests.
 */
internal data class DataSourceFactoryHolder(
    var manifestDataSourceFactory: DataSource.Factory,
    var dataDataSourceFactory: DataSource.Factory,
    var variantDataSourceFactory: DataSource.Factory?,
) {
    val dataSourceFactory: DataSource.Factory get() = dataDataSourceFactory
}
