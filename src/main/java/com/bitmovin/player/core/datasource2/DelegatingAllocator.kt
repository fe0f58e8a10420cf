/*
 * Lets an Allocator be handed out before the real one exists, forwarding each call once allocator
 * has been set.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.exoplayer.upstream.Allocation
import androidx.media3.exoplayer.upstream.Allocator

/**
 * Allocator that forwards every call to [allocator], which is assigned after construction.
 */
internal class DelegatingAllocator: Allocator {
    /**
     * Must be assigned before any call; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var allocator: Allocator

    override fun allocate(): Allocation = allocator.allocate()

    override fun getIndividualAllocationLength(): Int = allocator.individualAllocationLength

    override fun getTotalBytesAllocated(): Int = allocator.totalBytesAllocated

    override fun release(allocation: Allocation) = allocator.release(allocation)

    override fun trim() = allocator.trim()

    override fun release(allocationNode: Allocator.AllocationNode) = allocator.release(allocationNode)
}
