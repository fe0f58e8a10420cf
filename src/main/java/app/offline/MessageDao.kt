/*
 * Suspending writes for OfflineItem records, a Flow mapping each item to a nullable License, and a
 * Date-based delete that returns an Int.
 */
package app.offline

import kotlinx.coroutines.flow.Flow
import java.util.Date

interface MessageDao {
    suspend fun update(item: OfflineItem)

    suspend fun delete(item: OfflineItem)

    suspend fun insert(item: OfflineItem)

    fun observeMessages(): Flow<Map<OfflineItem, License?>>

    suspend fun deleteExpired(expirationDate: Date): Int
}
