package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.AgentSessionId

/**
 * Row ids and agent session ids collected from listings.
 */
internal data class ListedRows(
  val rowIds: Set<String>,
  val agentSessionIds: Set<AgentSessionId>,
) {
  /**
   * Set union: ids in both operands appear once, and neither operand is changed.
   */
  operator fun plus(other: ListedRows): ListedRows {
    return ListedRows(
      rowIds = rowIds + other.rowIds,
      agentSessionIds = agentSessionIds + other.agentSessionIds,
    )
  }
}
