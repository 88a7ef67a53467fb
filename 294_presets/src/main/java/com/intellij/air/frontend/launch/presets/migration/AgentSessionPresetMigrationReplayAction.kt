/*
 * The user picks a directory and the action reads the legacy launch state found there. It then
 * runs the migration, drops presets that already exist, and shows a report. Nothing is written
 * unless the user confirms. The action starts on the UI thread, moves all reading, migrating and
 * writing onto the IO dispatcher, and switches to the EDT only for dialogs.
 */
package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.frontend.launch.AgentSessionLastUsedStateService
import com.intellij.air.frontend.launch.preset.AgentSessionPickStateService
import com.intellij.air.frontend.launch.presets.AgentSessionPresetBundle
import com.intellij.air.frontend.launch.presets.AgentSessionPresetStateService
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.settings.AgentSettings
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.DumbAwareAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Replays the legacy Air data from a chosen config dir through the V1 -> V2 migration, previews the outcome in
 * [AgentSessionPresetMigrationReplayDialog] and, after confirmation, writes the V2 model through
 * [writeMigratedLegacyLaunchProfiles].
 */
internal class AgentSessionPresetMigrationReplayAction : DumbAwareAction() {
  /**
   * With BGT, the platform runs this action's update checks on a background thread rather than the
   * UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project
    val chooserDescriptor = FileChooserDescriptorFactory.singleDir()
      .withTitle(AgentSessionPresetBundle.message("preset.migration.replay.chooser.title"))
    // Cancelling the chooser gives null, so the action ends before any coroutine starts.
    val optionsDir = FileChooser.chooseFile(chooserDescriptor, project, null)?.toNioPath() ?: return
    // Work runs in the action event's coroutine scope, off the UI thread. Each dialog below is
    // wrapped in withContext(EDT) because Swing UI must be shown on that thread.
    e.coroutineScope.launch(Dispatchers.IO) {
      // No legacy launch states in the chosen directory: report it and stop.
      val sources = readLegacyLaunchStates(optionsDir) ?: run {
        withContext(Dispatchers.EDT) { showNoConfigDirError(project, optionsDir) }
        return@launch
      }
      // Presets that already exist are dropped from the migration result.
      val presetState = service<AgentSessionPresetStateService>()
      // The existing presets are read once, before the dialog opens. Presets added while the
      // dialog is open are not filtered out.
      val result = migrateLegacyLaunchProfiles(
        sources.launchProfileState,
        sources.uiPreferencesState,
        sources.preferTerminalSurface,
        sources.useLastUsedForNewSessions,
      ).withoutExistingPresets(presetState.presets())
      val report = AgentSessionPresetMigrationReport.render(result, sources.markers)
      // The coroutine suspends until the dialog closes, and the returned Boolean decides whether
      // anything gets written.
      val confirmed = withContext(Dispatchers.EDT) {
        AgentSessionPresetMigrationReplayDialog(project, report).showAndConfirm()
      }
      // If the user declines, the coroutine returns here and no service is touched.
      if (!confirmed) return@launch

      // This runs back on the IO dispatcher once withContext returns. Each state service is passed
      // in explicitly rather than looked up inside the writer.
      writeMigratedLegacyLaunchProfiles(
        migrationResult = result,
        presetStateService = presetState,
        pickStateService = service<AgentSessionPickStateService>(),
        agentSessionLastUsedStateService = service<AgentSessionLastUsedStateService>(),
        agentIdSettingsService = service<AgentIdSettingsService>(),
        agentSettings = service<AgentSettings>(),
      )
    }
  }
}
