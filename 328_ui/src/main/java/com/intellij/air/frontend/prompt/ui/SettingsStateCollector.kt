/*
 * Refreshes the controller's presentation whenever an agent settings state is emitted; the state
 * value itself is not read here.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.settings.AgentIdSettingsService
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsStateCollector(
  private val controller: AgentPromptLaunchSettingsController,
) : FlowCollector<AgentIdSettingsService.AgentSettingsState> {
  override suspend fun emit(value: AgentIdSettingsService.AgentSettingsState) {
    controller.refreshPresentation()
  }
}
