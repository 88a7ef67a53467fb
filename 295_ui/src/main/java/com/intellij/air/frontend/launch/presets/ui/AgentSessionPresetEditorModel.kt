/*
 * Builds the agent lists shown by the preset editor. One list holds enabled agents that can be
 * launched from a prompt. The other holds catalog agents offered for new sessions. Both are turned
 * into editor entries by toEditorAgent, and editorAgentItems adds placeholder entries for preset
 * agents that are not already listed.
 */
package com.intellij.air.frontend.launch.presets.ui

import com.intellij.air.frontend.launch.presets.AgentSessionPreset
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.air.shared.session.promptLaunchableEnabledAgents
import org.jetbrains.annotations.ApiStatus

internal fun presetEditorAddAgents(
  catalog: AgentCatalogSnapshotDto,
  settings: AgentIdSettingsService,
): List<AgentSessionPresetEditorAgent> {
  return promptLaunchableEnabledAgents(catalog, settings).map { it.toEditorAgent() }
}

internal fun presetEditorCatalogAgents(
  catalog: AgentCatalogSnapshotDto,
): List<AgentSessionPresetEditorAgent> {
  // Only descriptors flagged offeredForNewSession are kept, and they stay in catalog order.
  return catalog.agents.filter { it.offeredForNewSession }.map { it.toEditorAgent() }
}

private fun AgentDescriptorDto.toEditorAgent(): AgentSessionPresetEditorAgent {
  // The editor shows the presentation's fallback display name, not a localized one.
  return AgentSessionPresetEditorAgent(
    id = agentId,
    displayName = presentation.displayNameFallback,
  )
}

/**
 * Adds an entry for every preset whose agent is missing from [agents],
 * using the agent id as its display name; presets with invalid ids are skipped.
 */
@ApiStatus.Internal
fun editorAgentItems(
  agents: List<AgentSessionPresetEditorAgent>,
  presets: List<AgentSessionPreset>,
): List<AgentSessionPresetEditorAgent> {
  val out = agents.toMutableList()
  for (preset in presets) {
    // The check runs against out, which grows as the loop goes, so two presets naming the same
    // unlisted agent add a single entry.
    if (out.none { it.id == preset.agentId }) {
      val agentId = AgentId.fromOrNull(preset.agentId) ?: continue
      out += AgentSessionPresetEditorAgent(id = agentId, displayName = agentId)
    }
  }
  return out
}
