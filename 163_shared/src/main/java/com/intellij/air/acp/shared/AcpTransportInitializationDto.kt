/*
 * Serializable data class holding a procId, its thread ids, and transport entries.
 */
package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * threadIds drops duplicate ids, while entries keeps order and duplicates.
 */
@Serializable
@ApiStatus.Internal
data class AcpTransportInitializationDto(
  val procId: String,
  val threadIds: Set<String>,
  val entries: List<AcpTransportEntryDto>,
)
