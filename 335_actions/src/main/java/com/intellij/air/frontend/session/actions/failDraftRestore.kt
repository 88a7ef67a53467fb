/*
 * Reports a failed draft restore for one surface by suspending to obtain the application-wide
 * draft service and delegating to its failRestore.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.AgentNewSessionDraftService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project

/**
 * The project is passed in explicitly because the service is application-scoped.
 */
internal suspend fun failDraftRestore(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): Boolean =
  (ApplicationManager.getApplication() as ComponentManagerEx)
    .getServiceAsync(AgentNewSessionDraftService::class.java)
    .failRestore(project, surfaceKey)
