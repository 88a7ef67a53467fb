/*
 * Suspends while collecting the settings-state flow; each emission refreshes this view's
 * visibility and notifies its options.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel

private suspend fun AirSessionPreferencesLaneView.collectSettingsState(
  viewModel: AirSessionPreferencesViewModel,
) {
  viewModel.settingsState.collect(SettingsStateCollector(this))
}
