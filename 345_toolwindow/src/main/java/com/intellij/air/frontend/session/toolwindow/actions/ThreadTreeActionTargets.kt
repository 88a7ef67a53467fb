/*
 * Builds the popup action contexts for the agent threads tree, for a single session row and for an
 * editor tab, by working out which kind of target a tree node stands for. The tree entry point
 * handles automation prompt nodes first. It then runs one resolver per node kind and changed-file
 * check, and returns null when none of them matches. The row and editor-tab entry points build a
 * tree id and node for the session and then go through the tree entry point. Selection helpers
 * skip new-thread placeholder sessions and accept only thread or worktree-thread ids, and the
 * extension functions re-check active sessions against the current discovery snapshot.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.EditorTabSessionTarget
import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSubAgentId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.state.resolveEditorTabSessionTarget
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.tree.AutomationTreeItem
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.util.isAgentThreadNewThreadId
import com.intellij.air.frontend.session.view.api.AgentSessionFeedbackTarget
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext
import com.intellij.openapi.project.Project

internal fun createAgentThreadsTreePopupActionContext(
  project: Project,
  nodeId: SessionTreeId,
  node: SessionTreeNode,
  archiveSessionIds: List<SessionId> = emptyList(),
  unarchiveSessionTargets: List<Pair<SessionId, LocalSessionIdentity>> = emptyList(),
  selectedActiveSessionIds: List<SessionId> = emptyList(),
  selectedSessionFolderTargets: List<SessionFolderActionTarget> = emptyList(),
  sessionFolderAssignedSessionIds: (SessionFolderId) -> List<SessionId> = { emptyList() },
  newThreadActionAvailable: Boolean = true,
): AgentThreadsTreePopupActionContext? {
  // Only prompt automation items get a context, and other automation items return null; folder
  // creation and the new-thread action are turned off here whatever the caller passed.
  if (node is SessionTreeNode.Automation) {
    val item = node.item as? AutomationTreeItem.Prompt ?: return null
    return AgentThreadsTreePopupActionContext(
      project = project,
      sessionFolderCreationAvailable = false,
      newThreadActionAvailable = false,
      automation = item.automation,
      automationAgentSession = item.agentSession,
    )
  }
  // Each resolver accepts only its own node kind and, except for the changed-file check, also
  // needs a matching id kind, so a node whose id kind does not match gets no target.
  val workspaceOrPaging = resolveWorkspaceOrPagingPopupTarget(nodeId = nodeId, node = node)
  val sessionAction = resolveSessionActionTarget(nodeId = nodeId, node = node)
  val subAgentAction = resolveSubAgentActionTarget(nodeId = nodeId, node = node)
  val sessionFolderAction = resolveSessionFolderActionTarget(nodeId = nodeId, node = node)
  val changedFilesAction = node is SessionTreeNode.ChangedFile ||
                           node is SessionTreeNode.ChangedFilesDirectory ||
                           node is SessionTreeNode.OtherChanges
  // Null is returned only when the node matched no resolver at all and is not a changed-files
  // node.
  if (workspaceOrPaging == null && sessionAction == null && subAgentAction == null && sessionFolderAction == null && !changedFilesAction) {
    return null
  }
  // The multi-selection counts only when the invoked node is itself a folder; a folder invoked
  // with nothing else selected yields a list holding just that folder.
  val selectedSessionFolderActions = resolveSessionFolderActionTargets(
    invokedTarget = sessionFolderAction,
    selectedTargets = selectedSessionFolderTargets,
  )
  // Folders marked done stay in the folder action list but give no sessions for assignment.
  val assignmentSessionFolderActions = selectedSessionFolderActions.filterNot { it.isDone }
  // If folders F1 and F2 both list session S, S appears once.
  val assignmentSessionIds = assignmentSessionFolderActions
    .flatMap { folder -> sessionFolderAssignedSessionIds(folder.folderId) }
    .distinct()
  return AgentThreadsTreePopupActionContext(
    project = project,
    workspaceOrPaging = workspaceOrPaging,
    sessionTarget = sessionAction,
    subAgentAction = subAgentAction,
    sessionFolderAction = sessionFolderAction,
    sessionFolderActions = selectedSessionFolderActions,
    sessionFolderAssignmentActions = assignmentSessionFolderActions,
    archiveSessionIds = archiveSessionIds,
    unarchiveSessionTargets = unarchiveSessionTargets,
    selectedActiveSessionIds = selectedActiveSessionIds,
    sessionFolderAssignmentSessionIds = assignmentSessionIds,
    newThreadActionAvailable = newThreadActionAvailable,
    hasChangedFilesContext = changedFilesAction,
  )
}

internal fun createAgentSessionRowPopupActionContext(
  project: Project,
  session: SessionSummary,
  subAgentId: SessionSubAgentId? = null,
  newThreadActionAvailable: Boolean = true,
): AgentThreadsTreePopupActionContext? {
  val nodeId: SessionTreeId
  val node: SessionTreeNode
  if (subAgentId != null) {
    // A sub-agent id that is not among the session's sub-agents yields no context.
    val subAgent = session.subAgents.firstOrNull { it.id == subAgentId } ?: return null
    nodeId = SessionTreeId.SubAgent(session.id, subAgentId)
    node = SessionTreeNode.SubAgent(session, subAgent)
  }
  else {
    nodeId = SessionTreeId.Thread(session.id)
    node = SessionTreeNode.Session(session)
  }
  // Archive candidates must be unarchived and unarchive candidates must be archived, so at most
  // one of those two lists is non-empty; for a sub-agent node all three lists are empty because
  // the node is not a Session.
  return createAgentThreadsTreePopupActionContext(
    project = project,
    nodeId = nodeId,
    node = node,
    archiveSessionIds = listOfNotNull(selectedArchiveSessionId(id = nodeId, node = node, archived = false)),
    unarchiveSessionTargets = listOfNotNull(selectedUnarchiveSessionTarget(id = nodeId, node = node)),
    selectedActiveSessionIds = listOfNotNull(selectedActiveSessionId(id = nodeId, node = node)),
    newThreadActionAvailable = newThreadActionAvailable,
  )
}

internal fun createAgentSessionViewPopupActionContext(
  context: AgentThreadViewEditorTabActionContext,
  sessions: SessionsSnapshot,
): AgentThreadsTreePopupActionContext? {
  // Returns null if the tab has no session target or the snapshot no longer holds that session; a
  // non-sub-agent target gives a null subAgentId and so a thread row.
  val target = resolveEditorTabSessionTarget(context) ?: return null
  val session = sessions.getSession(target.sessionId) ?: return null
  return createAgentSessionRowPopupActionContext(
    project = context.project,
    session = session,
    subAgentId = (target as? EditorTabSessionTarget.SubAgent)?.subAgentId,
  )
}

internal fun selectedActiveSessionId(id: SessionTreeId, node: SessionTreeNode?): SessionId? {
  val session = (node as? SessionTreeNode.Session)?.session ?: return null
  // Archived sessions and new-thread placeholder ids never count as active.
  if (session.archived || isAgentThreadNewThreadId(session.id.providerSessionId)) {
    return null
  }
  return when (id) {
    is SessionTreeId.Thread -> session.id
    is SessionTreeId.WorktreeThread -> session.id
    else -> null
  }
}

/**
 * The archived flag picks which state qualifies, so false yields archive candidates and true
 * yields unarchive candidates.
 */
