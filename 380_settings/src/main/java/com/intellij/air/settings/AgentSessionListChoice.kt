/*
 * Each variant wraps exactly one serializable value, so a `when` over this sealed type can cover
 * every list-view control exhaustively, and kotlinx.serialization can encode any choice
 * polymorphically.
 */
package com.intellij.air.settings

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Immutable snapshot of one list-view control (filter mode, status set, visible-count limit, group-by, show-time).
 */
@Serializable
@ApiStatus.Internal
sealed interface AgentSessionListChoice {
  @Serializable
  data class Filter(val mode: SessionFilterMode) : AgentSessionListChoice

  /**
   * Being a `Set`, duplicate statuses collapse, and data-class equality ignores their order.
   */
  @Serializable
  data class Statuses(val included: Set<SessionStatusFilter>) : AgentSessionListChoice

  @Serializable
  data class VisibleLimit(val limit: SessionsVisibleLimit) : AgentSessionListChoice

  @Serializable
  data class GroupBy(val groupBy: SessionGroupBy) : AgentSessionListChoice

  @Serializable
  data class ShowTime(val show: Boolean) : AgentSessionListChoice
}
