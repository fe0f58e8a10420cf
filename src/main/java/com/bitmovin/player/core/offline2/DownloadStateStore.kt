/*
 * Keeps download progress in memory and mirrors it to three files: the persisted download state, a
 * completed task count and a completed task weight. The values are read from the files once at
 * construction. Updates change memory first and then write, so a failed write leaves memory ahead
 * of disk; write errors are logged or printed and never thrown. reset clears all three files and
 * reloads whatever they then hold.
 */
package com.bitmovin.player.core.offline2

import android.util.Log
import com.bitmovin.player.core.offline.CounterStore
import com.bitmovin.player.core.offline.OfflineStateStore
import com.bitmovin.player.core.offline.PersistedDownloadState
import java.io.File
import java.io.IOException

internal class DownloadStateStore(
    completedTasksFile: File,
    completedTaskWeightFile: File,
    offlineStateFile: File,
) {
    private val offlineStateStore = OfflineStateStore(offlineStateFile)
    private val completedTasksStore = CounterStore(completedTasksFile)
    private val completedWeightStore = CounterStore(completedTaskWeightFile)

    private var state = offlineStateStore.read()
    private var completedTaskCount = completedTasksStore.read()
    private var completedTaskWeight = completedWeightStore.read()

    val completedCount: Int
        get() = completedTaskCount

    val completedWeight: Int
        get() = completedTaskWeight

    fun getState(): PersistedDownloadState? {
        return state
    }

    /**
     * Reads back after clearing so the in-memory values match what the stores return for cleared
     * files.
     */
    fun reset() {
        offlineStateStore.clear()
        completedTasksStore.clear()
        completedWeightStore.clear()
        state = offlineStateStore.read()
        completedTaskCount = completedTasksStore.read()
        completedTaskWeight = completedWeightStore.read()
    }

    /**
     * The in-memory state is set even when the write fails, so getState keeps returning it for
     * this instance.
     */
    fun setState(state: PersistedDownloadState) {
        this.state = state
        try {
            offlineStateStore.write(state)
        } catch (e: IOException) {
            Log.d("Bitmovin", "Could not store download manager state")
            e.printStackTrace()
        }
    }

    private fun saveCompletedCount() {
        try {
            completedTasksStore.write(completedTaskCount)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun saveCompletedWeight() {
        try {
            completedWeightStore.write(completedTaskWeight)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun incrementCompletedCount() {
        // The lock makes the read, add and write of the counter one step when increments race,
        // keeping the written value in step with memory.
        synchronized(this) {
            completedTaskCount += 1
            saveCompletedCount()
        }
    }

    fun addCompletedWeight(weight: Int) {
        synchronized(this) {
            completedTaskWeight += weight
            saveCompletedWeight()
        }
    }
}