internal fun selectedArchiveSessionId(
  id: SessionTreeId,
  node: SessionTreeNode?,
  archived: Boolean,
): SessionId? {
  val session = (node as? SessionTreeNode.Session)?.session ?: return null
  if (session.archived != archived || isAgentThreadNewThreadId(session.id.providerSessionId)) {
    return null
  }
  return when (id) {
    is SessionTreeId.Thread -> session.id
    is SessionTreeId.WorktreeThread -> session.id
    else -> null
  }
}

internal fun selectedUnarchiveSessionTarget(
  id: SessionTreeId,
  node: SessionTreeNode?,
): Pair<SessionId, LocalSessionIdentity>? {
  val sessionId = selectedArchiveSessionId(id = id, node = node, archived = true) ?: return null
  // The cast cannot fail, because the call above returns non-null only for a Session node.
  val session = (node as SessionTreeNode.Session).session
  return sessionId to session.localSessionIdentity
}

/**
 * Turns the workspace id into a backend path string and keeps the provider-side session id.
 */
internal fun SessionId.toFeedbackTarget(): AgentSessionFeedbackTarget {
  return AgentSessionFeedbackTarget(
    projectPath = workspaceId.toLegacyBackendPathString(),
    sessionId = providerSessionId,
  )
}

private fun resolveSessionFolderActionTargets(
  invokedTarget: SessionFolderActionTarget?,
  selectedTargets: List<SessionFolderActionTarget>,
): List<SessionFolderActionTarget> {
  if (invokedTarget == null) {
    return emptyList()
  }
  // An empty selection falls back to the invoked folder alone.
  return selectedTargets.ifEmpty { listOf(invokedTarget) }
}

