/*
 * Times, as one prologue step span, the async retrieval of two project services: the UI scope
 * service and the launch service implementation.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.ui.AgentPromptLaunchServiceImpl
import com.intellij.air.frontend.prompt.ui.AgentPromptUiScopeService
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project

internal suspend fun launchServicesStep(step: String, project: Project) {
  airStartupSpanSuspend(spanName = "air.emptyState.prologue.$step") {
    // Both results are discarded, and the calls run one after the other, so the span covers their
    // combined time.
    project.serviceAsync<AgentPromptUiScopeService>()
    project.serviceAsync<AgentPromptLaunchServiceImpl>()
  }
}
