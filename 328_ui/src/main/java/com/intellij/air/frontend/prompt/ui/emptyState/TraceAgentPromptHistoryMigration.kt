/*
 * Runs the prompt history migration inside a startup span named after the prologue step, using the
 * deferred UI state service as its input.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.ui.AgentPromptHistoryService
import com.intellij.air.frontend.prompt.ui.AgentPromptStateService
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.Deferred

private suspend fun traceAgentPromptHistoryMigration(step: String, uiStateService: Deferred<AgentPromptStateService>) {
  airStartupSpanSuspend("air.emptyState.prologue.$step") {
    // The history service is fetched first, then the deferred state service is awaited, so the
    // migration cannot start until both are available.
    ApplicationManager.getApplication().serviceAsync<AgentPromptHistoryService>().migrateProjectHistory(uiStateService.await())
  }
}
