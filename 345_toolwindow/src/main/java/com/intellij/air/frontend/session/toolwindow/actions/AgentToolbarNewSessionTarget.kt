/*
 * Picks where a new agent session started from a toolbar should go, checking sources in a fixed
 * order. An explicit context in the event's data comes first, then the workspace context of the
 * project's frame, and otherwise the target asks the user to choose a project. Without a project
 * on the event, the result is null.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.service.projectFrameWorkspaceContext
import com.intellij.air.ui.AGENT_NEW_SESSION_EXPLICIT_CONTEXT
import com.intellij.air.ui.AgentNewSessionContext
import com.intellij.air.ui.AgentNewSessionTarget
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun resolveToolbarNewSessionTarget(
  event: AnActionEvent,
  frameWorkspaceContext: (Project) -> AgentThreadsSourceWorkspaceContext? = ::projectFrameWorkspaceContext,
): AgentNewSessionTarget? {
  val project = event.project ?: return null
  val explicitContext = event.getData(AGENT_NEW_SESSION_EXPLICIT_CONTEXT)
  // An explicit context wins even when the frame also has a workspace context.
  if (explicitContext != null) {
    return AgentNewSessionContext(
      project,
      explicitContext.sessionWorkspaceId,
      explicitContext.projectDirectory,
    )
  }

  val frameContext = frameWorkspaceContext(project)
  if (frameContext != null) {
    return AgentNewSessionContext(
      project,
      frameContext.workspaceId,
      frameContext.projectDirectory,
    )
  }

  return AgentNewSessionTarget.ProjectChoiceRequired(project)
}
