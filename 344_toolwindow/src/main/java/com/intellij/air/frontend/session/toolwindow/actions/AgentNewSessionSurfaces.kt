/*
 * Builds three new-session surfaces, for the tool window title, a tree row and the tree popup, and
 * resolves the workspace or session folder in which a new session should start. Each surface holds
 * a resolveContext callback that turns the current state into an AgentNewSessionTarget, or into
 * null when nothing fits. The title surface and the empty-area path defer to the selected Session
 * View and fall back to the frame's workspace. The popup prefers an invoked session folder over
 * the row's workspace.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.toolwindow.service.AgentSessionTreeWorkspaceProjectionState
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.service.frameSessionWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.service.isOwnNewSessionTarget
import com.intellij.air.frontend.session.toolwindow.service.newSessionTarget
import com.intellij.air.frontend.session.toolwindow.service.selectedThreadViewSourceWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.service.sessionLaunchWorkspaceContext
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.ui.AgentNewSessionContext
import com.intellij.air.ui.AgentNewSessionSurface
import com.intellij.air.ui.AgentNewSessionTarget
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import java.awt.Dimension

/**
 * Written to only when a selected Session View yields no usable source workspace and the frame is
 * used instead.
 */
private val NEW_SESSION_SURFACES_LOG = fileLogger()

/**
 * The default resolver gives null when the event has no project, and passes currentProjectScope =
 * false so the selected Session View picks the workspace. Only this surface sets
 * reservePendingLaunchOnLaunch.
 */
internal fun toolWindowHeaderNewSessionSurface(
  resolveContext: (AnActionEvent) -> AgentNewSessionTarget? = { event ->
    event.project?.let { project ->
      newSessionContextForWorkspace(project, resolveEmptyAreaNewSessionWorkspaceContext(project, currentProjectScope = false))
    }
  }
): AgentNewSessionSurface =
  AgentNewSessionSurface(id = "tool-window-title",
                         buttonEntryPoint = AgentEntryPoint.TOOL_WINDOW_TOOLBAR,
                         actionEntryPoint = AgentEntryPoint.TOOL_WINDOW_TOOLBAR,
                         resolveContext = resolveContext,
                         reservePendingLaunchOnLaunch = true,
                         actionIds = listOf("AgentThreads.Automations.Add"))

/**
 * The resolver ignores the event and calls targetWorkspaceContext afresh on each resolve, so it
 * picks up the row's current workspace. selectRow runs before the surface is shown.
 */
internal fun treeRowNewSessionSurface(project: Project,
                                      targetWorkspaceContext: () -> AgentThreadsSourceWorkspaceContext?,
                                      minimumButtonSize: () -> Dimension,
                                      selectRow: () -> Unit): AgentNewSessionSurface =
  AgentNewSessionSurface(id = "tree-row",
                         buttonEntryPoint = AgentEntryPoint.TREE_ROW_OVERLAY,
                         actionEntryPoint = AgentEntryPoint.TREE_POPUP,
                         resolveContext = {
                           newSessionContextForWorkspace(project, targetWorkspaceContext())
                         },
                         actionIds = listOf("AgentThreads.Automations.Add"),
                         selectBeforeShow = selectRow,
                         minimumButtonSize = minimumButtonSize)

/**
 * The resolver can be injected; by default it reads the tree popup's action context.
 */
internal fun treePopupNewSessionSurface(
  resolveContext: (AnActionEvent) -> AgentNewSessionTarget? = ::resolveTreePopupNewSessionContext
): AgentNewSessionSurface =
  AgentNewSessionSurface(id = "tree-popup",
                         buttonEntryPoint = AgentEntryPoint.TREE_POPUP,
                         actionEntryPoint = AgentEntryPoint.TREE_POPUP,
                         resolveContext = resolveContext,
                         actionIds = listOf("AgentThreads.Automations.Add"))

/**
 * Returns null when the event carries no popup context. When the popup was invoked on a session
 * folder, the folder path decides and the workspace path is skipped.
 */
