/*
 * Forwards deferred start content for a draft surface to the application-level draft service. The
 * service is fetched asynchronously, so the caller suspends instead of blocking while it loads.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.AgentNewSessionDraftService
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project

/**
 * The Boolean comes straight from attachContent, unchanged.
 */
internal suspend fun attachDraftContent(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  content: AgentThreadViewDeferredStartContent,
): Boolean =
  (ApplicationManager.getApplication() as ComponentManagerEx)
    .getServiceAsync(AgentNewSessionDraftService::class.java)
    .attachContent(project, surfaceKey, content)
