package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus

/**
 * User-configurable session preferences.
 */
@ApiStatus.Internal
data class AgentSessionPreferences(
  @JvmField
  val generationPreferences: AgentPromptGenerationPreferences = AgentPromptGenerationPreferences(),
  @JvmField
  val sessionModeId: String? = null,
  @JvmField
  val planMode: Boolean = false,
  @JvmField
  val environmentConfigId: String? = null,
  @JvmField
  val agentOptionId: String? = null,
)
