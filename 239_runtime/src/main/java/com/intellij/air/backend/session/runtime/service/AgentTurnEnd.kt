/*
 * Holds what a turn ends with: diff line statistics, an optional label, and an int set that
 * defaults to empty.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.diff.DiffStatistics
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentTurnEnd(
  val lineStats: List<DiffStatistics>,
  val label: AgentTurnLabel?,
  /** Starts that had to be rebuilt. */
  val rebuiltStarts: Set<Int> = emptySet(),
)
