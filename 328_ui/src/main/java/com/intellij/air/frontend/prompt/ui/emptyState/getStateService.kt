/*
 * Fetches the project's prompt state service through serviceAsync, which suspends the caller
 * instead of blocking its thread.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.ui.AgentPromptStateService
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project

internal suspend fun getStateService(project: Project): AgentPromptStateService {
  return project.serviceAsync<AgentPromptStateService>()
}
