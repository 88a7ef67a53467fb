/*
 * Stores a deferred archive follow-up; calling apply hands the saved directory and session id to
 * the strategy's reconcile.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.AgentSessionId

internal data class AcpListArchiveFollowUp(
  val strategy: AgentSessionMutation.NativeUnderAcpListMutation,
  val projectDirectory: String,
  val agentSessionId: AgentSessionId,
) {
  fun apply() {
    strategy.reconcile(projectDirectory = projectDirectory, agentSessionId = agentSessionId)
  }
}
