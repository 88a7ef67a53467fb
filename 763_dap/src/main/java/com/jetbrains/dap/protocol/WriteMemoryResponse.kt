/*
 * Serializable reply data for a memory write; missing fields decode as null.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class WriteMemoryResponse(
    val offset: Int? = null,
    val bytesWritten: Int? = null,
)