internal fun createAgentThreadsTreeEmptyAreaPopupActionContext(
  project: Project,
  sourceWorkspaceContext: AgentThreadsSourceWorkspaceContext?,
  selectedActiveSessionIds: List<SessionId> = emptyList(),
  sessionFolderCreationAvailable: Boolean = true,
  newThreadActionAvailable: Boolean = true,
): AgentThreadsTreePopupActionContext? {
  // With no source workspace there is no context; otherwise the workspace serves as both the
  // empty-area target and its id.
  sourceWorkspaceContext ?: return null
  return AgentThreadsTreePopupActionContext(
    project = project,
    emptyAreaAction = sourceWorkspaceContext,
    emptyAreaWorkspaceId = sourceWorkspaceContext.workspaceId,
    selectedActiveSessionIds = selectedActiveSessionIds,
    newThreadActionAvailable = newThreadActionAvailable,
    sessionFolderCreationAvailable = sessionFolderCreationAvailable,
  )
}

private fun resolveWorkspaceOrPagingPopupTarget(nodeId: SessionTreeId, node: SessionTreeNode): AgentThreadsTreePopupTarget? {
  return when (node) {
    is SessionTreeNode.Project -> {
      // A Project node under a non-Project id is rejected, and the same id check applies to
      // Worktree below.
      if (nodeId !is SessionTreeId.Project) {
        return null
      }
      AgentThreadsTreePopupTarget.Project(
        id = node.project.id,
        rawPath = node.project.projectDirectory?.toLegacyBackendPathString(),
        isActive = node.project.isOpen,
        role = node.role,
        isAvailable = node.isAvailable,
      )
    }
    is SessionTreeNode.Worktree -> {
      if (nodeId !is SessionTreeId.Worktree) {
        return null
      }
      AgentThreadsTreePopupTarget.Worktree(
        id = node.worktree.id,
        rawPath = node.worktree.projectDirectory?.toLegacyBackendPathString(),
        role = node.role,
        isAvailable = node.isAvailable,
      )
    }
    is SessionTreeNode.MoreProjects -> {
      // MoreProjects is matched by equality with a single id value and not by type.
      if (nodeId != SessionTreeId.MoreProjects) {
        return null
      }
      AgentThreadsTreePopupTarget.MoreProjects(hiddenCount = node.hiddenCount)
    }
    is SessionTreeNode.MoreSessions -> {
      // The else branch returns from the whole function, so a MoreSessions node under any other id
      // kind gives null.
      val workspaceId = when (nodeId) {
        is SessionTreeId.MoreThreads -> nodeId.workspaceId
        is SessionTreeId.WorktreeMoreThreads -> nodeId.workspaceId
        else -> return null
      }
      AgentThreadsTreePopupTarget.MoreSessions(
        workspaceId = workspaceId,
        hiddenCount = node.hiddenCount,
        isAvailable = node.isAvailable,
      )
    }
    else -> null
  }
}

