/*
 * Runs the offline player's main screen, tying three view models to a list adapter, the bottom
 * navigation and a set of dialogs. Connectivity callbacks write into the ready LiveData, and its
 * observer syncs the selected tab, shows a connection snackbar and refreshes the list. URIs from
 * the launch intent or from web commands become OfflineItems; status events from the message view
 * model then open the charge and option dialogs or resume playback after a DRM renewal. Playback
 * prefers the offline source config, falls back to the online one, and hands the result to
 * PlayerActivity. The adapter must exist before the observers fire, and the network callback
 * registered in onCreate is removed in onDestroy.
 */
package com.elmetix.offline.player

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.offline.DownloadEvent
import app.offline.DownloadType
import app.offline.License
import app.offline.MessageViewModel
import app.offline.MessageViewModelFactory
import app.offline.OfflineItem
import app.offline.StartupViewModel
import app.offline.WebViewModel
import com.bitmovin.player.api.deficiency.exception.DrmLicenseKeyExpiredException
import com.bitmovin.player.api.deficiency.exception.IllegalOperationException
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.casting.BitmovinCastManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import ui.OfflineListAdapter
import ui.OptionsFormatter
import databinding.ActivityMainBinding

/**
 * Main entry point of the offline player, supporting downloads and on-demand playback.
 */
class MainActivity : AppCompatActivity() {

    companion object

    /**
     * Its getReadyData LiveData carries the connectivity state, while isReady gates the connection
     * snackbars and part of the tab switching.
     */
    val connectionViewModel: StartupViewModel by viewModels()
    private val commandViewModel: WebViewModel by viewModels()
    private val messageViewModel: MessageViewModel by viewModels {
        // The factory takes its repository from the application object, so this cast requires the
        // application class to be WebcastApplication.
        MessageViewModelFactory((application as WebcastApplication).repository)
    }

    private lateinit var navController: NavController
    private lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var binding: ActivityMainBinding

    private var launchedWithData: Boolean = false
    private lateinit var connectivityManager: ConnectivityManager
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    /**
     * Set together with pendingMessage when an offline licence has expired and a renewal was
     * started; both are cleared in onDrmLicenseUpdated.
     */
    private var awaitingDrmRetry: Boolean = false
    private var pendingMessage: OfflineItem? = null
    lateinit var listAdapter: OfflineListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        BitmovinCastManager.getInstance().updateContext(this)
        // Built before any observer is registered, because every observer below calls into the
        // adapter.
        listAdapter = OfflineListAdapter(this, messageViewModel.messagesLive, connectionViewModel.getReadyData())

        // The tab sync runs before the snackbar, so a lost connection can move away from the web
        // tab before the user is told.
        connectionViewModel.getReadyData().observe(this) { hasConnection ->
            syncNavigationSelection(hasConnection)
            onConnectionChanged(hasConnection)
            listAdapter.refresh()
        }

        messageViewModel.messagesLive.observe(this) {
            listAdapter.refresh()
        }

        // Each pair holds the event first and the affected item second; the item's row in the list
        // is updated after the event is handled.
        messageViewModel.status.observe(this) { pair ->
            val status = pair.first
            val message = pair.second
            handleStatusEvent(status, message)
            listAdapter.updateItemStatus(message, status)
        }

        commandViewModel.commands.observe(this) { pair ->
            handleCommand(pair.first, pair.second)
        }

        launchedWithData = intent.data != null
        // A URI in the launch intent is treated like a download request from the web page.
        intent.data?.let { addMessage(it) }

        // Bottom Navigation setup
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        bottomNavigationView = findViewById(R.id.bottom_navigation)!!
        NavigationUI.setupWithNavController(bottomNavigationView, navController)

