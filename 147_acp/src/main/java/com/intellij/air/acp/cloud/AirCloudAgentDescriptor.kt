/*
 * Registers the cloud agent with the session backend, giving it a fixed id, a structured-session
 * thread source, a single launch contribution and the cloud prompt-launch support. It supports
 * only the default launch mode and the native interaction surface. Resuming a thread and starting
 * a new one both build launch specs without using the requested launch mode.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchContribution
import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.backend.session.log.StructuredSessionSource
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import java.util.UUID

class AirCloudAgentDescriptor : AgentDescriptor, AgentPromptLaunchAware {
  override val agentId: String = CLOUD_AGENT_ID
  override val displayPriority: Int = Int.MAX_VALUE
  override val threadSource: StructuredSessionSource = cloudThreadSource()
  override val launchContributions: List<AgentLaunchContribution> = listOf(AirCloudLaunchContribution)
  override val presentation: AgentPresentation = cloudPresentation()
  override val launchCapabilities: AgentThreadLaunchCapabilities = AgentThreadLaunchCapabilities(
    materializationModes = setOf(AgentThreadLaunchMode.DEFAULT),
    defaultInteractionSurface = AgentThreadInteractionSurfaces.NATIVE,
    supportedInteractionSurfaces = setOf(AgentThreadInteractionSurfaceId(AgentThreadInteractionSurfaces.NATIVE)),
  )
  override val promptLaunchSupport: AgentPromptLaunchSupport = AirCloudPromptLaunchSupport

  /**
   * Reports availability unconditionally, with no command-line tool check.
   */
  override suspend fun isCliAvailable(): Boolean {
    return true
  }

  override suspend fun buildResumeLaunchSpec(
    threadId: String,
    launchMode: AgentThreadLaunchMode,
  ): AgentThreadLaunchSpec {
    // Delegates to the structured-session resume spec, keyed only by threadId.
    return StructuredSessionLaunchSpecs.structuredResumeSessionLaunchSpec(threadId)
  }

  override suspend fun buildNewThreadLaunchSpec(launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec {
    // A new thread gets no environment entries and a pending key of "cloud:" plus the first eight
    // characters of a random UUID (its first hex group), e.g. cloud:3f2a9c1e.
    return AgentThreadLaunchSpec(
      environment = emptyList(),
      pendingSessionKey = "cloud:${UUID.randomUUID().toString().take(8)}",
    )
  }
}
