/*
 * Describes a catalog agent that can be started from a prompt: identity, name and source go to the
 * base descriptor with launch state fixed to LAUNCHABLE.
 */
package com.intellij.air.acp

import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.shared.core.thread.AgentId

internal class AcpCatalogAgentDescriptor(
    agentId: AgentId,
    acpAgentFullId: String,
    displayName: String,
    threadSource: AgentSessionSource,
    applicationWorkspace: String? = null,
) : BaseAcpCatalogAgentDescriptor(
    agentId = agentId,
    displayName = displayName,
    threadSource = threadSource,
    launchState = AcpCatalogAgentState.LAUNCHABLE,
    applicationWorkspace = applicationWorkspace,
),
    AgentPromptLaunchAware {
  /**
   * Created once per descriptor; the full id is kept only inside this support object, not as a
   * property.
   */
  override val promptLaunchSupport: AgentPromptLaunchSupport = AcpPromptLaunchSupport(
    acpAgentFullId = acpAgentFullId,
  )
}
