/*
 * Describes a catalog agent fixed in the PREBUNDLED state, so its CLI never reports available. It
 * also supports prompt launches through AcpPromptLaunchSupport, keyed by the full ACP agent id.
 */
package com.intellij.air.acp

import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.shared.core.thread.AgentId

internal class PrebundledAcpCatalogAgentDescriptor(
  agentId: AgentId,
  acpAgentFullId: String,
  displayName: String,
  threadSource: AgentSessionSource,
) : BaseAcpCatalogAgentDescriptor(agentId, displayName, threadSource, AcpCatalogAgentState.PREBUNDLED),
  AgentPromptLaunchAware {
  /**
   * Network sessions are marked as available for this agent.
   */
  override val promptLaunchSupport: AgentPromptLaunchSupport = AcpPromptLaunchSupport(
    acpAgentFullId = acpAgentFullId,
    networkSessionAvailable = true,
  )
}
