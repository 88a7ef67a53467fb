/*
 * Performs recovery actions for one project's composer by delegating them: it opens the agents
 * page with a fixed source tag, asks the trust service for workspace trust, and cancels send
 * preparation.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptSessionServices
import com.intellij.air.frontend.prompt.ui.send.AgentPromptSendPreparationState
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptComposerRecoveryServiceImpl(
  private val project: Project,
  private val trust: AgentPromptWorkspaceTrustRequestService,
  private val services: AgentPromptSessionServices = AgentPromptSessionServices.getInstance(),
  private val preparation: AgentPromptSendPreparationState? = null,
) : AgentPromptComposerRecoveryService {
  override fun openAgents() {
    services.openAgentsPage(project, "AirPromptComposerRecovery")
  }

  override fun requestTrust() {
    trust.requestTrust()
  }

  override fun cancelSendPreparation() {
    // Preparation defaults to null, and in that case cancelling does nothing.
    preparation?.cancel()
  }
}
