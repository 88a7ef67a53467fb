/*
 * Flow collector that ignores the emitted preferences map and only asks the controller to reapply
 * launch preferences.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.FlowCollector

internal class LaunchPreferencesCollector(
  private val controller: AgentPromptLaunchSettingsController,
) : FlowCollector<Map<String, Set<String>>> {
  override suspend fun emit(value: Map<String, Set<String>>) {
    controller.applyLaunchPreferencesChange()
  }
}
