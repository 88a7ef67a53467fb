/*
 * Turns each preferences state emission into a presentation refresh on the controller. The state's
 * contents are ignored, so every emission causes exactly one refresh.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesState
import kotlinx.coroutines.flow.FlowCollector

internal class BindPreferencesHost4Collector(private val controller: AgentPromptLaunchSettingsController) : FlowCollector<AirSessionPreferencesState>
{
  override suspend fun emit(value: AirSessionPreferencesState)
  {
    controller.refreshPresentation()
  }
}
