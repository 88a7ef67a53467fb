/*
 * Serializable write-memory arguments; offset and allowPartial may be omitted, decoding as null.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class WriteMemoryArguments(
    val memoryReference: String,
    val offset: Int? = null,
    val allowPartial: Boolean? = null,
    val data: String
)
