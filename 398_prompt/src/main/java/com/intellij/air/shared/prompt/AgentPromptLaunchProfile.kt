/*
 * Serializable description of how to launch an agent with a prompt; every field except agentId has
 * a default, and model options live only in generationPreferences.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import kotlinx.serialization.Serializable

@Serializable
data class AgentPromptLaunchProfile(
  @JvmField val name: String = "",
  val agentId: AgentId,
  @JvmField val launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
  val launchTargetId: AgentLaunchTargetId? = null,
  val interactionSurfaceId: AgentThreadInteractionSurfaceId? = null,
  @JvmField val sessionModeId: String? = null,
  @JvmField val generationPreferences: AgentPromptGenerationPreferences = AgentPromptGenerationPreferences(),
  @JvmField val planMode: Boolean = false,
  @JvmField val environmentConfigId: String? = null,
  @JvmField val agentOptionId: String? = null,
  @JvmField val prompt: String = "",
) {
  /**
   * True only when the preferences report overrides, so a profile with default preferences has no
   * model options.
   */
  val hasModelOptions: Boolean
    get() = generationPreferences.hasOverrides

  /**
   * Returns a copy holding the other profile's whole preferences object, replacing rather than
   * merging them; this profile itself is left unchanged.
   */
  fun withModelOptionsFrom(profile: AgentPromptLaunchProfile): AgentPromptLaunchProfile {
    return copy(generationPreferences = profile.generationPreferences)
  }
}
