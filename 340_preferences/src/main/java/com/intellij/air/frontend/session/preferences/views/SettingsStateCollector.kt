/*
 * Treats each settings-state emission as a change signal: the state value itself is unused, and
 * the view refreshes visibility before notifying its options.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState

import kotlinx.coroutines.flow.FlowCollector

private class SettingsStateCollector(
  private val view: AirSessionPreferencesLaneView,
) : FlowCollector<ThreadGuiSessionSettingsState> {
  override suspend fun emit(value: ThreadGuiSessionSettingsState) {
    view.refreshVisibility()
    view.options.onContentChanged()
  }
}
