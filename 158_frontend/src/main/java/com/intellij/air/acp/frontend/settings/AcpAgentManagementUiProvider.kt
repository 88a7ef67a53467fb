/*
 * Registers the ACP agents section of agent management with the fixed id "acpAgents" and a
 * localized display name.
 */
package com.intellij.air.acp.frontend.settings

import com.intellij.air.acp.frontend.AcpFrontendBundle
import com.intellij.air.settings.AgentManagementUiContext
import com.intellij.air.settings.AgentManagementUiProvider
import com.intellij.air.settings.AgentManagementUiSession

internal class AcpAgentManagementUiProvider : AgentManagementUiProvider {
  override val id: String = ID

  override fun displayName(): String = AcpFrontendBundle.message("agent.management.acp.agents")

  /**
   * Builds a new session around the given context on every call; no session is cached or reused.
   */
  override fun createSession(context: AgentManagementUiContext): AgentManagementUiSession =
    AcpAgentManagementUiSession(context)

  companion object {
    const val ID: String = "acpAgents"
  }
}
