package com.bitmovin.player.core.datasource

import com.bitmovin.player.core.playback.InternalSource

/**
 * Builds the data source factories (manifest, data, variant) a source loads through.
 */
internal interface DataSourceFactoryProvider {
    /**
     * The returned holder is the input to every MediaSourceFactoryProvider2 method.
     */
    fun createDataSourceFactory(source: InternalSource): DataSourceFactoryHolder
}
