/*
 * Turns a preferences state into a stream of preset editor catalogs. When the dialog yields a
 * child view model, a fresh catalog is rebuilt from that model whenever any of its five observed
 * states changes. When it yields none, a single EMPTY catalog is emitted.
 */
package com.intellij.air.frontend.launch.presets.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class PresetEditorCatalogFlow(private val dialog: AgentSessionPresetEditorDialog) {

  suspend operator fun invoke(
    collector: FlowCollector<PresetEditorCatalog>,
    state: AirSessionPreferencesState,
  ) {
    collector.emitAll(
      dialog.childViewModel(state)?.let { childViewModel ->
        combine(
          childViewModel.modelState,
          childViewModel.reasoningState,
          childViewModel.accessModeState,
          childViewModel.permissionModeState,
          childViewModel.launchScopeState,
        ) { _, _, _, _, _ ->
          presetEditorCatalog(childViewModel)
        }
      } ?: flowOf(PresetEditorCatalog.EMPTY),
    )
  }
}
