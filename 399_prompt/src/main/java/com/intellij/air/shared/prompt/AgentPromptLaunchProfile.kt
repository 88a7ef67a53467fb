/*
 * Holds, as one immutable serializable value, the settings for launching an agent with a prompt:
 * which agent, launch mode, target, interaction surface, session mode, generation preferences,
 * plan and fast modes, environment config, agent option and prompt text.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceIdSerializer
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchModeSerializer
import kotlinx.serialization.Serializable

/**
 * Only agentId lacks a default, so decoding fills in any other missing field from its default. The
 * launch mode, launch target and interaction surface fields are encoded through their named custom
 * serializers.
 */
@Serializable
data class AgentPromptLaunchProfile(
  @JvmField val name: String = "",
  val agentId: AgentId,
  @JvmField
  @Serializable(with = AgentThreadLaunchModeSerializer::class)
  val launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId? = null,
  @Serializable(with = AgentThreadInteractionSurfaceIdSerializer::class)
  val interactionSurfaceId: AgentThreadInteractionSurfaceId? = null,
  @JvmField val sessionModeId: String? = null,
  @JvmField val generationPreferences: AgentPromptGenerationPreferences = AgentPromptGenerationPreferences(),
  @JvmField val planMode: Boolean = false,
  @JvmField val environmentConfigId: String? = null,
  @JvmField val environmentConfigDisplayName: String? = null,
  @JvmField val agentOptionId: String? = null,
  @JvmField val fastMode: AgentPromptFastModeSelection? = null,
  @JvmField val prompt: String = "",
)
