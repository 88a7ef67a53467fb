/*
 * Returns the workspace id of the selected thread view's source workspace in a frame, but only
 * when the source-project service knows a project name for it.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.toolwindow.service.selectedThreadViewSourceWorkspaceContext
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.thread.view.AgentSessionSourceProjectService
import com.intellij.openapi.project.Project

internal fun selectedSourceProjectWorkspaceId(
  frame: Project,
  sourceProjects: AgentSessionSourceProjectService = AgentSessionSourceProjectService.getInstance(),
): SessionWorkspaceId? {
  val workspaceId = selectedThreadViewSourceWorkspaceContext(frame)?.workspaceId ?: return null
  // A workspace with no source project name yields null, the same as having no selected thread
  // view context.
  return workspaceId.takeIf { sourceProjects.sourceProjectName(frame, it) != null }
}
