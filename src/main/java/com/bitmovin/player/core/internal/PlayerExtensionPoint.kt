package com.bitmovin.player.core.internal

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.base.internal.plugin.Plugin
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

/**
 * The plugins attached to a player or a source, and the emitter through which they emit to the
 * owner's subscribers.
 */
class ExtensionPoint<E : Event>(val eventEmitter: InternalEventEmitter<E>) {
    /**
     * A copy-on-write list lets plugins change while another thread iterates, at the cost of
     * copying the list on each change.
     */
    private val plugins = CopyOnWriteArrayList<Plugin>()

    /**
     * Duplicates are kept, so adding the same plugin twice lists it twice.
     */
    fun addPlugin(plugin: Plugin) {
        plugins.add(plugin)
    }

    /** The first attached plugin of [pluginClass], null if none is attached. */
    fun <T : Plugin> getPlugin(pluginClass: KClass<T>): T? =
        plugins.firstOrNull { pluginClass.isInstance(it) }?.let { pluginClass.java.cast(it) }

    /** Detaches every plugin of [pluginClass]. */
    fun removePlugin(pluginClass: KClass<out Plugin>) {
        // Subclass instances are removed too, because the match uses isInstance, not the exact
        // class.
        plugins.removeAll { pluginClass.isInstance(it) }
    }
}

typealias PlayerExtensionPoint = ExtensionPoint<Event>

/**
 * Implemented by the library's own players and sources: each carries its extension point, so the
 * plugins live and die with it.
 */
internal interface ExtensionPointHolder<E : Event> {
    // This is the same instance for the holder's whole life, so plugins are tied to it.
    val extensionPoint: ExtensionPoint<E>
}

/**
 * The extension point of this player; throws for a player that is not the library's own.
 */
@Suppress("UNCHECKED_CAST")
val Player.extensionPoint: PlayerExtensionPoint
    get() = (this as ExtensionPointHolder<Event>).extensionPoint

/**
 * This is the same unchecked cast as for the player, and it throws ClassCastException for a source
 * that is not a holder.
 */
@Suppress("UNCHECKED_CAST")
val Source.extensionPoint: ExtensionPoint<SourceEvent>
    get() = (this as ExtensionPointHolder<SourceEvent>).extensionPoint
