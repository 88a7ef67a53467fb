/*
 * Changes the tab title shown for a draft surface by delegating to the application-level draft
 * service, which is looked up with a suspending call.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.AgentNewSessionDraftService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project

/**
 * The title string is forwarded without any checks.
 */
internal suspend fun updateDraftTabTitle(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  title: String,
): Boolean =
  (ApplicationManager.getApplication() as ComponentManagerEx)
    .getServiceAsync(AgentNewSessionDraftService::class.java)
    .updateTabTitle(project, surfaceKey, title)
