/*
 * Defines how cloud agent prompts are launched: it declares which prompt features cloud supports,
 * builds the initial message from the rendered default composition, and hands generation settings
 * lookup to the environment config discovery service.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult

internal object AirCloudPromptLaunchSupport : AgentPromptLaunchSupport {
  override val capabilities: AgentPromptLaunchCapabilities = AgentPromptLaunchCapabilities(
    supportsNativeInitialMessage = false,
    supportsSessionCarrying = true,
    supportsGenerationSettingsLookup = true,
  )

  // Cloud has no native initial message support, so the rendered default composition is used.
  override fun buildInitialMessagePlan(request: AgentPromptInitialMessageRequest): AgentInitialMessagePlan {
    return AgentInitialMessagePlan.composeRenderedDefault(request)
  }

  override suspend fun lookupGenerationSettings(
    request: AgentGenerationSettingsLookupRequest,
  ): AgentPromptGenerationSettingsLookupResult? {
    // The lookup is keyed by project, project directory and agent option id, and its result,
    // including null, is returned unchanged.
    return AirCloudEnvironmentConfigDiscoveryService.getInstance()
      .lookup(request.project, request.projectDir, request.agentOptionId)
  }
}
