/*
 * Opens the modal preset editor for the current project and saves its results only when the user
 * confirms. Presets, settings and the catalog snapshot are read once, before the dialog opens. The
 * dialog gets two agent lists: catalog agents plus placeholders for existing presets, and the
 * narrower set it offers for adding.
 */
package com.intellij.air.frontend.launch.presets.ui

import com.intellij.air.frontend.core.agentCatalogSnapshot
import com.intellij.air.frontend.core.settings.AirComposerSettings
import com.intellij.air.frontend.launch.presets.AgentSessionPresetStateService
import com.intellij.air.frontend.launch.presets.defaultNewSessionPick
import com.intellij.air.frontend.launch.presets.setDefaultNewSessionPick
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction

internal class AgentSessionPresetManageAction : DumbAwareAction() {
  /**
   * update only reads e.project, so it can run on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // This mirrors the early return in actionPerformed, which does nothing when no project is
    // open.
    e.presentation.isEnabled = e.project != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val presetService = service<AgentSessionPresetStateService>()
    val settings = service<AirComposerSettings>()
    val presets = presetService.presets()
    val catalog = agentCatalogSnapshot()
    // The event's coroutine scope becomes the dialog's modelProviderScope.
    val scope = e.coroutineScope
    // Placeholders ensure that a preset whose agent is no longer offered still has an entry in the
    // editor.
    val allEditorAgents = editorAgentItems(
      agents = presetEditorCatalogAgents(catalog),
      presets = presets,
    )
    val dialog = AgentSessionPresetEditorDialog(
      project = project,
      modelProviderScope = scope,
      allAgents = allEditorAgents,
      initialPresets = presets,
      initialDefaultPick = defaultNewSessionPick(settings),
      useLastUsedLaunchProfileForNewSessions = settings.useLastUsedLaunchProfileForNewSessions,
      addAgents = presetEditorAddAgents(catalog, service<AgentIdSettingsService>()),
    )
    // showAndGet returns true only on OK, so cancelling leaves the stored presets and the default
    // pick unchanged.
    if (dialog.showAndGet()) {
      presetService.setPresets(dialog.result())
      setDefaultNewSessionPick(settings, dialog.resultDefaultPick())
    }
  }
}
