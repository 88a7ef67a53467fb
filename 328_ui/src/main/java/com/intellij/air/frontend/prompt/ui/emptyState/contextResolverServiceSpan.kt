/*
 * Looks up the project's prompt context resolver service inside a startup span named after the
 * given prologue step, so each lookup is traced under that step.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.api.AgentPromptContextResolverService
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.openapi.project.Project

internal suspend fun contextResolverServiceSpan(step: String, project: Project): AgentPromptContextResolverService =
  airStartupSpanSuspend("air.emptyState.prologue.$step") { getContextResolverService(project) }
