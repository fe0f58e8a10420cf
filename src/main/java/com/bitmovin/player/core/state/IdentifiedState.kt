/*
 * Base for states tied to an Action type, with an optional ID.
 */
package com.bitmovin.player.core.state

internal abstract class IdentifiedState<T : Action>(val id: String? = null)
