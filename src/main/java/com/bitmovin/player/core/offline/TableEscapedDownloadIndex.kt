package com.bitmovin.player.core.offline

import android.database.DatabaseUtils
import androidx.media3.exoplayer.offline.DefaultDownloadIndex
import androidx.media3.database.DatabaseProvider

@Suppress("DEPRECATION") // We explicitly escape our table name to avoid SQL injection
internal class TableEscapedDownloadIndex(
    databaseProvider: DatabaseProvider,
    tableName: String
) : DefaultDownloadIndex(databaseProvider, tableName) {
    /**
     * The base class builds SQL from tableName, so it is replaced with the quoted form before any
     * query runs.
     */
    init {
        this.tableName = DatabaseUtils.sqlEscapeString(tableName)
    }
}
