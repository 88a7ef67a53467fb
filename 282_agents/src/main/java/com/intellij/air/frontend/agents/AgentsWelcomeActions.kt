package com.intellij.air.frontend.agents

import com.intellij.air.shared.core.thread.AgentId

/**
 * Callbacks the Welcome scene hangs its primary actions on.
 */
interface AgentsWelcomeActions {
  fun logIn()
  /** Starts a session with the given agent. */
  fun startSession(agentId: AgentId)
  fun startCardSession()
  fun openCatalog()
}
