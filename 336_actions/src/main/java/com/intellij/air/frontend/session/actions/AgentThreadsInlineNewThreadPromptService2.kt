/*
 * A singleton implementation of AgentInlineNewThreadPlaceholderOpener whose open call forwards
 * every argument by name to openInlineNewThreadViewPlaceholder and returns its nullable
 * placeholder unchanged.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.AgentThreadViewDeferredNewThreadPlaceholder
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.openapi.project.Project

internal object AgentThreadsInlineNewThreadPromptService2 : AgentInlineNewThreadPlaceholderOpener {
  override suspend fun open(
    project: Project,
    workspaceId: SessionWorkspaceId,
    tabTitle: String,
    launchProfile: AgentPromptLaunchProfile,
    path: String,
    identity: String,
    surfaceKey: AgentThreadViewSurfaceKey,
    contentProvider: () -> AgentThreadViewDeferredStartContent,
  ): AgentThreadViewDeferredNewThreadPlaceholder? {
    // contentProvider is passed on as a function and not called here, so any deferred start
    // content is built only if the callee invokes it; a null placeholder from the callee reaches
    // the caller as null.
    return openInlineNewThreadViewPlaceholder(
      project = project,
      workspaceId = workspaceId,
      tabTitle = tabTitle,
      launchProfile = launchProfile,
      path = path,
      identity = identity,
      surfaceKey = surfaceKey,
      contentProvider = contentProvider,
    )
  }
}
