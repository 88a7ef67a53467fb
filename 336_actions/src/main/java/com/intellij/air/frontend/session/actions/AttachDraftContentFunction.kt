/*
 * Wraps attachAgentNewSessionDraftContent in a suspend function object, so the attach step can be
 * passed anywhere a suspend (Project, surface key, deferred content) -> Boolean callback is
 * expected.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.air.thread.view.attachAgentNewSessionDraftContent
import com.intellij.openapi.project.Project

private object AttachDraftContentFunction : suspend (Project, AgentThreadViewSurfaceKey, AgentThreadViewDeferredStartContent) -> Boolean {
  override suspend fun invoke(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    content: AgentThreadViewDeferredStartContent,
  ): Boolean {
    // The Boolean from the attach call is returned as is.
    return attachAgentNewSessionDraftContent(
      project = project,
      surfaceKey = surfaceKey,
      content = content,
    )
  }
}
