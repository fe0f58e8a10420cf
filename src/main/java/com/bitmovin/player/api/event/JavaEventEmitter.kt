/*
 * Mirrors EventEmitter for listener objects; the in E bound lets a listener typed for a supertype
 * such as Event subscribe to any subclass.
 */
package com.bitmovin.player.api.event

/**
 * Listener-object counterpart of [EventEmitter], keyed by Java classes.
 */
interface JavaEventEmitter {
    fun <E : Event> on(eventClass: Class<E>, eventListener: EventListener<in E>)

    fun <E : Event> next(eventClass: Class<E>, eventListener: EventListener<in E>)

    fun <E : Event> off(eventClass: Class<E>, eventListener: EventListener<in E>)

    fun <E : Event> off(eventListener: EventListener<in E>)
}
