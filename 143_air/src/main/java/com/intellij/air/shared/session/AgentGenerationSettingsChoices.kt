/*
 * Carries, as one immutable value, the generation choices offered for an agent session: models,
 * reported reasoning efforts, session modes, plan mode, environment configurations, agent options,
 * authentication needs and configurable LLM providers. Models, session modes, environment
 * configurations and agent options each come with their own Boolean authoritative flag.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * Every property has a default, so callers can fill in only what they know and use copy() to
 * change one group of fields without touching the rest.
 */
@ApiStatus.Internal
data class AgentGenerationSettingsChoices(
  @JvmField val models: List<AgentGenerationModelChoice> = emptyList(),
  @JvmField val modelChoicesAuthoritative: Boolean = false,
  @JvmField val reportedReasoningEfforts: Set<AgentPromptReasoningEffort>? = null,
  @JvmField val sessionModes: List<AgentPromptSessionModeChoice> = emptyList(),
  @JvmField val sessionModeChoicesAuthoritative: Boolean = false,
  @JvmField val planModeConfig: AgentPromptPlanModeConfig? = null,
  @JvmField val environmentConfigs: List<AgentPromptEnvironmentConfigChoice> = emptyList(),
  @JvmField val environmentConfigOwnRepository: AirCloudRepositoryRef? = null,
  @JvmField val environmentConfigChoicesAuthoritative: Boolean = false,
  @JvmField val environmentConfigCurrentRemoved: Boolean = false,
  @JvmField val environmentConfigManagementUrl: String? = null,
  @JvmField val agentOptions: List<AgentPromptSessionModeChoice> = emptyList(),
  @JvmField val agentOptionChoicesAuthoritative: Boolean = false,
  @JvmField val authRequired: Boolean = false,
  @JvmField val authenticationMessage: String? = null,
  @JvmField val authenticationReason: String? = null,
  @JvmField val authenticationOptions: List<AgentPromptAuthenticationOption> = emptyList(),
  @JvmField val configurableProviders: AirConfigurableLlmProviders = AirConfigurableLlmProviders.Unsupported,
) {
  companion object {
    @JvmField
    val EMPTY: AgentGenerationSettingsChoices = AgentGenerationSettingsChoices()
  }
}
