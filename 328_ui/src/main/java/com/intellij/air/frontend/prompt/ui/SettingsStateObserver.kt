/*
 * Refreshes the controller's presentation on agent settings changes, fetching the settings service
 * asynchronously first.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.flow.drop

internal suspend fun AgentPromptLaunchSettingsController.observeSettingsState() {
  // The first emitted state is skipped, so only later states trigger a refresh.
  serviceAsync<AgentIdSettingsService>().stateFlow.drop(1).collect(SettingsStateCollector(this))
}
