/*
 * On each version emission, refreshes the controller's presentation and then notifies it of a user
 * change; the value is ignored.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.FlowCollector

internal class PreferencesChangeCollector(
  private val controller: AgentPromptLaunchSettingsController,
) : FlowCollector<Long> {
  override suspend fun emit(value: Long) {
    controller.refreshPresentation()
    controller.notifyLaunchSettingsUserChanged()
  }
}
