/*
 * Fetches the project's prompt context resolver service through serviceAsync, which suspends
 * rather than blocks, so coroutine callers can use it.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.api.AgentPromptContextResolverService
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project

internal suspend fun getContextResolverService(project: Project): AgentPromptContextResolverService {
  return project.serviceAsync<AgentPromptContextResolverService>()
}
