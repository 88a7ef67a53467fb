package com.intellij.air.frontend.launch.presets.ui

import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.settings.AgentIdSettingsService

/**
 * No argument is read, so the arguments decide only when a call happens.
 */
internal class PresetEditorRefreshObserver {

  // Reduces any of the observed updates to a plain change signal.
  @Suppress("UNUSED_PARAMETER")
  suspend operator fun invoke(
    selectionChange: Unit,
    text: String,
    catalog: PresetEditorCatalog,
    agentSettings: AgentIdSettingsService.AgentSettingsState,
    routeItems: List<AgentSessionRouteItem>,
  ) {
  }
}
