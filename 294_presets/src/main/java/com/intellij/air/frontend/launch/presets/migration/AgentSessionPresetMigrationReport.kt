/*
 * Turns a migration result into plain preview text: a source-marker line, then sections for
 * presets, last-used parameters, agent cards, agents to enable, four picks and warnings. Each
 * section is headed by its count and followed by a blank line. Null optional values print as
 * "none". The object holds no state, so render depends only on its two arguments.
 */
package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.settings.agentCardEntryKind
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.prompt.AgentSessionParameters
import org.jetbrains.annotations.ApiStatus

/**
 * Text renderer for the preview shown by the migration-replay dialog. Renders an
 * [AgentSessionPresetMigrationResult], preceded by the state of the given [LegacyMigrationMarkers].
 */
@ApiStatus.Internal
object AgentSessionPresetMigrationReport {

  /**
   * Every appendLine adds "\n", so removeSuffix drops the one trailing newline after the last
   * warning line. With no warnings, the text ends in "Warnings: 0".
   */
  fun render(result: AgentSessionPresetMigrationResult, sourceMarkers: LegacyMigrationMarkers): String = buildString {
    appendLine("Source marker: migrated=${sourceMarkers.migrated}")
    appendLine()

    appendLine("Presets to create: ${result.presets.size}")
    for (preset in result.presets) {
      appendLine("  ${preset.name} [${preset.id}] agent=${preset.agentId}")
      appendLine("    ${renderParameters(preset.sessionParameters)}")
      // Only the pre-prompt's character count is shown, not its text.
      appendLine("    pre-prompt length=${preset.prePrompt.length}")
    }
    appendLine()

    appendLine("Last-used records: ${result.lastUsedSessionParameters.size}")
    // Entries appear in the map's own iteration order, and the same holds for the other loops.
    for ((agentId, parameters) in result.lastUsedSessionParameters) {
      appendLine("  $agentId: ${renderParameters(parameters)}")
    }
    appendLine()

    appendLine("Agent cards to select: ${result.cardSurfaceByAgentId.size}")
    for ((agentId, surface) in result.cardSurfaceByAgentId) {
      // The entry kind is computed from the surface by agentCardEntryKind, and its name is
      // lowercased for display beside the surface itself.
      val entryKind = surface.agentCardEntryKind().name.lowercase()
      appendLine("  $agentId: entry=$entryKind, surface=$surface")
    }
    appendLine()

    appendLine("Agents to enable: ${result.agentIdsToEnable.size}")
    for (agentId in result.agentIdsToEnable) appendLine("  $agentId")
    appendLine()

    appendLine("New-session pick: ${renderPick(result.newSessionPick)}")
    appendLine("Merge pick: ${renderPick(result.mergePick)}")
    appendLine("Session-folder pick: ${renderPick(result.sessionFolderPick)}")
    appendLine("Default pick: ${renderPick(result.defaultPick)}")
    appendLine()

    appendLine("Warnings: ${result.warnings.size}")
    for (warning in result.warnings) {
      appendLine("  $warning")
    }
  }.removeSuffix("\n")

  private fun renderParameters(parameters: AgentSessionParameters): String = buildString {
    append("launchMode=").append(parameters.launchMode)
    // A null session mode or agent option prints as "none", so every parameter line has the same
    // five fields.
    append(", sessionModeId=").append(parameters.sessionModeId ?: "none")
    append(", generationPreferences=").append(parameters.generationPreferences)
    append(", planMode=").append(parameters.planMode)
    append(", agentOptionId=").append(parameters.agentOptionId ?: "none")
  }

  /**
   * A null pick prints as "none", and otherwise the AgentId's value string is shown.
   */
  private fun renderPick(pick: AgentId?): String = pick?.value ?: "none"
}
