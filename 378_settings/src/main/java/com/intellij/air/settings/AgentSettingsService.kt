/*
 * Works out which settings entry of an agent counts as enabled, reading per-source overrides from
 * agentEnablementOverridesBySource by storage key. When no entry of an agent has a stored value,
 * the caller's default is used instead. At most one entry per agent is enabled: the first kind
 * stored as true in AgentSettingsEntryKind declaration order, or, in resolveAgentEnablement, the
 * enabled peer with the lowest priority. Surfaces and launch targets map to an entry kind, and
 * enableManagedAgent writes a true override through AgentIdSettingsService.
 */
package com.intellij.air.settings

import com.intellij.air.settings.AgentIdSettingsService.AgentSettingsState
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

private const val ACP_REGISTRY_ID_PREFIX = "acp.registry."

@ApiStatus.Internal
fun AgentSettingsState.isAgentEnabled(agentId: AgentId, enabledByDefault: Boolean): Boolean {
  // A stored false on any kind counts as stored, so the default is then ignored.
  if (!hasStoredAgentEnablement(agentId)) return enabledByDefault
  return firstEnabledEntry(agentId) != null
}

@ApiStatus.Internal
fun AgentSettingsState.resolveAgentEnablement(
  entriesWithDefaults: Map<AgentSettingsEntryId, Boolean>,
): Map<AgentSettingsEntryId, Boolean> {
  val overrides = agentEnablementOverridesBySource
  return buildMap {
    // Entries are grouped by agent so each agent is resolved on its own; if two peers are enabled,
    // the one with the smaller kind.priority becomes true and the other false, and if none is
    // enabled every peer is false.
    for (peerIds in entriesWithDefaults.keys.groupBy { it.agentId }.values) {
      val selectedId = peerIds
        .filter { overrides[it.storageKey] ?: entriesWithDefaults.getValue(it) }
        .minByOrNull { it.kind.priority }
      for (entryId in peerIds) put(entryId, entryId == selectedId)
    }
  }
}

@ApiStatus.Internal
fun AgentSettingsState.isAgentEnabled(entryId: AgentSettingsEntryId, enabledByDefault: Boolean): Boolean {
  if (!hasStoredAgentEnablement(entryId.agentId)) return enabledByDefault
  // A second kind stored as true still reads false here, since only the first such kind in
  // declaration order matches.
  return entryId == firstEnabledEntry(entryId.agentId)
}

private fun AgentSettingsState.hasStoredAgentEnablement(agentId: AgentId): Boolean {
  return AgentSettingsEntryKind.entries.any {
    AgentSettingsEntryId(agentId, it).storageKey in agentEnablementOverridesBySource
  }
}

private fun AgentSettingsState.firstEnabledEntry(agentId: AgentId): AgentSettingsEntryId? {
  return AgentSettingsEntryKind.entries
    .asSequence()
    .map { AgentSettingsEntryId(agentId, it) }
    .firstOrNull { agentEnablementOverridesBySource[it.storageKey] == true }
}

@ApiStatus.Internal
fun AgentThreadInteractionSurfaceId.agentCardEntryKind(): AgentSettingsEntryKind = when {
  // Only the terminal surface maps to DISCOVERED; every other surface is MANAGED.
  this == AgentThreadInteractionSurfaces.TERMINAL -> AgentSettingsEntryKind.DISCOVERED
  else -> AgentSettingsEntryKind.MANAGED
}

@ApiStatus.Internal
fun AgentLaunchTargetId.agentSettingsEntryKind(): AgentSettingsEntryKind {
  val acpAgentId = acpAgentIdFromLaunchTargetId(this)
  return when {
    // The registry prefix is checked on the ACP agent id first, then on the raw value; a null ACP
    // id or no match ends in CUSTOM.
    acpAgentId?.startsWith(ACP_REGISTRY_ID_PREFIX) == true -> AgentSettingsEntryKind.MANAGED
    value.startsWith(ACP_REGISTRY_ID_PREFIX) -> AgentSettingsEntryKind.MANAGED
    else -> AgentSettingsEntryKind.CUSTOM
  }
}

@ApiStatus.Internal
fun enableManagedAgent(agentId: AgentId) {
  // Only the MANAGED entry is written; stored values for other kinds stay as they are.
  service<AgentIdSettingsService>().setAgentEnabled(
    AgentSettingsEntryId(agentId, AgentSettingsEntryKind.MANAGED),
    enabled = true,
  )
}

// Storage key of a per-agent feature: "<agentId>:<featureId>"
private fun agentFeatureStorageId(agentId: AgentId, featureId: String): String = "${agentId.value}:$featureId"
