/*
 * Implements the submission preferences service over a launch preferences store, forwarding each
 * agent options update, with its optional initial message request, to the store's launch-time
 * update.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest

internal class UpdateAgentOptionsAdapter(
  private val store: AgentPromptLaunchPreferencesStore,
) : AgentPromptSubmissionPreferencesService {
  override fun updateAgentOptions(selectedAgent: String, initialMessageRequest: AgentPromptInitialMessageRequest?) {
    store.updateAgentOptionsOnLaunch(selectedAgent, initialMessageRequest)
  }
}
