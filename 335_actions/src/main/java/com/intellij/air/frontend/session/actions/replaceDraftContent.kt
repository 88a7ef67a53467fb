/*
 * Replaces the content of an existing draft surface. It suspends to get the application-wide draft
 * service and passes every argument through to replaceContent.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.AgentNewSessionDraftService
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project

/**
 * requestFocus is not interpreted here; it and the Boolean result pass through unchanged.
 */
internal suspend fun replaceDraftContent(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  content: AgentThreadViewDeferredStartContent,
  requestFocus: Boolean,
): Boolean =
  (ApplicationManager.getApplication() as ComponentManagerEx)
    .getServiceAsync(AgentNewSessionDraftService::class.java)
    .replaceContent(project, surfaceKey, content, requestFocus)
