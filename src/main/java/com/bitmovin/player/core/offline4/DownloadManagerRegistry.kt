/*
 * Keeps one OfflineDownloadManager per absolute download path and shares one segment-download
 * thread pool, one requirements watcher and one set of DownloadManager listeners across them.
 * getOrCreateDownloadManager builds a manager on first use. It wires the manager to a cache from
 * DownloadCacheRegistry, to the shared executor and to every listener registered so far. Listeners
 * added later are attached to all existing managers too. The registry also acts as license checker
 * and requirements provider for OfflineDownloadManager. Its watcher's state changes go to every
 * listener passed to getRequirementsWatcher and to requirementsListener. The aggregate properties
 * read the managers while holding the manager map's lock.
 */
package com.bitmovin.player.core.offline4

import android.annotation.SuppressLint
import android.content.Context
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.core.datasource.ContextDataSourceProvider
import com.bitmovin.player.core.datasource2.DefaultHttpDataSourceFactory
import com.bitmovin.player.core.diagnostics.SourceWarningListener
import com.bitmovin.player.core.offline.OfflineDownloadManager
import com.bitmovin.player.core.offline.TableEscapedDownloadIndex
import com.bitmovin.player.core.offline.OfflineDownloaderFactory
import com.bitmovin.player.core.offline.createOfflineDownloadManager
import com.bitmovin.player.core.offline2.LicenseChecker
import com.bitmovin.player.core.offline2.RequirementsProvider
import com.bitmovin.player.core.offline3.DownloadContentUtils
import com.bitmovin.player.core.offline6.RequirementsScheduler
import com.bitmovin.player.core.scheduler.SingleStartScheduler
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.service.BitmovinDownloadService
import java.io.File
import java.util.HashSet
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal object DownloadManagerRegistry : LicenseChecker, DownloadManager.Listener, RequirementsProvider {

    /**
     * Created lazily by getRequirementsWatcher and replaced by setRequirements, both under
     * requirementsLock. It is always built with the application context.
     */
    @SuppressLint("StaticFieldLeak") // only holds application context
    private var requirementsWatcher: RequirementsWatcher? = null

    @SuppressLint("StaticFieldLeak")
    var requirementsListener: RequirementsScheduler? = null

    /**
     * Reported through isPaused. setPaused only stores the flag.
     */
    private var paused: Boolean = false

    private val downloadManagers: MutableMap<File, OfflineDownloadManager> = hashMapOf()
    /**
     * Every listener in this set is attached to each manager created afterwards. The registry adds
     * itself in init, so every manager reports to it.
     */
    private val downloadManagerListeners: MutableSet<DownloadManager.Listener> = hashSetOf()
    /**
     * One pool serves every manager's segment downloads. Its size follows
     * offlineConfig.maxSimultaneousSegmentDownloads at init and again on each setRequirements
     * call.
     */
    private val downloadExecutor: ThreadPoolExecutor
    private val requirementsLock = ReentrantLock()
    /**
     * Listeners handed to getRequirementsWatcher. They are reached only through
     * requirementsWatcherListener, which is the listener the shared watcher is actually built
     * with.
     */
    private val requirementsWatcherListeners = HashSet<RequirementsWatcher.Listener>()
    private val requirementsWatcherListener = RequirementsWatcher.Listener { requirementsWatcher, requirementsState ->
        notifyRequirementsStateChanged(requirementsWatcher, requirementsState)
    }

    init {
        val maxSimultaneousDownloads = OfflineContentManager.offlineConfig.maxSimultaneousSegmentDownloads
        // Core and maximum size are equal, so at most that many threads run at once. The unbounded
        // LinkedBlockingDeque queues further tasks instead of rejecting them.
        downloadExecutor = ThreadPoolExecutor(
            maxSimultaneousDownloads,
            maxSimultaneousDownloads,
            5L,
            TimeUnit.SECONDS,
            LinkedBlockingDeque(),
        )
        downloadManagerListeners.add(this)
        // These assignments take effect when the registry object is first initialized.
        OfflineDownloadManager.licenseProvider = this
        OfflineDownloadManager.requirementsProvider = this
    }

    /**
     * A new list joined from all managers on each read, not a live view.
     */
    val currentDownloads: List<Download>
        get() {
            val currentDownloads = mutableListOf<Download>()
            synchronized(downloadManagers) {
                for (downloadManager in downloadManagers.values) {
                    currentDownloads += downloadManager.currentDownloads
                }
            }
            return currentDownloads
        }

    val isDownloading: Boolean
        get() {
            synchronized(downloadManagers) {
                return downloadManagers.values.any { !it.currentDownloads.isEmpty() }
            }
        }

    /**
     * Bitwise OR of each manager's unmet-requirement flags. For example, managers reporting 1 and
     * 2 give 3. With no managers the result is 0.
     */
    val notMetRequirements: Int
        get() {
            var requirements = 0
            synchronized(downloadManagers) {
                for (downloadManager in downloadManagers.values) {
                    requirements = requirements or downloadManager.notMetRequirements
                }
            }
            return requirements
        }

    /**
     * True when there are no managers at all, since all() holds on an empty collection.
     */
    val idle: Boolean
        get() {
            synchronized(downloadManagers) {
                return downloadManagers.values.all { it.isIdle }
            }
        }

    val waitingForRequirements: Boolean
        get() {
            synchronized(downloadManagers) {
                return downloadManagers.values.any { it.isWaitingForRequirements }
            }
        }

    /**
     * Calls requestSyncTasks on each registered manager under the map lock. The paused flag is set
     * separately through setPaused.
     */
    fun pauseAll() {
        synchronized(downloadManagers) {
            for (downloadManager in downloadManagers.values) {
                downloadManager.requestSyncTasks()
            }
        }
    }

    /**
     * Calls saveState on each registered manager under the map lock.
     */
    fun resumeAll() {
        synchronized(downloadManagers) {
            for (downloadManager in downloadManagers.values) {
                downloadManager.saveState()
            }
        }
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    override fun isPaused(): Boolean {
        return paused
    }

    /**
     * Sum of completedTaskCount over all managers, or 0 when none exist.
     */
    val totalTaskCount: Int
        get() {
            return synchronized(downloadManagers) {
                downloadManagers.values.sumOf { it.completedTaskCount }
            }
        }

    /**
     * Managers are keyed by the absolute form of the content's download path, so two
     * OfflineContent objects with the same path share one manager. The check and the creation
     * happen in one synchronized block, so concurrent callers cannot create two managers for one
     * path. The default callback drops every source warning.
     */
    fun getOrCreateDownloadManager(
        offlineContent: OfflineContent,
        context: Context,
        userAgent: String,
        warningCallback: SourceWarningListener = SourceWarningListener { sourceWarning, sourceWarningLevel ->
            ignoreWarning(sourceWarning, sourceWarningLevel)
        },
    ): OfflineDownloadManager {
        val downloadFile = getDownloadFile(offlineContent)
        synchronized(downloadManagers) {
            if (!downloadManagers.containsKey(downloadFile)) {
                // The application context is passed on, so the long-lived manager does not hold an
                // Activity.
                createDownloadManager(offlineContent, context.applicationContext, userAgent, warningCallback)
            }
            return downloadManagers[downloadFile]!!
        }
    }

    /**
     * Callers must hold the downloadManagers lock, because this method writes to the map.
     */
    private fun createDownloadManager(
        content: OfflineContent,
        context: Context,
        userAgent: String,
        warningCallback: SourceWarningListener,
    ) {
        val contextProvider = ContextDataSourceProvider(context)
        // DownloadCacheRegistry returns one SimpleCache per cache directory, so contents sharing a
        // cache directory share this instance.
        val cache = DownloadCacheRegistry.getOrCreateCache(DownloadContentUtils.getCacheDirectory(content))
        val httpDataSourceFactory = DefaultHttpDataSourceFactory(userAgent, null, warningCallback)
        val downloadManager = createOfflineDownloadManager(
            context,
            TableEscapedDownloadIndex(
                contextDataSourceProvider = contextProvider,
                databaseName = DownloadContentUtils.getDownloadPath(content),
            ),
            OfflineDownloaderFactory(
                content = content,
                cache = cache,
                cacheDataSourceFactory = httpDataSourceFactory,
                executor = downloadExecutor,
            ),
            DownloadContentUtils.getIndexFile(content),
            DownloadContentUtils.getTempDirectory(content),
            DownloadContentUtils.getContentDirectory(content),
        )
        // Stored under the same key that getOrCreateDownloadManager looks up, which that method's
        // non-null assertion relies on.
        downloadManagers[getDownloadFile(content)] = downloadManager

        // Attaches every listener registered so far, including the registry itself.
        synchronized(downloadManagerListeners) {
            downloadManagerListeners.forEach {
                downloadManager.addListener(it)
            }
        }
    }

    /**
     * Drops the listener from the set and detaches it from every existing manager.
     */
    fun removeDownloadManagerListener(downloadManagerListener: DownloadManager.Listener) {
        synchronized(downloadManagerListeners) {
            downloadManagerListeners.remove(downloadManagerListener)
            downloadManagers.forEach { entry ->
                entry.value.removeListener(downloadManagerListener)
            }
        }
    }

    private fun getDownloadFile(content: OfflineContent) = File(DownloadContentUtils.getDownloadPath(content)).absoluteFile

    /**
     * Keeps the listener for managers created later and attaches it to every existing one.
     */
    fun addDownloadManagerListener(downloadManagerListener: DownloadManager.Listener) {
        synchronized(downloadManagers) {
            downloadManagerListeners.add(downloadManagerListener)
            downloadManagers.forEach { entry ->
                entry.value.addListener(downloadManagerListener)
            }
        }
    }

    /**
     * Registers the caller's listener, then returns the one shared watcher, creating it on the
     * first call. At that point no watcher exists yet, so getRequirements yields
     * BitmovinDownloadService.DEFAULT_REQUIREMENTS. The watcher is built with the registry's own
     * fan-out listener, so every registered listener is notified, not only the first caller's.
     */
    override fun getRequirementsWatcher(
        context: Context,
        requirementsWatcherListener: RequirementsWatcher.Listener,
    ): RequirementsWatcher {
        requirementsWatcherListeners.add(requirementsWatcherListener)

        requirementsLock.withLock {
            return requirementsWatcher ?: SingleStartScheduler(context.applicationContext, this.requirementsWatcherListener, getRequirements()).also {
                requirementsWatcher = it
            }
        }
    }

    /**
     * Notifies every registered watcher listener first, then requirementsListener if one is set.
     */
    private fun notifyRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, notMetRequirements: Int) {
        requirementsWatcherListeners.let { listeners ->
            for (listener in listeners) {
                listener.onRequirementsStateChanged(requirementsWatcher, notMetRequirements)
            }
        }

        requirementsListener?.onRequirementsStateChanged(requirementsWatcher, notMetRequirements)
    }

    /**
     * Falls back to BitmovinDownloadService.DEFAULT_REQUIREMENTS until a watcher exists.
     */
    override fun getRequirements(): Requirements {
        return requirementsWatcher?.getRequirements() ?: BitmovinDownloadService.DEFAULT_REQUIREMENTS
    }

    /**
     * The watcher is swapped only when the requirements differ from the current ones. In that case
     * the old watcher is stopped, a new one is built with the fan-out listener, and each manager
     * restarts its requirements watcher. The executor is resized on every call, even when the
     * requirements are unchanged.
     */
    override fun setRequirements(requirements: Requirements, context: Context) {
        requirementsLock.withLock {
            if (requirements != requirementsWatcher?.getRequirements()) {
                requirementsWatcher?.stop()
                requirementsWatcher = SingleStartScheduler(context.applicationContext, requirementsWatcherListener, requirements)
                downloadManagers.values.forEach { it.restartRequirementsWatcher() }
            }
            val maxSimultaneousDownloads = OfflineContentManager.offlineConfig.maxSimultaneousSegmentDownloads

            // The maximum is raised before the core size, because ThreadPoolExecutor rejects a
            // core size larger than the current maximum. When lowering, the core size is set
            // first, because a maximum below the current core size is rejected as well.
            if (maxSimultaneousDownloads < downloadExecutor.corePoolSize) {
                downloadExecutor.corePoolSize = maxSimultaneousDownloads
                downloadExecutor.setMaximumPoolSize(maxSimultaneousDownloads)
            } else {
                // This branch is also taken when the size is unchanged. For example, going from 4
                // to 8 sets the maximum to 8, then the core size to 8.
                downloadExecutor.setMaximumPoolSize(maxSimultaneousDownloads)
                downloadExecutor.corePoolSize = maxSimultaneousDownloads
            }
        }
    }

    /**
     * Default sink for source warnings in getOrCreateDownloadManager; the warnings are dropped.
     */
    private fun ignoreWarning(sourceWarning: SourceWarningCode, sourceWarningLevel: String) {
        // ignore
    }
}
