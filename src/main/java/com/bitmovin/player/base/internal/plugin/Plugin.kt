package com.bitmovin.player.base.internal.plugin

/**
 * Marks a component that is attached to a player or a source to extend it.
 */
interface Plugin
