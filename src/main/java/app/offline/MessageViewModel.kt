/*
 * Keeps the offline message list for the UI and relays the player's download callbacks as status
 * events. Each emission of the repository flow binds every message to an offline content manager
 * with this view model as its listener. The callbacks then look the message up in the latest list
 * value by source config, update it, and publish an event and message pair on status. All database
 * writes go through the repository on viewModelScope.
 */
package app.offline

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.source.SourceConfig
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.Date

class MessageViewModel(private val repository: OfflineRepository) : ViewModel(), OfflineContentManagerListener {

    /**
     * Deletes expired rows once, when the view model is constructed; the work runs asynchronously
     * on viewModelScope, using the current time as the cutoff.
     */
    init {
        launchExpiryCleanup()
    }

    /**
     * The onEach side effect attaches managers on every emission, and asLiveData collects the flow
     * only while this LiveData has active observers, so both the callbacks and findMessage depend
     * on something observing it.
     */
    val messagesLive: LiveData<List<OfflineItem>> = repository.messages
        .onEach {
            Log.d("MessageViewModel", "Flow: ${it.size} messages")
            repository.attachOfflineContent(it, this@MessageViewModel)
        }
        .asLiveData()

    /**
     * The published OfflineItem is the same object held in the list, so observers see the progress
     * and options set on it just before the event.
     */
    private val mutableStatus = MutableLiveData<Pair<DownloadEvent, OfflineItem>>()
    val status: LiveData<Pair<DownloadEvent, OfflineItem>> = mutableStatus

    private fun launchExpiryCleanup() = viewModelScope.launch {
        val count = repository.deleteExpired(Date())
        Log.d("MessageViewModel", "$count expired messages deleted.")
    }

    /**
     * Matches by SourceConfig equality against the current list value; it returns null when the
     * list hasn't been collected yet or the source isn't in it, and each callback then returns
     * without publishing.
     */
    private fun findMessage(sourceConfig: SourceConfig): OfflineItem? {
        return messagesLive.value?.firstOrNull { it.getSourceConfig() == sourceConfig }
    }

    fun removeMessage(message: OfflineItem) = viewModelScope.launch {
        Log.d("MessageViewModel", "delete ${message.getCode()}")
        repository.deleteMessage(message)
    }

    /**
     * The license is inserted after the message in the same coroutine; a null license skips that
     * step.
     */
    fun addMessage(message: OfflineItem, license: License?) = viewModelScope.launch {
        Log.d("MessageViewModel", "insert ${message.getCode()}")
        repository.insertMessage(message)
        license?.let { repository.insertLicense(it) }
    }

    fun updateMessageStatus(message: OfflineItem) = viewModelScope.launch {
        Log.d("MessageViewModel", "update ${message.getCode()}")
        repository.updateMessage(message);
    }

    fun updateLicenseStatus(license: License) = viewModelScope.launch {
        Log.d("MessageViewModel", "update license ${license.getCode()}")
        repository.updateLicense(license);
    }

    /**
     * The final options are stored on the message before the event is published, so observers can
     * read them.
     */
    override fun onCompleted(sourceConfig: SourceConfig, options: OfflineContentOptions) {
        val message = findMessage(sourceConfig) ?: return
        message.setContentOptions(options)
        Log.d("MessageViewModel", "on completed ${message.getCode()}")
        mutableStatus.value = DownloadEvent.COMPLETED to message
    }

    override fun onDrmLicenseUpdated(sourceConfig: SourceConfig) {
        val message = findMessage(sourceConfig) ?: return
        Log.d("MessageViewModel", "on license updated ${message.getCode()}")
        mutableStatus.value = DownloadEvent.DRM_LICENSE_UPDATED to message
    }

    /**
     * The ErrorEvent itself isn't forwarded; observers only learn which message failed.
     */
    override fun onError(sourceConfig: SourceConfig, errorEvent: ErrorEvent) {
        val message = findMessage(sourceConfig) ?: return
        Log.e("MessageViewModel", "on error ${message.getCode()}")
        mutableStatus.value = DownloadEvent.ERROR to message
    }

    override fun onOptionsAvailable(sourceConfig: SourceConfig, options: OfflineContentOptions) {
        val message = findMessage(sourceConfig) ?: return
        message.setContentOptions(options)
        Log.d("MessageViewModel", "on options ${message.getCode()}")
        mutableStatus.value = DownloadEvent.OPTIONS_AVAILABLE to message
    }

    /**
     * The progress value is stored on the message unchanged before the event goes out.
     */
    override fun onProgress(sourceConfig: SourceConfig, progress: Float) {
        val message = findMessage(sourceConfig) ?: return
        message.setProgress(progress)
        Log.d("MessageViewModel", "on progress ${message.getCode()} - $progress")
        mutableStatus.value = DownloadEvent.PROGRESS to message
    }

    /**
     * Resume and suspend callbacks only log and publish no status event.
     */
    override fun onResumed(sourceConfig: SourceConfig) {
        Log.d("MessageViewModel", "on resumed")
    }

    override fun onSuspended(sourceConfig: SourceConfig) {
        Log.d("MessageViewModel", "on suspended")
    }

    companion object
}
