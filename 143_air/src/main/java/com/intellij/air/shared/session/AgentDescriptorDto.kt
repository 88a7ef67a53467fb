package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Wire-safe agent metadata.
 */
@ApiStatus.Internal
@Serializable
data class AgentDescriptorDto(
  val agentId: AgentId,
  val presentation: AgentPresentation,
  @JvmField val displayPriority: Int = Int.MAX_VALUE,
  val launchCapabilities: AgentThreadLaunchCapabilities = AgentThreadLaunchCapabilities(),
  @JvmField val launchContributions: List<AgentLaunchContributionDto> = emptyList(),
  @JvmField val promptLaunchable: Boolean = false,
  val promptLaunchCapabilities: AgentPromptLaunchCapabilities = AgentPromptLaunchCapabilities.DEFAULT,
  @Serializable(with = AgentPromptLaunchCapabilitiesByRouteSerializer::class)
  @JvmField val promptLaunchCapabilitiesByRoute: Map<AgentLaunchRoute, AgentPromptLaunchCapabilities> = emptyMap(),
  @JvmField val canLoadThreadsWithoutCli: Boolean = false,
  @JvmField val cliVisibilityPolicy: AgentCliVisibilityPolicy = AgentCliVisibilityPolicy.PROMINENT,
  @JvmField val terminalAgentKey: String? = null,
  @JvmField val enabledByDefault: Boolean = true,
  @JvmField val fullAccessMarker: String? = null,
  @Serializable(with = AgentLaunchProfileRouteReplacementsSerializer::class)
  @JvmField val launchProfileRouteReplacements: Map<AgentLaunchRoute, AgentLaunchRoute> = emptyMap(),
)