        // Opening the web tab while the ready value is false or still null pops it straight off
        // the stack and reports the missing connection.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.web_fragment && connectionViewModel.getReadyData().value != true) {
                navController.popBackStack()
                onConnectionChanged(false)
            }
        }

        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Network callbacks arrive off the main thread, and LiveData.setValue must run on
                // the main thread, hence runOnUiThread.
                runOnUiThread { connectionViewModel.getReadyData().value = true }
            }

            override fun onLost(network: Network) {
                runOnUiThread { connectionViewModel.getReadyData().value = false }
            }
        }
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate, so the
        // callback does not outlive the activity.
        connectivityManager.unregisterNetworkCallback(networkCallback)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentDestination = navController.currentDestination
            // On the web tab, Back first walks the WebView history; only when there is none left
            // does the default handling run.
            if (currentDestination?.id == R.id.web_fragment) {
                val webView = findViewById<WebView>(R.id.web_view)!!
                if (webView.canGoBack()) {
                    webView.goBack()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        // Until isReady is true, onConnectionChanged shows nothing and a lost connection does not
        // move the user off the web tab.
        if (!connectionViewModel.isReady) {
            connectionViewModel.markReadyAfterDelay()
        }
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        requestNotificationPermission()
    }

    /**
     * A URI that OfflineItem.fromUri cannot parse is ignored. Items are matched by getCode, so a
     * repeated link reopens the options of the stored item instead of adding a second one.
     */
    private fun addMessage(data: Uri) {
        Log.d("MainActivity", "Add message $data")
        OfflineItem.fromUri(data)?.let { message ->
            val existing = messageViewModel.messagesLive.value?.firstOrNull { it.getCode() == message.getCode() }
            if (existing != null) {
                Log.d("MainActivity", "$message already exists")
                showOptions(existing)
            } else {
                // The licence is read from the same URI as the item and stored with it.
                val license = License.fromUri(data)
                messageViewModel.addMessage(message, license)
            }
        }
    }

    private fun deleteMessage(message: OfflineItem) {
        message.deleteAllContent()
        messageViewModel.removeMessage(message)
        showSnackbar(R.string.messaged_deleted)
    }

    /**
     * processContentOptions applies the Download or Delete actions chosen in the options dialog;
     * without a connection only a snackbar is shown.
     */
    private fun startDownload(message: OfflineItem) {
        try {
            message.processContentOptions()
            showSnackbar(R.string.download_started)
        } catch (_: NoConnectionException) {
            showSnackbar(R.string.no_connection)
        }
    }

    private fun handleCommand(downloadType: DownloadType, data: Map<String, String>) {
        when (downloadType) {
            // A missing mpdUrl becomes an empty URL, and licenseUrl stays optional.
            DownloadType.STREAM_VIDEO -> streamVideo(data.getOrDefault("mpdUrl", ""), data["licenseUrl"])
            DownloadType.DOWNLOAD_VIDEO -> addMessage(Uri.parse(data["url"]))
            else -> Unit
        }
    }

    private fun handleStatusEvent(event: DownloadEvent, message: OfflineItem) {
        when (event) {
            DownloadEvent.ERROR -> showOfflineError()
            DownloadEvent.OPTIONS_AVAILABLE -> handleOptionsAvailable(message)
            DownloadEvent.DRM_LICENSE_UPDATED -> onDrmLicenseUpdated(message)
            else -> Unit // no-op
        }
    }

    private fun onDrmLicenseUpdated(message: OfflineItem) {
        // The identity check (===) resumes playback only for the same item instance that requested
        // the renewal; updates for other items are ignored.
        if (awaitingDrmRetry && pendingMessage === message) {
            awaitingDrmRetry = false
            pendingMessage = null
            playMessage(message)
        }
    }

    private fun showOfflineError() {
        Snackbar.make(findViewById(R.id.main_layout)!!, R.string.error_offline, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Items are disabled once the user confirms a download, so later OPTIONS_AVAILABLE events do
     * not reopen the dialog for them.
     */
    private fun handleOptionsAvailable(message: OfflineItem) {
        if (message.isEnabled()) {
            showOptions(message)
        }
    }

    private fun streamVideo(url: String, licenseUrl: String?) {
        val sourceConfig = SourceConfig.fromUrl(url)
        // Widevine DRM is attached only when a licence URL was supplied; otherwise the stream
        // plays without a DRM config.
        licenseUrl?.let {
            sourceConfig.drmConfig = WidevineConfig(licenseUrl = it)
        }
        launchPlayer(sourceConfig)
    }

    /**
     * Trace: a valid offline config is used directly. If the offline licence has expired, a
     * renewal is started and the try expression yields null, so getSourceConfig is tried; if
     * renewal fails for lack of connection, a snackbar is shown and nothing is played. A null from
     * either source ends with the no-content snackbar.
     */
    private fun playMessage(message: OfflineItem) {
        // Try to get offline content first
        val playerSource = try {
            message.getOfflineSourceConfig()
        } catch (_: DrmLicenseKeyExpiredException) {
            try {
                pendingMessage = message
                awaitingDrmRetry = true
                message.renewLicense()
                null
            } catch (_: NoConnectionException) {
                showSnackbar(R.string.drm_expired)
                return
            }
        } ?: message.getSourceConfig()
        playerSource ?: run {
            showSnackbar(R.string.no_content)
            return
        }
        launchPlayer(playerSource)
    }

    private fun launchPlayer(source: SourceConfig) {
        val playerIntent = Intent(this, PlayerActivity::class.java)
        // The extra key tells PlayerActivity whether it received an offline config or a plain
        // SourceConfig.
        playerIntent.putExtra(
            if (source is OfflineSourceConfig) {
                "OFFLINE_SOURCE_ITEM"
            } else {
                "SOURCE_ITEM"
            },
            source
        )
        startActivity(playerIntent)
    }

    // The permission result is not used
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { _ ->
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // request.
        if (Build.VERSION.SDK_INT < 33) {
            return
        }
        // Runs on every onStart, but the prompt is launched only while the permission has not been
        // granted.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(
                Manifest.permission.POST_NOTIFICATIONS
            )
        }
    }

    /**
     * Accepting records the accepted warning, saves the licence and moves on to the options
     * dialog. Unlike the options dialog, this dismiss listener has no enabled check, so it runs
     * however the dialog closes.
     */
    private fun showChargeDialog(message: OfflineItem, license: License) {
        val builder = AlertDialog.Builder(this).apply {
            setTitle(R.string.accept_charge)
            setMessage(license.getChargeWarning())
            setPositiveButton(R.string.accept) { _, _ ->
                license.setChargeWarningState(true)
                messageViewModel.updateLicenseStatus(license)
                showOptionsDialog(message)
            }
            setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
            setOnDismissListener { messageViewModel.removeMessage(message) }
        }
        builder.show()
    }

    private fun showOptions(message: OfflineItem) {
        // The empty-options snackbar does not stop the flow; the charge or options dialog still
        // follows.
        if (message.getAllOptions().isEmpty()) {
            showSnackbar(R.string.options_na)
        }
        val license = message.getLicense()
        // A licence that needs a charge warning puts the charge dialog in front of the options
        // dialog.
        if (license != null && license.getNeedsChargeWarning()) {
            showChargeDialog(message, license)
        } else {
            showOptionsDialog(message)
        }
    }

    /**
     * Example: a new, enabled item whose user taps Cancel is still enabled on dismiss and gets
     * removed. Tapping OK disables and saves the item first, so the same dismiss listener leaves
     * it in place.
     */
    private fun showOptionsDialog(message: OfflineItem) {
        val options = message.getAllOptions()
        val builder = AlertDialog.Builder(this).apply {
            setMultiChoiceItems(
                OptionsFormatter.labels(options),
                OptionsFormatter.checked(options)
            ) { _, which, isChecked ->
                try {
                    options[which].action =
                        if (isChecked) OfflineOptionEntryAction.Download else OfflineOptionEntryAction.Delete
                } catch (_: IllegalOperationException) {
                    // the entry does not allow this action
                }
            }
            setPositiveButton(android.R.string.ok) { _, _ ->
                if (message.isEnabled()) {
                    // Saved through the view model so the disabled state persists and the list row
                    // updates.
                    message.setEnabled(false)
                    messageViewModel.updateMessageStatus(message)
                }
                startDownload(message)
            }
            setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
            setOnDismissListener {
                if (message.isEnabled()) {
                    messageViewModel.removeMessage(message)
                }
            }
        }
        builder.show()
    }

    private fun onConnectionChanged(hasConnection: Boolean) {
        // Suppressed until isReady, so no snackbar appears for the first connectivity report.
        if (!connectionViewModel.isReady) {
            return
        }
        showSnackbar(
            if (hasConnection) R.string.connected else R.string.no_connection
        )
    }

    private fun syncNavigationSelection(hasConnection: Boolean) {
        // Before the ready state, a connection selects the web tab. After it, losing the
        // connection while on the web tab switches to downloads.
        if (hasConnection && !connectionViewModel.isReady) {
            bottomNavigationView.selectedItemId = R.id.web_fragment
        }
        if (!hasConnection && bottomNavigationView.selectedItemId == R.id.web_fragment) {
            if (connectionViewModel.isReady) {
                bottomNavigationView.selectedItemId = R.id.downloads_fragment
            }
        }
    }

    private fun showSnackbar(messageResId: Int) {
        // Anchored to the bottom navigation so the snackbar sits above the bar instead of covering
        // it.
        Snackbar.make(findViewById(R.id.main_layout)!!, messageResId, Snackbar.LENGTH_LONG)
            .setAnchorView(findViewById(R.id.bottom_navigation))
            .show()
    }

    /**
     * On confirmation the downloaded content is deleted before the record is removed; the negative
     * button only closes the dialog.
     */
    fun confirmDelete(message: OfflineItem) {
        AlertDialog.Builder(this).apply {
            setMessage(R.string.delete_message_dialog)
            setPositiveButton(R.string.positive_delete) { _, _ ->
                deleteMessage(message)
            }
            setNegativeButton(R.string.negative_delete, null)
        }.show()
    }

    fun onPlayRequested(message: OfflineItem) {
        playMessage(message)
    }

    fun onOptionsRequested(message: OfflineItem) {
        showOptions(message)
    }

    /**
     * The system DownloadManager saves the file under its given name in the public Downloads
     * folder, over mobile data or Wi-Fi, on metered networks but not while roaming. The
     * notification stays visible during the download and after it completes.
     */
    fun enqueueDownload(uri: Uri, fileName: String) {
        Log.d("MainActivity", "Download file")
        val request = DownloadManager.Request(uri)
            .setTitle(fileName)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(false)
        val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(request)
        // The snackbar confirms only that the request was queued, not that the download finished.
        showSnackbar(R.string.audio_download)
    }
}
