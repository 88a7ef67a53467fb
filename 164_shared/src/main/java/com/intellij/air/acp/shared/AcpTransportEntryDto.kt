package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * A single transport line together with its metadata (process identity, direction, timestamp).
 *
 * [threadId] and [sequence] are optional when deserializing and default to `null` and `0`.
 */
@ApiStatus.Internal
@Serializable
data class AcpTransportEntryDto(
    val timestampMs: Long,
    val direction: AcpTransportDirection,
    val procId: String,
    val threadId: String? = null,
    val line: String,
    val sequence: Long = 0L,
)
