/*
 * Declares how an inline placeholder for a thread that has not started yet is opened on a view
 * surface, from the workspace, project directory, launch profile, waiting title and placeholder
 * identity.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.AgentThreadViewDeferredNewThreadPlaceholder
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.openapi.project.Project

internal interface AgentInlineNewThreadPlaceholderOpener {
  /**
   * Start content is passed as a function, not a value, and the result is nullable, so callers
   * must handle getting no placeholder back.
   */
  suspend fun open(
    project: Project,
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    waitingTitle: String,
    placeholderThreadIdentity: String,
    surfaceKey: AgentThreadViewSurfaceKey,
    deferredStartContent: () -> AgentThreadViewDeferredStartContent,
  ): AgentThreadViewDeferredNewThreadPlaceholder?
}
