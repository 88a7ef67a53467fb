/*
 * Holds session preferences as an immutable value whose defaults describe an unconfigured session:
 * plan mode off, no mode, environment, agent option or fast mode, and default generation
 * preferences. @JvmField lets Java read the fields directly.
 */
package com.intellij.air.shared.prompt

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionPreferences(
  @JvmField val generationPreferences: AgentPromptGenerationPreferences = AgentPromptGenerationPreferences(),
  @JvmField val sessionModeId: String? = null,
  @JvmField val planMode: Boolean = false,
  @JvmField val environmentConfigId: String? = null,
  @JvmField val environmentConfigDisplayName: String? = null,
  @JvmField val agentOptionId: String? = null,
  @JvmField val fastMode: AgentPromptFastModeSelection? = null,
)
