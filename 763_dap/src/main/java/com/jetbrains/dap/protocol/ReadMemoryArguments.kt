package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Arguments for 'readMemory' request.
 */
@Serializable
data class ReadMemoryArguments(
    /**
     * Memory reference to the base location from which data should be
     * read.
     */
    val memoryReference: String,
    /**
     * Offset (in bytes) to be applied to the reference location before
     * reading data. Can be negative.
     */
    val offset: Int? = null,
    /**
     * Number of bytes to read at the specified location and offset.
     */
    val count: Int
)
