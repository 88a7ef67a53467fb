/*
 * Supplies a description only for the terminal agent, and returns null for every other id.
 */
package com.intellij.air.settings

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadsBundle

class TerminalAgentSettingsContributor : AgentSettingsContributor {
  override fun agentDescription(agentId: AgentId): String? {
    if (agentId != TERMINAL_AGENT_ID) return null
    return AgentThreadsBundle.message("settings.air.agent.terminal.description")
  }
}
