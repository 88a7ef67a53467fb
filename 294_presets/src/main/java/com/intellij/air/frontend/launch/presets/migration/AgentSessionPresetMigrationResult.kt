/*
 * Holds the outcome of migrating agent session presets: the presets, per-agent launch and card
 * settings, picks and warnings. Every field has an empty or null default, so a result can carry
 * only the parts a migration produced.
 */
package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.frontend.launch.presets.AgentSessionPreset
import com.intellij.air.settings.AgentSettingsEntryKind
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import org.jetbrains.annotations.ApiStatus

/**
 * Result of an agent session preset migration.
 */
@ApiStatus.Internal
data class AgentSessionPresetMigrationResult(
  @JvmField val presets: List<AgentSessionPreset> = emptyList(),
  @JvmField val lastUsedSessionParameters: Map<AgentId, AgentSessionParameters> = emptyMap(),
  @JvmField val agentOptionsByAgentId: Map<String, Set<String>> = emptyMap(),
  val newSessionPick: AgentSessionPickId? = null,
  val mergePick: AgentSessionPickId? = null,
  val sessionFolderPick: AgentSessionPickId? = null,
  val defaultPick: AgentSessionPickId? = null,
  @JvmField val cardSurfaceByAgentId: Map<AgentId, AgentThreadInteractionSurfaceId> = emptyMap(),
  @JvmField val cardEntryKindByAgentId: Map<AgentId, AgentSettingsEntryKind> = emptyMap(),
  @JvmField val terminalCliArgumentsByAgentId: Map<AgentId, List<String>> = emptyMap(),
  @JvmField val acpLaunchArgumentsByAgentId: Map<AgentId, List<String>> = emptyMap(),
  @JvmField val warnings: List<String> = emptyList(),
) {
  /**
   * Lists the agents named by presets that have no card surface entry yet. For example, presets
   * for agents a, a and b, with b already in cardSurfaceByAgentId, give [a].
   */
  fun getAgentIdsToEnable(): List<AgentId> {
    // Presets for which AgentId.fromOrNull returns null are skipped. distinct keeps the first
    // occurrence of each id, so the order follows the preset list.
    return presets.mapNotNull { preset -> AgentId.fromOrNull(preset.agentId) }
      .distinct()
      .filterNot(cardSurfaceByAgentId::containsKey)
  }
}
