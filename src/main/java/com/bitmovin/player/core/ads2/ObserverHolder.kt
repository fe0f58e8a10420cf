/*
 * Adding an observer builds a new list with it appended, then reassigns observers.
 */
package com.bitmovin.player.core.ads2

internal interface ObserverHolder {
    var observers: List<AdViewAttacher>

    fun addObserver(observer: AdViewAttacher) {
        this.observers = observers + observer
    }
}
