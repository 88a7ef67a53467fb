package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if an event omits any of them.
 */
@Serializable
public data class MemoryEventArguments(

    /**
     * Memory reference of a memory range that has been updated.
     */
    public val memoryReference: String,

    /**
     * Starting offset in bytes where memory has been updated. Can be negative.
     */
    public val offset: Int,

    /**
     * Number of bytes updated.
     */
    public val count: Int,

)
