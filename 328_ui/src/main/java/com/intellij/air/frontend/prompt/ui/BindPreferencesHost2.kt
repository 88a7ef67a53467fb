/*
 * Refreshes the controller's presentation once for each positive prompt mutation version that is
 * seen while mutations are idle.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull

/**
 * Version 3 arriving while busy maps to null and is dropped. When idle turns true, 3 triggers one
 * refresh, and a repeated 3 is then suppressed. Version 0 never triggers a refresh.
 */
internal suspend fun AirSessionPreferencesViewModel.bindPreferencesHost2(controller: AgentPromptLaunchSettingsController) {
  // Only mutation versions reached while mutations are idle trigger a refresh
  combine(promptMutationVersionState, promptMutationsIdleState) { version, idle ->
    version.takeIf { idle }
  }
    .filterNotNull()
    .filter { version -> version > 0 }
    .distinctUntilChanged()
    .collect { controller.refreshPresentation() }
}
