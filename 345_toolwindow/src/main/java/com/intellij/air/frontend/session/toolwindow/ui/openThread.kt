/*
 * Opens one agent thread, named by a fork reference, through the tool window model API, always as
 * a tree-row entry that opens and focuses the native view.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.air.thread.view.AgentSessionForkRef
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull

internal suspend fun AgentThreadsToolWindowModelApi.openThread(ref: AgentSessionForkRef, project: Project?) {
  // Workspace, project directory and thread id come straight from the reference; the project id is
  // null when no project is given or it has none.
  openThreadById(
    workspaceId = ref.workspaceId,
    projectDirectory = ref.projectDirectory,
    threadId = ref.threadId,
    projectId = project?.projectIdOrNull(),
    entryPoint = AgentEntryPoint.TREE_ROW,
    openMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
    interactionSurface = AgentThreadInteractionSurfaces.NATIVE,
  )
}
