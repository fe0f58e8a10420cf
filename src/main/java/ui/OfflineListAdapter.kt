/*
 * Shows the offline items of a LiveData list as RecyclerView rows and routes each row's buttons
 * back to the activity. No copy of the list is kept: every count and bind reads the LiveData's
 * current value, so after the list changes the owner must call refresh, or updateItemStatus for
 * one item, to redraw. The connection LiveData is also read at bind time and decides which buttons
 * can be used.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.offline.DownloadEvent
import app.offline.OfflineItem
import com.elmetix.offline.player.MainActivity
import com.elmetix.offline.player.R

/**
 * The downloads tab's list: each item's title, state and progress, with play, options and delete
 * handed back to MainActivity. Reads the current list and connection state on every bind.
 */
class OfflineListAdapter(
    private val activity: MainActivity,
    private val messages: LiveData<List<OfflineItem>>,
    private val connection: LiveData<Boolean>
) : RecyclerView.Adapter<OfflineListAdapter.ViewHolder>() {

    /**
     * requireViewById throws as soon as a row is created if item_offline lacks any of these ids,
     * not later on bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = ViewCompat.requireViewById(view, R.id.item_title)
        val state: TextView = ViewCompat.requireViewById(view, R.id.item_state)
        val progress: ProgressBar = ViewCompat.requireViewById(view, R.id.item_progress)
        val play: Button = ViewCompat.requireViewById(view, R.id.item_play)
        val options: Button = ViewCompat.requireViewById(view, R.id.item_options)
        val delete: Button = ViewCompat.requireViewById(view, R.id.item_delete)
    }

    /**
     * A LiveData with no value yet reads as an empty list, so the adapter shows zero rows instead
     * of failing.
     */
    private val items: List<OfflineItem>
        get() = messages.value ?: emptyList()

    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Redraws the row of the item an event came for; an item not in the list is ignored.
     */
    fun updateItemStatus(message: OfflineItem, status: DownloadEvent) {
        // indexOf matches by the item's equals. The event is passed as the change payload, but
        // only the two-argument bind is overridden, so the whole row is rebound.
        val position = items.indexOf(message)
        if (position >= 0) {
            notifyItemChanged(position, status)
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_offline, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // A null connection value, before any state was posted, counts as offline.
        val online = connection.value == true
        val downloading = item.isDownloading()
        val downloaded = item.isDownloaded()
        holder.title.text = item.getTitle()
        // The first true case wins, so an item reporting both downloading and downloaded shows as
        // downloading.
        holder.state.setText(
            when {
                downloading -> R.string.state_downloading
                downloaded -> R.string.state_downloaded
                item.isEnabled() -> R.string.state_new
                else -> R.string.state_not_downloaded
            }
        )
        holder.progress.visibility = if (downloading) View.VISIBLE else View.GONE
        // The progress value is truncated to an integer, and it is set even while the bar is
        // hidden.
        holder.progress.progress = item.getProgress().toInt()
        // Streaming and fetching options need the network; stored content plays without it.
        holder.play.isEnabled = downloaded || online
        holder.options.isEnabled = online
        // Listeners are replaced on every bind because recycled holders move between items; each
        // one captures the item of this bind.
        holder.play.setOnClickListener { activity.onPlayRequested(item) }
        holder.options.setOnClickListener { activity.onOptionsRequested(item) }
        holder.delete.setOnClickListener { activity.confirmDelete(item) }
    }
}
