package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.ui.AgentPromptAuthenticationService
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project

/**
 * Suspends until the service exists; throws ClassCastException unless the project implements
 * ComponentManagerEx.
 */
internal suspend fun loadAuthenticationService(project: Project) {
  // Only preloads the service; the instance itself is not used here.
  (project as ComponentManagerEx).getServiceAsync(AgentPromptAuthenticationService::class.java)
}
