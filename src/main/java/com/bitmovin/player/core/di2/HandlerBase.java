/*
 * Abstract base class that declares no members for subclasses to implement.
 */
package com.bitmovin.player.core.di2;

public abstract class HandlerBase {
}
