/*
 * Serializable descriptor of one agent: its identity and presentation, plus launch, prompt, CLI,
 * terminal and session-view settings. Every field after presentation has a default, so a payload
 * that omits one decodes to that default. The three maps keyed by launch route or launch target
 * use their own serializers instead of the default map encoding.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * displayPriority defaults to Int.MAX_VALUE. enabledByDefault and pendingThreadRefreshRetry
 * default to true, every other Boolean to false, and the nullable strings to null.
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
  @JvmField val applicationSession: Boolean = false,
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
  @JvmField val terminalTitleSessionIdPattern: String? = null,
  @JvmField val pendingThreadRefreshRetry: Boolean = true,
  @Serializable(with = AgentSessionViewCapabilitiesByTargetSerializer::class)
  @JvmField val sessionViewCapabilitiesByTarget: Map<AgentLaunchTargetId, AgentSessionViewCapabilities> = emptyMap(),
) {
  // Computed on each read from applicationSession and has no backing field, so it is not
  // serialized and takes no part in equals, hashCode or copy. It is false for an
  // application-session agent and true for any other.
  val offeredForNewSession: Boolean
    get() = !applicationSession
}
