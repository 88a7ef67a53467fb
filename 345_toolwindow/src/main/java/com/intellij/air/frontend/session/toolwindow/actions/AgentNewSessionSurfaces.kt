/*
 * Builds the new-session surface descriptors for three places: the tool window header, a tree row
 * overlay and the tree popup. Each factory fills an AgentNewSessionSurface with a name prefix, a
 * prompt area, a source entry point, a context resolver and the same automations action-place
 * suffix. The tree row and tree popup resolvers turn a workspace context into an
 * AgentNewSessionContext through one private extension, so a missing workspace context yields no
 * session context.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.ui.AgentNewSessionContext
import com.intellij.air.ui.AgentNewSessionSurface
import com.intellij.air.ui.AgentNewSessionTarget
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import java.awt.Dimension

/**
 * The resolver defaults to resolveToolWindowHeaderContext but can be replaced by the caller;
 * prompt area and source are both the toolbar entry point.
 */
fun toolWindowHeaderNewSessionSurface(
  resolveContext: (AnActionEvent) -> AgentNewSessionTarget? = ::resolveToolWindowHeaderContext,
): AgentNewSessionSurface {
  return AgentNewSessionSurface(
    namePrefix = "tool-window-title",
    promptArea = AgentEntryPoint.TOOL_WINDOW_TOOLBAR,
    source = AgentEntryPoint.TOOL_WINDOW_TOOLBAR,
    resolveContext = resolveContext,
    actionPlaceSuffixes = listOf("AgentThreads.Automations.Add"),
  )
}

/**
 * The prompt area is TREE_ROW_OVERLAY while the source is TREE_POPUP, and the resolver ignores the
 * event, reading targetWorkspaceContext afresh on each call.
 */
fun treeRowNewSessionSurface(
  project: Project,
  targetWorkspaceContext: () -> AgentThreadsSourceWorkspaceContext?,
  minimumButtonSize: () -> Dimension?,
  selectRow: () -> Unit,
): AgentNewSessionSurface {
  return AgentNewSessionSurface(
    namePrefix = "tree-row",
    promptArea = AgentEntryPoint.TREE_ROW_OVERLAY,
    source = AgentEntryPoint.TREE_POPUP,
    resolveContext = { project.newSessionContextForWorkspace(targetWorkspaceContext()) },
    actionPlaceSuffixes = listOf("AgentThreads.Automations.Add"),
    selectRow = selectRow,
    minimumButtonSize = minimumButtonSize,
  )
}

fun treePopupNewSessionSurface(
  resolveContext: (AnActionEvent) -> AgentNewSessionContext? = ::resolveTreePopupNewSessionContext,
): AgentNewSessionSurface {
  return AgentNewSessionSurface(
    namePrefix = "tree-popup",
    promptArea = AgentEntryPoint.TREE_POPUP,
    source = AgentEntryPoint.TREE_POPUP,
    resolveContext = resolveContext,
    actionPlaceSuffixes = listOf("AgentThreads.Automations.Add"),
  )
}

/**
 * Yields null when no popup context resolves or the popup reports the new-thread action as
 * unavailable.
 */
internal fun resolveTreePopupNewSessionContext(event: AnActionEvent): AgentNewSessionContext? {
  val popupContext = resolveAgentThreadsTreePopupActionContext(event) ?: return null
  if (!popupContext.newThreadActionAvailable) {
    return null
  }
  return popupContext.project.newSessionContextForWorkspace(popupContext.launchWorkspaceContextFromPopupContext())
}

/**
 * A null context gives null; otherwise the receiver project is paired with the context's
 * workspaceId and projectDirectory.
 */
private fun Project.newSessionContextForWorkspace(context: AgentThreadsSourceWorkspaceContext?): AgentNewSessionContext? {
  return context?.let { AgentNewSessionContext(project = this, workspaceId = it.workspaceId, directory = it.projectDirectory) }
}
