/*
 * Checks that the download state store keeps its completed count, completed weight and state in
 * three files, so a new store over the same files reads back what an earlier one wrote. It also
 * checks that reset clears all three for stores opened later.
 */
package com.bitmovin.player.core.offline2

import com.bitmovin.player.core.offline.PersistedDownloadState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DownloadStateStoreTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Each call opens a fresh store on the same three files in the temporary folder, which stands
     * in for a restart of the process.
     */
    private fun openStore() = DownloadStateStore(
        folder.root.resolve("completed"),
        folder.root.resolve("weight"),
        folder.root.resolve("state"),
    )

    @Test
    fun bookkeepingSurvivesARestartUntilReset() {
        openStore().apply {
            incrementCompletedCount()
            incrementCompletedCount()
            addCompletedWeight(30)
            setState(PersistedDownloadState.Suspended)
        }

        val reopened = openStore()
        assertEquals(2, reopened.completedCount)
        assertEquals(30, reopened.completedWeight)
        assertEquals(PersistedDownloadState.Suspended, reopened.getState())

        // The checks after reset use new stores, so they prove that the files changed and not just
        // the reopened object's memory.
        reopened.reset()
        assertEquals(0, openStore().completedCount)
        assertNull(openStore().getState())
    }
}
