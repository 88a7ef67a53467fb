/*
 * Holds an immutable view of the agent catalog for the prompt UI: offered entries, menu model,
 * launch targets, launch availability, load status, and the disabled and unoffered agents. Every
 * property has a default, so a no-argument instance stands for a catalog still loading, with empty
 * lists and availability built from an empty catalog. Lookups by agent id search all three entry
 * lists.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.agents.AgentEntry
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentCatalogLaunchTargetDto
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentMenuModel
import com.intellij.air.shared.session.buildAgentLaunchAvailabilityModel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentPromptAgentCatalogSnapshot(
  val entries: List<AgentEntry> = emptyList(),
  val menu: AgentMenuModel = AgentMenuModel(selectable = emptyList(), blocked = emptyList()),
  val launchTargets: List<AgentCatalogLaunchTargetDto> = emptyList(),
  val availability: AgentLaunchAvailabilityModel = buildAgentLaunchAvailabilityModel(
    catalog = AgentCatalogSnapshotDto(agents = emptyList()),
    versionsByAgentId = emptyMap(),
    settings = emptyMap(),
  ),
  val status: AgentPromptAgentCatalogStatus = AgentPromptAgentCatalogStatus.LOADING,
  val isRetrying: Boolean = false,
  val disabledAgents: List<AgentEntry> = emptyList(),
  val unofferedAgents: List<AgentEntry> = emptyList(),
) {
  // Whether the first catalog response has arrived.
  val received: Boolean
    get() = status != AgentPromptAgentCatalogStatus.LOADING

  /**
   * Lazily searches entries, then disabledAgents, then unofferedAgents, and returns the first
   * entry whose bridge agentId matches, so a match in entries wins over one in the later lists;
   * returns null when no list has the id.
   */
  fun entryOf(agentId: AgentId): AgentEntry? =
    entries.asSequence()
      .plus(disabledAgents)
      .plus(unofferedAgents)
      .firstOrNull { it.bridge.agentId == agentId }
}
