/*
 * Describes a catalog agent that is always launchable. It hands its id, display name and thread
 * source to the base descriptor, and exposes prompt launch support built from the ACP full id.
 */
package com.intellij.air.acp

import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.log.StructuredSessionSource
import com.intellij.air.shared.core.thread.AgentId

class AcpCatalogAgentDescriptor private constructor(
  agentId: AgentId,
  acpAgentFullId: String,
  displayName: String,
  threadSource: StructuredSessionSource,
) : BaseAcpCatalogAgentDescriptor(
  agentId = agentId,
  displayName = displayName,
  threadSource = threadSource,
  launchable = true,
), AgentPromptLaunchAware {
  /**
   * Built once for each descriptor from acpAgentFullId, which the class does not keep anywhere
   * else.
   */
  override val promptLaunchSupport: AgentPromptLaunchSupport = AcpPromptLaunchSupport(acpAgentFullId)
}
