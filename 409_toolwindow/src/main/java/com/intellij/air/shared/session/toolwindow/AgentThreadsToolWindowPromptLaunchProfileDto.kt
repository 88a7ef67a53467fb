/*
 * Holds one named prompt launch profile as an immutable value that kotlinx.serialization can
 * encode and decode, with a custom serializer needed only for the launch mode.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchModeSerializer
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Every property has a default, so decoding accepts input that omits any field; absent nullable
 * ids stay null and absent strings become empty.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadsToolWindowPromptLaunchProfileDto(
  val name: String = "",
  val agentId: String = "",
  val launchTargetId: String = "",
  @Serializable(with = AgentThreadLaunchModeSerializer::class) val launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
  val interactionSurfaceId: String = "",
  val sessionModeId: String? = null,
  val generationPreferences: AgentPromptGenerationPreferences = AgentPromptGenerationPreferences(),
  val environmentConfigId: String? = null,
  val planMode: Boolean = false,
  val agentOptionId: String? = null,
  val prompt: String = "",
)
