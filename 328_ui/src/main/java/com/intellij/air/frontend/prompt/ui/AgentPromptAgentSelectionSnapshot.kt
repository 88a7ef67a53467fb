/*
 * Holds the prompt's agent picker state as one immutable value. Its defaults describe an empty
 * picker before any catalog has been received, and the selected entry is resolved from the list by
 * id.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.agents.AgentEntry
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentCatalogLaunchTargetDto
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentMenuModel
import com.intellij.air.shared.session.buildAgentLaunchAvailabilityModel

internal data class AgentPromptAgentSelectionSnapshot(
  val entries: List<AgentEntry> = emptyList(),
  val menu: AgentMenuModel = AgentMenuModel(emptyList(), emptyList()),
  val launchTargets: List<AgentCatalogLaunchTargetDto> = emptyList(),
  val availability: AgentLaunchAvailabilityModel = buildAgentLaunchAvailabilityModel(
    AgentCatalogSnapshotDto(emptyList()),
    emptyMap(),
    emptyMap(),
  ),
  val selectedAgentId: AgentId? = null,
  val userSelectedAgentId: AgentId? = null,
  val catalogReceived: Boolean = false,
) {
  /**
   * Recomputed on every access by scanning for the first entry whose bridge agent id equals
   * selectedAgentId. It yields null when no entry matches.
   */
  val selectedAgent: AgentEntry?
    get() = entries.firstOrNull { entry -> entry.bridge.agentId == selectedAgentId }
}
