/*
 * Adapts one ACP agent, named by its full id string, to the prompt launch contract. It fixes the
 * launch capabilities, limits launch settings to a set of reasoning efforts, and sends settings
 * lookup, authentication and identity checks to the shared ACP discovery helpers. Each of these
 * backend calls builds a CatalogAgent discovery source from the same stored id, and the class
 * keeps no other state. Settings lookup goes ahead only when a project directory is known, the id
 * parses and the agent's provisioning verdict is READY. If any of these fails, it returns the
 * unavailable result rather than throwing.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.prompt.api.AcpGenerationSettingsDiscovery
import com.intellij.air.backend.prompt.api.AcpGenerationSettingsDiscoveryRequest
import com.intellij.air.backend.prompt.api.AcpGenerationSettingsDiscoverySource
import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.prompt.api.AgentIdentityVerdictRequest
import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.prompt.api.authenticateAcpGenerationSettings
import com.intellij.air.backend.prompt.api.buildPlanModeInitialMessagePlan
import com.intellij.air.backend.prompt.api.lookupAcpGenerationSettings
import com.intellij.air.backend.prompt.api.unavailableGenerationSettings
import com.intellij.air.shared.prompt.AgentInitialMessageStartupPolicy
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.session.AgentPromptAgentIdentityVerdict
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.sanitizeAgentThreadLaunchSettings
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
internal class AcpPromptLaunchSupport(
  private val acpAgentFullId: String,
) : AgentPromptLaunchSupport {
  override val capabilities: AgentPromptLaunchCapabilities = AgentPromptLaunchCapabilities(
    effortSelectionEnabled = true,
    reviewPreviewEnabledDefault = false,
    executionModePersistenceEnabled = true,
    pauseThreadEnabled = true,
  )

  /**
   * Passes ACP_REASONING_EFFORTS as the supported efforts and turns dynamic effort options off, so
   * the settings are checked against that fixed set.
   */
  override fun sanitizeLaunchSettings(settings: AgentThreadLaunchSettingsDto): AgentThreadLaunchSettingsDto {
    return settings.sanitizeAgentThreadLaunchSettings(
      supportedEfforts = ACP_REASONING_EFFORTS,
      supportsDynamicEffortOptions = false,
    )
  }

  override suspend fun lookupGenerationSettings(
    request: AgentGenerationSettingsLookupRequest,
  ): AgentPromptGenerationSettingsLookupResult {
    // The checks run from cheapest to costliest: a missing directory or an id that won't parse
    // ends the lookup before the provisioning verdict is asked for.
    val projectDir = request.projectDir ?: return unavailableGenerationSettings()
    val acpAgentId = AcpAgentId.tryToParse(acpAgentFullId) ?: return unavailableGenerationSettings()
    // Any verdict other than READY counts as unavailable, so discovery never runs for an agent
    // that isn't provisioned.
    if (acpAgentProvisioningVerdict(acpAgentId, projectDir) != AcpAgentProvisioningVerdict.READY) {
      return unavailableGenerationSettings()
    }
    // The source agent and selection ids from the request go through unchanged, with sourceId
    // renamed to sourceSelectionId.
    return lookupAcpGenerationSettings(
      source = AcpGenerationSettingsDiscoverySource.CatalogAgent(acpAgentFullId),
      projectDir = projectDir,
      sourceAgentId = request.sourceAgentId,
      sourceSelectionId = request.sourceId,
    )
  }

  /**
   * This is not an override, so callers need this concrete class to reach it. It returns whatever
   * authenticateAcpGenerationSettings returns, and it passes the discovery source as a lambda
   * rather than as a built value.
   */
  suspend fun authenticateGenerationSettings(
    project: Project?,
    projectDir: Path?,
    authenticationMethodId: String,
  ): Boolean {
    return authenticateAcpGenerationSettings(
      { AcpGenerationSettingsDiscoverySource.CatalogAgent(acpAgentFullId) },
      project = project,
      projectDir = projectDir,
      authenticationMethodId = authenticationMethodId,
    )
  }

  override fun agentIdentityVerdict(request: AgentIdentityVerdictRequest): Flow<AgentPromptAgentIdentityVerdict> {
    // With no project directory it emits one default verdict through flowOf and doesn't query
    // discovery.
    val projectDir = request.projectDir ?: return flowOf(AgentPromptAgentIdentityVerdict())
    return AcpGenerationSettingsDiscovery.getInstance().agentIdentityVerdict(
      AcpGenerationSettingsDiscoveryRequest(
        source = AcpGenerationSettingsDiscoverySource.CatalogAgent(acpAgentFullId),
        projectDir = projectDir,
        customLaunchArguments = request.acpLaunchArguments,
      )
    )
  }

  override fun buildInitialMessagePlan(
    request: AgentPromptInitialMessageRequest,
  ): AgentInitialMessagePlan {
    return request.buildPlanModeInitialMessagePlan(AgentInitialMessageStartupPolicy.POST_START_ONLY)
  }

  companion object {
    /**
     * These are the six efforts that sanitizeLaunchSettings accepts for ACP agents.
     */
    private val ACP_REASONING_EFFORTS = setOf(
      AgentPromptReasoningEffort.LOW,
      AgentPromptReasoningEffort.MEDIUM,
      AgentPromptReasoningEffort.HIGH,
      AgentPromptReasoningEffort.XHIGH,
      AgentPromptReasoningEffort.MAX,
      AgentPromptReasoningEffort.ULTRA,
    )
  }
}
