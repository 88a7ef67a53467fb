/*
 * Backs the launch preferences store with the application-level AgentSessionLastUsedStateService,
 * which every method looks up again through service() on each call. Loading and saving read or
 * assign the service's agentOptions map. The launch update and the session-parameter recording are
 * passed straight through to the service.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentSessionLastUsedStateService
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal class AgentPromptProjectLaunchPreferencesStore(project: Project) : AgentPromptLaunchPreferencesStore {
  override fun loadAgentOptions(): Map<String, Set<String>> {
    return service<AgentSessionLastUsedStateService>().agentOptions
  }

  override fun saveAgentOptions(agentOptionsByAgentId: Map<String, Set<String>>) {
    service<AgentSessionLastUsedStateService>().agentOptions = agentOptionsByAgentId
  }

  /**
   * initialMessageRequest may be null and is forwarded unchanged, so the service decides what a
   * launch without a request does.
   */
  override fun updateAgentOptionsOnLaunch(agentId: String, initialMessageRequest: AgentPromptInitialMessageRequest?) {
    service<AgentSessionLastUsedStateService>().updateAgentOptionsOnLaunch(agentId, initialMessageRequest)
  }

  override fun recordLastUsedSessionParameters(agentId: String, sessionParameters: AgentSessionParameters) {
    service<AgentSessionLastUsedStateService>().recordLastUsedSessionParameters(agentId, sessionParameters)
  }
}
