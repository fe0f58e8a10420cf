/*
 * Checks that OfflineRepository, backed by an in-memory Room database under Robolectric, does
 * three things: stores an item parsed from a link together with its licence, persists edits to
 * both, and hides and then purges expired items. Each test fills the store through add and reads
 * it back through the messages flow.
 */
package com.elmetix.offline.player.data

import android.app.Application
import android.net.Uri
import androidx.room.Room
import app.offline.License
import app.offline.OfflineItem
import app.offline.OfflineRepository
import com.elmetix.offline.player.WebcastApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineStoreTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own empty database, which
     * close releases afterwards.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MessageRoomDatabase::class.java).build()
    private val repository = OfflineRepository(database.messageDao(), database.licenseDao(), WebcastApplication())

    @After
    fun close() = database.close()

    /**
     * OfflineItem.fromUri must yield an item, or the !! throws; a licence is inserted only when
     * License.fromUri yields one.
     */
    private suspend fun add(link: String) {
        val uri = Uri.parse(link)
        repository.insertMessage(OfflineItem.fromUri(uri)!!)
        License.fromUri(uri)?.let { repository.insertLicense(it) }
    }

    @Test
    fun itemIsStoredWithItsLicenceAndUpdatesPersist() = runBlocking {
        // The test expects cd=7 to come back as a query parameter of the licence URL, and the
        // licence to need a charge warning.
        add("http://127.0.0.1/content/talk.mpd?mc=42&tl=Talk&dt=2031-01-01&cd=7&am=2%20EUR")
        val item = repository.messages.first().single()
        val license = item.getLicense()!!
        assertEquals("Talk", item.getTitle())
        assertEquals("7", Uri.parse(license.getUrl()).getQueryParameter("cd"))
        assertTrue(license.getNeedsChargeWarning())

        item.setEnabled(false)
        license.setChargeWarningState(true)
        repository.updateMessage(item)
        repository.updateLicense(license)
        val stored = repository.messages.first().single()
        assertFalse(stored.isEnabled())
        assertFalse(stored.getLicense()!!.getNeedsChargeWarning())
    }

    @Test
    fun expiredItemsAreHiddenThenPurged() = runBlocking {
        // The past-dated item is stored but left out of messages; deleteExpired removes it once
        // (1) and finds nothing on a second call (0).
        add("http://127.0.0.1/content/old.mpd?mc=1&tl=Old&dt=2000-01-01")
        add("http://127.0.0.1/content/new.mpd?mc=2&tl=New&dt=2031-01-01")
        assertEquals(listOf("2"), repository.messages.first().map { it.getCode() })
        assertEquals(1, repository.deleteExpired(Date()))
        assertEquals(0, repository.deleteExpired(Date()))
    }
}
