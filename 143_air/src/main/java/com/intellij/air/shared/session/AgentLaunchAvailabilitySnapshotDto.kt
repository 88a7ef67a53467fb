/*
 * Serializable snapshot of agent launch availability, carrying a revision, route status entries,
 * per-agent CLI availability, resolved executable paths and the set of agents still refreshing.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The last two fields default to empty, so input that omits them still deserializes.
 */
@Serializable
@ApiStatus.Internal
data class AgentLaunchAvailabilitySnapshotDto(
  @JvmField val revision: Long,
  @JvmField val routeStatuses: List<AgentLaunchRouteStatusEntryDto>,
  @JvmField val cliAvailabilityByAgentId: Map<AgentId, Boolean>,
  @JvmField val resolvedExecutablePathByAgentId: Map<AgentId, String> = emptyMap(),
  @JvmField val refreshingAgentIds: Set<AgentId> = emptySet(),
)
