/*
 * Serializable result of archiving agent sessions, with counts, an all-archived flag and
 * per-session failures.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Because failures has a default, kotlinx.serialization decodes a missing field as an empty list.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionArchiveResultDto(
  val requestedCount: Int,
  val archivedCount: Int,
  val allRequestedArchived: Boolean,
  val failures: List<AgentSessionArchiveFailureDto> = emptyList(),
)
