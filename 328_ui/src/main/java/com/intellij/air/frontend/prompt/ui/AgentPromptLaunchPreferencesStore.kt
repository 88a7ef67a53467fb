package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentSessionParameters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

interface AgentPromptLaunchPreferencesStore {
  /**
   * Option sets are keyed by agent id string.
   */
  fun loadAgentOptions(): Map<String, Set<String>>

  fun saveAgentOptions(agentOptionsByAgentId: Map<String, Set<String>>)

  /**
   * Observes agent option state; emits nothing by default.
   */
  fun observeAgentOptions(): Flow<Map<String, Set<String>>> = emptyFlow()

  /**
   * Does nothing by default; targetPath may be null.
   */
  fun retarget(targetPath: String?) {
  }

  /**
   * Has no default, unlike the other hooks, so every store must handle it; the request may be
   * null.
   */
  fun updateAgentOptionsOnLaunch(agentId: String, initialMessageRequest: AgentPromptInitialMessageRequest?)

  /**
   * Records the parameters used by the just-started session; does nothing by default.
   */
  fun recordLastUsedSessionParameters(agentId: AgentId, sessionParameters: AgentSessionParameters) {
  }
}
