/*
 * Chooses the context that archive actions run with. An existing popup context takes priority.
 * Otherwise a context is built from the current tree selection, or the result is null when no tree
 * item is selected.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.actions.AgentThreadsTreePopupActionContext
import com.intellij.air.frontend.session.toolwindow.actions.SessionFolderActionTarget
import com.intellij.air.frontend.session.toolwindow.actions.createAgentThreadsTreePopupActionContext
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.project.Project

/**
 * The optional selection lists default to empty, and the folder lookup defaults to returning no
 * sessions. Callers therefore pass only the kinds of selection they actually have.
 */
internal fun resolveArchiveActionContext(
  popupActionContext: AgentThreadsTreePopupActionContext?,
  project: Project,
  selectedTreeId: SessionTreeId?,
  selectedTreeNode: SessionTreeNode?,
  selectedArchiveSessionIds: List<SessionId> = emptyList(),
  selectedUnarchiveSessionTargets: List<Pair<SessionId, LocalSessionIdentity>> = emptyList(),
  selectedActiveSessionIds: List<SessionId> = emptyList(),
  selectedSessionFolderTargets: List<SessionFolderActionTarget> = emptyList(),
  sessionFolderAssignedSessionIds: (SessionFolderId) -> List<SessionId> = { emptyList() },
): AgentThreadsTreePopupActionContext? = when {
  // When a popup context exists it is returned unchanged and every selection argument is ignored.
  popupActionContext != null -> popupActionContext
  // Both the tree id and the node are required to build a context; if either is missing, the
  // result is null.
  selectedTreeId == null || selectedTreeNode == null -> null
  else -> createAgentThreadsTreePopupActionContext(
    project = project,
    selectedTreeId = selectedTreeId,
    selectedTreeNode = selectedTreeNode,
    selectedArchiveSessionIds = selectedArchiveSessionIds,
    selectedUnarchiveSessionTargets = selectedUnarchiveSessionTargets,
    selectedActiveSessionIds = selectedActiveSessionIds,
    selectedSessionFolderTargets = selectedSessionFolderTargets,
    sessionFolderAssignedSessionIds = sessionFolderAssignedSessionIds,
  )
}