/**
 * Unlike the selection helpers, this keeps archived sessions and drops only new-thread
 * placeholders.
 */
internal fun resolveSessionActionTarget(nodeId: SessionTreeId, node: SessionTreeNode): SessionSummary? {
  val session = (node as? SessionTreeNode.Session)?.session ?: return null
  if (isAgentThreadNewThreadId(session.id.providerSessionId)) {
    return null
  }
  return when (nodeId) {
    is SessionTreeId.Thread -> session
    is SessionTreeId.WorktreeThread -> session
    else -> null
  }
}

private fun resolveSubAgentActionTarget(nodeId: SessionTreeId, node: SessionTreeNode): AgentSubAgentActionTarget? {
  // A sub-agent whose parent session is a new-thread placeholder gets no target.
  val subAgent = (node as? SessionTreeNode.SubAgent) ?: return null
  if (isAgentThreadNewThreadId(subAgent.session.id.providerSessionId)) {
    return null
  }
  return when (nodeId) {
    is SessionTreeId.SubAgent -> AgentSubAgentActionTarget(subAgent.session.id, subAgent.subAgent.id)
    is SessionTreeId.WorktreeSubAgent -> AgentSubAgentActionTarget(subAgent.session.id, subAgent.subAgent.id)
    else -> null
  }
}

internal fun resolveSessionFolderActionTarget(nodeId: SessionTreeId, node: SessionTreeNode): SessionFolderActionTarget? {
  val folder = (node as? SessionTreeNode.SessionFolder)?.folder ?: return null
  // The id must be a SessionFolder id naming the same folder as the node; a mismatch gives null.
  val folderId = (nodeId as? SessionTreeId.SessionFolder)?.takeIf { it.folderId == folder.id } ?: return null
  return SessionFolderActionTarget(
    workspaceId = folderId.workspaceId,
    folderId = folderId.folderId,
    folderName = folder.name,
    status = folder.status,
    metadata = folder.metadata,
  )
}

internal fun AgentThreadsTreePopupActionContext.activeSessionTargets(): List<SessionSummary> {
  // The snapshot is read once and used for every selected id. The return inside map leaves the
  // whole function, so if any selected id fails to resolve or is inactive, the result is empty
  // rather than partial.
  if (selectedActiveSessionIds.isNotEmpty()) {
    val snapshot = SessionDiscoveryState.getInstance().sessions.value
    return selectedActiveSessionIds.map { sessionId ->
      resolveActiveSessionTarget(sessionId = sessionId, invokedTarget = sessionTarget, snapshot = snapshot)
      ?: return emptyList()
    }
  }
  // With no explicit selection, the invoked session is used only if it is active.
  return sessionTarget
    ?.takeIf { isActiveSessionTarget(it) }
    ?.let(::listOf)
    ?: emptyList()
}

internal fun AgentThreadsTreePopupActionContext.addressesOneSession(): Boolean {
  // Ids are merged across the three lists and deduplicated. For example, selected [A] and archive
  // [A] count as one session, so this is true. Empty lists also give true.
  return (selectedActiveSessionIds +
          archiveSessionIds +
          unarchiveSessionTargets.map { it.first })
    .distinct()
    .size <= 1
}

private fun resolveActiveSessionTarget(
  sessionId: SessionId,
  invokedTarget: SessionSummary?,
  snapshot: SessionsSnapshot,
): SessionSummary? {
  // An invoked target with the same id is preferred over the snapshot copy, and the snapshot is
  // searched only when they differ; either way the session must still be active.
  val target = invokedTarget?.takeIf { it.id == sessionId } ?: snapshot.getSession(sessionId) ?: return null
  return target.takeIf { isActiveSessionTarget(it) }
}

private fun isActiveSessionTarget(session: SessionSummary): Boolean {
  // Active means not archived and not a new-thread placeholder id.
  return !session.archived && !isAgentThreadNewThreadId(session.id.providerSessionId)
}
