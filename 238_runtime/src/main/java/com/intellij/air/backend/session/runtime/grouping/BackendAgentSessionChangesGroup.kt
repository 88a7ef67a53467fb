/*
 * Keys that a changes tree is grouped by: one Session per agent session, carrying its identity,
 * title and update time, plus a single catch-all Other.
 */
package com.intellij.air.backend.session.runtime.grouping

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

sealed interface BackendAgentSessionChangesGroup {
  data class Session(
    val treePath: String,
    val agentId: AgentId,
    val launchTargetId: AgentLaunchTargetId,
    val providerSessionId: String,
    val title: String,
    val updatedAtMs: Long,
  ) : BackendAgentSessionChangesGroup

  /**
   * As a data object, Other is one instance, so the when in getTextPresentation matches it without
   * an is check.
   */
  data object Other : BackendAgentSessionChangesGroup
}
