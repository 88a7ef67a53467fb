/*
 * Defines a session source that discovers sessions for a mode and a list of targets and streams
 * the results to a suspend callback. It also maps each resulting descriptor into the older
 * AgentThread shape, using the source's own agentId and launchTargetId.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionDescriptorDiscoverySource : AgentSessionInventorySource {
  /**
   * By default a source offers only ACTIVE discovery; a source must override this to report other
   * modes.
   */
  val supportedDiscoveryModes: Set<AgentSessionDiscoveryMode>
    get() = setOf(AgentSessionDiscoveryMode.ACTIVE)

  /**
   * Results arrive through onEvent, not a return value, so a caller must collect them in its
   * callback.
   */
  suspend fun discoverSessions(
    mode: AgentSessionDiscoveryMode,
    targets: List<AgentSessionDiscoveryTarget>,
    onEvent: suspend (AgentSessionDiscoveryEvent) -> Unit,
  )

  fun toLegacyThread(
    descriptor: AgentSessionDescriptor,
    mode: AgentSessionDiscoveryMode,
  ): AgentThread {
    // Missing values get fallbacks: a null activity becomes READY and a null outlivesIdeExit
    // becomes false. archived is true only for ARCHIVED mode, and discoveredAt repeats updatedAt.
    return AgentThread(
      id = descriptor.sessionId.value,
      title = descriptor.title,
      updatedAt = descriptor.updatedAt,
      archived = mode == AgentSessionDiscoveryMode.ARCHIVED,
      discoveredAt = descriptor.updatedAt,
      activity = descriptor.activity ?: AgentSessionActivity.READY,
      aggregateExclusion = descriptor.aggregateExclusion,
      agentId = agentId,
      launchTargetId = launchTargetId,
      subAgents = descriptor.subAgents,
      originBranch = descriptor.originBranch,
      userColor = descriptor.userColor,
      sourceData = descriptor.sourceData,
      outlivesIdeExit = descriptor.outlivesIdeExit ?: false,
      activityEvidence = descriptor.activityEvidence,
      activityOccurrence = descriptor.activityOccurrence,
    )
  }
}
