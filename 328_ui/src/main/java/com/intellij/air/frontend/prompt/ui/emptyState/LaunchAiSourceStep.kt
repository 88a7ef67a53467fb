/*
 * Times the application-level lookup of the AI source service as one empty-state prologue step.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.openapi.application.ApplicationManager

internal suspend fun launchAiSourceStep(step: String) {
  airStartupSpanSuspend(spanName = "air.emptyState.prologue.$step") {
    // The returned service is not kept; the block exists only for this lookup.
    ApplicationManager.getApplication().getService(AirAiSourceService::class.java)
  }
}