private fun resolveTreePopupNewSessionContext(event: AnActionEvent): AgentNewSessionTarget? {
  val context = resolveAgentThreadsTreePopupActionContext(event) ?: return null
  context.sessionFolderTarget?.let { invoked ->
    return newSessionTargetForSessionFolders(context.project, invoked, context.sessionFolderTargets)
  }
  return newSessionContextForWorkspace(context.project, newSessionWorkspaceContextFromPopupContext(context))
}

private fun newSessionTargetForSessionFolders(project: Project,
                                              invoked: SessionFolderActionTarget,
                                              selected: List<SessionFolderActionTarget>): AgentNewSessionTarget? {
  // If the invoked folder gives no context, the result is null whatever else is selected.
  val target = newSessionContextForSessionFolder(project, invoked) ?: return null
  // A valid invoked folder with more than one folder selected gives Ambiguous. For example, 3
  // selected gives Ambiguous, while 1 selected gives the folder's own context.
  return if (selected.size > 1) AgentNewSessionTarget.Ambiguous(project) else target
}

private fun newSessionContextForSessionFolder(project: Project, folder: SessionFolderActionTarget): AgentNewSessionContext? {
  // Done folders, and folders whose workspace is not an own new-session target, give no context.
  if (folder.isDone || !isOwnNewSessionTarget(folder.workspaceId)) return null
  // The workspace id and project directory come from the launch context for the folder's
  // workspace. Only targetFolderId comes from the folder itself.
  val workspace = sessionLaunchWorkspaceContext(folder.workspaceId) ?: return null
  return AgentNewSessionContext(project = project,
                                workspaceId = workspace.workspaceId,
                                projectDir = workspace.projectDirectory,
                                targetFolderId = folder.folderId)
}

/**
 * A null workspace context yields null, which means no target.
 */
private fun newSessionContextForWorkspace(project: Project,
                                          context: AgentThreadsSourceWorkspaceContext?) =
  context?.let { AgentNewSessionContext(project = project, workspaceId = it.workspaceId, projectDir = it.projectDirectory) }

/** Outside the current project scope, the selected session view picks the workspace; otherwise the frame does. */
internal fun resolveEmptyAreaNewSessionWorkspaceContext(project: Project,
                                                        currentProjectScope: Boolean,
                                                        projection: AgentSessionTreeWorkspaceProjection =
                                                          AgentSessionTreeWorkspaceProjectionState.getInstance().projection.value)
: AgentThreadsSourceWorkspaceContext? =
  if (currentProjectScope) {
    // In current-project scope the frame's workspace is used directly, and the selected view is
    // not consulted.
    frameSessionWorkspaceContext(project, projection)
  } else {
    // "New Session" serves only as the action name in the fallback log message.
    selectedSessionViewSourceWorkspaceContext(project,
                                              projection,
                                              "New Session",
                                              ::sessionLaunchWorkspaceContext)
  }

internal fun selectedSessionViewSourceWorkspaceContext(
  project: Project,
  projection: AgentSessionTreeWorkspaceProjection,
  action: String,
  sourceWorkspaceContext: (SessionWorkspaceId) -> AgentThreadsSourceWorkspaceContext?
): AgentThreadsSourceWorkspaceContext? {
  // With no selected thread view, the frame's workspace is returned at once.
  val selectedView = selectedThreadViewSourceWorkspaceContext(project) ?: return frameSessionWorkspaceContext(project, projection)
  // newSessionTarget maps the selected view's workspace through sourceWorkspaceContext. A null
  // result is logged, and the frame's workspace is used instead.
  return newSessionTarget(selectedView.workspaceId, projection, sourceWorkspaceContext) ?: run {
    NEW_SESSION_SURFACES_LOG.info("The Session View of ${selectedView.workspaceId.value} gives no available source workspace, " +
                                  "so $action of the empty area uses the frame")
    frameSessionWorkspaceContext(project, projection)
  }
}
