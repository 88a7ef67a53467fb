/*
 * Carries one serializable, immutable bundle of prompt-generation settings: available models,
 * session modes, plan mode, environment configurations, agent options, authentication requirements
 * and configurable LLM providers.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentPromptGenerationSettingsSnapshot(
  @JvmField val models: List<AgentPromptGenerationModel>,
  @JvmField val modelChoicesAuthoritative: Boolean = false,
  @JvmField val reportedReasoningEfforts: Set<AgentPromptReasoningEffort>? = null,
  @JvmField val sessionModes: List<AgentPromptSessionModeChoice> = emptyList(),
  @JvmField val defaultSessionModeId: String? = null,
  @JvmField val sessionModeChoicesAuthoritative: Boolean = false,
  @JvmField val planModeConfig: AgentPromptPlanModeConfig? = null,
  @JvmField val defaultPlanReasoningEffort: AgentPromptReasoningEffort? = null,
  @JvmField val environmentConfigs: List<AgentPromptEnvironmentConfigChoice> = emptyList(),
  @JvmField val environmentConfigOwnRepository: AirCloudRepositoryRef? = null,
  @JvmField val defaultEnvironmentConfigId: String? = null,
  @JvmField val environmentConfigChoicesAuthoritative: Boolean = false,
  @JvmField val environmentConfigRemoved: Boolean = false,
  @JvmField val environmentConfigManagementUrl: String? = null,
  @JvmField val agentOptions: List<AgentPromptSessionModeChoice> = emptyList(),
  @JvmField val defaultAgentOptionId: String? = null,
  @JvmField val agentOptionChoicesAuthoritative: Boolean = false,
  @JvmField val authRequired: Boolean = false,
  @JvmField val authenticationMessage: String? = null,
  @JvmField val authenticationReason: String? = null,
  @JvmField val authenticationOptions: List<AgentPromptAuthenticationOption> = emptyList(),
  @JvmField val configurableProviders: AirConfigurableLlmProviders = AirConfigurableLlmProviders.Unsupported,
)
