/*
 * Keys provider refresh partial outcomes by workspace, agent and optional launch target, and tests
 * which session rows a key covers.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

internal data class ProviderRefreshPartialOutcomeKey(
  val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId?,
) {
  /**
   * A null launchTargetId matches a row with any launch target, but workspace and agent must
   * always be equal.
   */
  fun matches(rowKey: SessionRowKey): Boolean {
    return workspaceId == rowKey.workspaceId &&
      agentId == rowKey.agentId &&
      (launchTargetId == null || launchTargetId == rowKey.launchTargetId)
  }
}
