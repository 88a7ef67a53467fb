/*
 * Derives the thread GUI's thought text mode from the show-agent-thinking setting as a flow, and
 * resets the shared settings instance by loading a freshly constructed default state into it.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

import com.intellij.air.shared.session.view.gui.ThreadGuiThoughtTextMode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import org.jetbrains.annotations.ApiStatus

internal val AirThreadGuiSettings.thoughtTextModeUpdates: Flow<ThreadGuiThoughtTextMode>
  get() = showAgentThinkingUpdates.map { enabled ->
    if (enabled) ThreadGuiThoughtTextMode.Whole else ThreadGuiThoughtTextMode.Preview
  }

@ApiStatus.Internal
fun clearAirThreadGuiSettings() {
  AirThreadGuiSettings.getInstance().loadState(AirThreadGuiSettings())
}
