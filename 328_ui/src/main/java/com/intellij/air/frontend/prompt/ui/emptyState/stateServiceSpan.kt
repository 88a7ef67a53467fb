/*
 * Looks up the project's prompt state service inside a startup span named
 * "air.emptyState.prologue." plus the given step, the same way as contextResolverServiceSpan.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.ui.AgentPromptStateService
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.openapi.project.Project

internal suspend fun stateServiceSpan(step: String, project: Project): AgentPromptStateService =
  airStartupSpanSuspend("air.emptyState.prologue.$step") { getStateService(project) }
