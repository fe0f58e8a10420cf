/*
 * Declares an empty abstract class that adds no fields or methods.
 */
package com.bitmovin.player.core.di2;

public abstract class BaseModuleK {
}
