/*
 * Wraps the message and license DAOs and binds messages to the player's offline content manager.
 * The messages flow pairs each message with its license, then drops expired ones, so expired rows
 * disappear from the list even before deleteExpired removes them from storage. The suspend methods
 * pass straight through to the DAOs.
 */
package app.offline

import android.util.Log
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.elmetix.offline.player.WebcastApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Date

class OfflineRepository(private val messageDao: MessageDao, private val licenseDao: LicenseDao, private val application: WebcastApplication) {
    // Attaches each message's license and hides expired messages
    val messages: Flow<List<OfflineItem>> = messageDao.observeMessages()
        .map { messagesWithLicenses ->
            messagesWithLicenses.map { (message, license) ->
                message.apply { setLicense(license) }
            }
        }
        .map { messages ->
            messages.filter { !it.isExpired() }
        }

    /**
     * Each message gets a manager for its source config under the application's storage directory,
     * with the message code as its identifier and the given listener receiving callbacks.
     */
    fun attachOfflineContent(messages: List<OfflineItem>, listener: OfflineContentManagerListener) {
        Log.d("MessageRepository", "Adding offline content manager to ${messages.size} messages")
        messages.forEach { message ->
            message.setOfflineContentManager(OfflineContentManager.getOfflineContentManager(
                message.getSourceConfig(),
                application.getStorageDir().path,
                message.getCode(),
                listener,
                application
            ))
            // Clears options left from an earlier attachment before loadOptions is called.
            message.setContentOptions(null)
            message.loadOptions()
        }
    }

    suspend fun deleteMessage(message: OfflineItem) {
        messageDao.delete(message)
    }

    /**
     * Returns the count reported by the DAO, which the view model logs as the number deleted.
     */
    suspend fun deleteExpired(date: Date): Int {
        return messageDao.deleteExpired(date)
    }

    suspend fun insertMessage(message: OfflineItem) {
        messageDao.insert(message)
    }

    suspend fun insertLicense(license: License) {
        licenseDao.insert(license)
    }

    suspend fun updateMessage(message: OfflineItem) {
        messageDao.update(message)
    }

    suspend fun updateLicense(license: License) {
        licenseDao.update(license)
    }

    companion object
}
