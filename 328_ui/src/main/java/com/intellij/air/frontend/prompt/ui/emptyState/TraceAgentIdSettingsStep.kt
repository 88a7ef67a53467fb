/*
 * Loads the agent ID settings service inside a startup span named after the given prologue step,
 * so the cost of reaching it is measured.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

private suspend fun traceAgentIdSettingsStep(step: String) {
  airStartupSpanSuspend("air.emptyState.prologue.$step") {
    ApplicationManager.getApplication().serviceAsync<AgentIdSettingsService>()
  }
}
