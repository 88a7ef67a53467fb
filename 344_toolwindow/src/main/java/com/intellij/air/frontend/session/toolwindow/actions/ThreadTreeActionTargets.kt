/*
 * Turns a focused tree row, the session in an editor tab, or the tree's empty area into an
 * AgentThreadsTreePopupActionContext that popup actions read. The editor-tab builder delegates to
 * the single-row builder, which delegates to the general tree builder. That builder runs several
 * resolvers that each require the node and its SessionTreeId to be of matching kinds, then merges
 * their results with selection lists supplied by the caller. Once a context exists, extension
 * functions re-resolve its selected row ids against the current SessionDiscoveryState snapshot and
 * decide whether actions that can handle several sessions may be offered.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.catalog.EditorTabSessionTarget
import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.catalog.resolveEditorTabSessionTarget
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.tree.AutomationTreeItem
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.ui.AgentSessionTreeListItemRef
import com.intellij.air.frontend.session.view.api.AgentSessionFeedbackTarget
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.Project

/**
 * Builds popup context for an explicitly focused tree row.
 *
 * Selection supplies bulk targets.
 */
internal fun createAgentThreadsTreePopupActionContext(
  project: Project,
  nodeId: SessionTreeId,
  node: SessionTreeNode,
  archiveLocalIdentities: List<LocalSessionIdentity> = emptyList(),
  unarchiveLocalIdentities: List<LocalSessionIdentity> = emptyList(),
  archiveTransitionLocalIdentities: Set<LocalSessionIdentity> = emptySet(),
  selectedActiveSessionRowIds: List<SessionRowId> = emptyList(),
  selectedSessionRowIds: List<SessionRowId> = emptyList(),
  selectedSessionFolderTargets: List<SessionFolderActionTarget> = emptyList(),
  selectedContributedItems: List<AgentSessionTreeListItemRef> = emptyList(),
  sessionFolderAssignedLocalIdentities: (SessionFolderId) -> List<LocalSessionIdentity> = { emptyList() },
): AgentThreadsTreePopupActionContext? {
  // Application session rows get no popup context at all, so the resolvers below never see them.
  if (node is SessionTreeNode.Session && node.application) {
    return null
  }
  // Automation rows bypass the generic resolution. Only Prompt items get a context, which carries
  // just the automation and its agent session and has folder management turned off. Every other
  // automation item yields null.
  if (node is SessionTreeNode.Automation) {
    val item = node.item
    return when (item) {
      is AutomationTreeItem.Prompt -> AgentThreadsTreePopupActionContext(
        project = project,
        hasManageSessionFoldersAvailability = false,
        automation = item.automation,
        automationAgentSession = item.agentSession,
      )
      else -> null
    }
  }
  // Each resolver returns null or empty unless the node and its id agree in kind. For example, a
  // Session node paired with a non-thread id produces no session target.
  val target = resolveWorkspaceOrPagingPopupTarget(nodeId, node)
  val sessionTarget = resolveSessionActionTarget(nodeId, node)
  val sessionFolderTarget = resolveSessionFolderActionTarget(nodeId, node)
  val invokedContributedItems = resolveContributedItemRefs(nodeId, node)
  // Changed-files rows match none of the resolvers, so this flag alone is enough to keep the
  // context from being null.
  val hasChangedFilesContext = node is SessionTreeNode.ChangedFile
                               || node is SessionTreeNode.ChangedFilesDirectory
                               || node is SessionTreeNode.SessionChanges
                               || node is SessionTreeNode.OtherChanges
  // A row with no workspace, paging, session, folder, changed-files or contributed-item meaning
  // has nothing to act on, so no popup context is built.
  if (target == null && sessionTarget == null && sessionFolderTarget == null && !hasChangedFilesContext
      && invokedContributedItems.isEmpty()
  ) {
    return null
  }

  // Selected folders count only when the popup was opened on a folder row. In that case a
  // non-empty selection replaces the invoked folder entirely.
  val sessionFolderTargets = resolveSessionFolderActionTargets(sessionFolderTarget, selectedSessionFolderTargets)
  // Done folders remain in sessionFolderTargets but are left out of markableSessionFolderTargets.
  // Session identities are gathered only from folders that are not done, then deduplicated. For
  // example, two such folders that both hold session X contribute X once.
  return AgentThreadsTreePopupActionContext(
    project = project,
    popupTarget = target,
    sessionTarget = sessionTarget,
    sessionFolderTarget = sessionFolderTarget,
    sessionFolderTargets = sessionFolderTargets,
    markableSessionFolderTargets = sessionFolderTargets.filter { !it.isDone },
    archiveLocalIdentities = archiveLocalIdentities,
    unarchiveLocalIdentities = unarchiveLocalIdentities,
    archiveTransitionLocalIdentities = archiveTransitionLocalIdentities,
    selectedActiveSessionRowIds = selectedActiveSessionRowIds,
    selectedSessionRowIds = selectedSessionRowIds,
    selectedSessionLocalIdentities = sessionFolderTargets
      .filterNot { it.isDone }
      .flatMap { sessionFolderAssignedLocalIdentities(it.folderId) }
      .distinct(),
    contributedItems = contributedItemsOfInvocation(invokedContributedItems, selectedContributedItems),
    hasChangedFilesContext = hasChangedFilesContext,
    // Issue links are only offered when the row itself is the session target.
    issueLinks = ((node as? SessionTreeNode.Session)?.takeIf { sessionTarget != null }?.issues?.issues ?: emptyList())
      .map { it.link },
  )
}

/**
 * Builds popup context for a single session row, treating it as the only selected session.
 */
internal fun createAgentSessionRowPopupActionContext(
  project: Project,
  session: SessionSummary,
): AgentThreadsTreePopupActionContext? {
  // A Thread id is synthesized so the session passes the resolvers' kind checks as a plain thread
  // row.
  val nodeId = SessionTreeId.Thread(session.rowId)
  val node = SessionTreeNode.Session(session)
  // The archived flag sends the row's identity to exactly one of these two lists, which hold at
  // most one entry each. An archived session lands in the unarchive list and any other session in
  // the archive list.
  val archiveLocalIdentities = listOfNotNull(selectedArchiveStateLocalIdentity(nodeId, node, archived = false))
  val unarchiveLocalIdentities = listOfNotNull(selectedArchiveStateLocalIdentity(nodeId, node, archived = true))
  // The set is non-empty only while the session has a non-null archiveTransition.
  val archiveTransitionLocalIdentities = setOfNotNull(selectedArchiveTransitionLocalIdentity(node))
  // The active list stays empty for an archived session, while selectedSessionRowIds still holds
  // its row id.
  val selectedActiveSessionRowIds = selectedActiveSession(nodeId, node)?.rowId?.let(::listOf) ?: emptyList()
  val selectedSessionRowIds = selectedSession(nodeId, node)?.rowId?.let(::listOf) ?: emptyList()
  return createAgentThreadsTreePopupActionContext(
    project = project,
    nodeId = nodeId,
    node = node,
    archiveLocalIdentities = archiveLocalIdentities,
    unarchiveLocalIdentities = unarchiveLocalIdentities,
    archiveTransitionLocalIdentities = archiveTransitionLocalIdentities,
    selectedActiveSessionRowIds = selectedActiveSessionRowIds,
    selectedSessionRowIds = selectedSessionRowIds,
  )
}

/**
 * Builds popup context for the session shown in an editor tab.
 */
fun createAgentSessionViewPopupActionContext(
  context: AgentThreadViewEditorTabActionContext,
  sessions: SessionsSnapshot,
): AgentThreadsTreePopupActionContext? {
  // Only tabs that resolve to a Session target get a context. Other tab targets, and sessions
  // missing from the snapshot, yield null.
  val target = resolveEditorTabSessionTarget(context) as? EditorTabSessionTarget.Session ?: return null
  return sessions.getSession(target.sessionId)?.let { createAgentSessionRowPopupActionContext(context.project, it) }
}

/**
 * This is selectedSession narrowed to non-archived sessions.
 */
internal fun selectedActiveSession(id: SessionTreeId, node: SessionTreeNode?): SessionSummary? {
  return selectedSession(id, node)?.takeIf(::isActiveSessionTarget)
}

/**
 * A session counts as selected only when its row is not an application row and its id is Thread or
 * WorktreeThread.
 */
internal fun selectedSession(id: SessionTreeId, node: SessionTreeNode?): SessionSummary? {
  val session = (node as? SessionTreeNode.Session)?.takeIf { !it.application }?.session ?: return null
  return when (id) {
    is SessionTreeId.Thread,
    is SessionTreeId.WorktreeThread -> session
    else -> null
  }
}

/**
 * The identity is returned only when the session's archived flag equals the requested state. That
 * lets one function fill either the archive list or the unarchive list.
 */
internal fun selectedArchiveStateLocalIdentity(
  id: SessionTreeId,
  node: SessionTreeNode?,
  archived: Boolean,
): LocalSessionIdentity? {
  val session = (node as? SessionTreeNode.Session)
    ?.takeIf { !it.application && it.session.archived == archived }
    ?.session ?: return null
  return when (id) {
    is SessionTreeId.Thread,
    is SessionTreeId.WorktreeThread -> session.localSessionIdentity
    else -> null
  }
}

/**
 * Unlike the other selectors, this one checks neither the application flag nor the id kind. It
 * only requires a transition to be in progress.
 */
internal fun selectedArchiveTransitionLocalIdentity(node: SessionTreeNode?): LocalSessionIdentity? {
  val session = (node as? SessionTreeNode.Session)?.session ?: return null
  return session.localSessionIdentity.takeIf { session.archiveTransition != null }
}

/**
 * The workspace id is converted to its legacy backend path string, and the provider's session id
 * is used as the session id.
 */
fun SessionSummary.toFeedbackTarget(): AgentSessionFeedbackTarget {
  return AgentSessionFeedbackTarget(
    projectPath = workspaceId.toLegacyBackendPathString(),
    sessionId = id.providerSessionId,
  )
}

private fun resolveSessionFolderActionTargets(
  invokedTarget: SessionFolderActionTarget?,
  selectedTargets: List<SessionFolderActionTarget>,
): List<SessionFolderActionTarget> {
  // Without an invoked folder the selection is ignored. Otherwise a non-empty selection wins even
  // if it does not contain the invoked folder.
  if (invokedTarget == null) return emptyList()
  return selectedTargets.ifEmpty { listOf(invokedTarget) }
}

internal fun resolveContributedItemRefs(
  nodeId: SessionTreeId,
  node: SessionTreeNode,
): List<AgentSessionTreeListItemRef> = when {
  // A whole list addresses every item across all its groups, tagged with the list's working copy.
  node is SessionTreeNode.ContributedList && nodeId is SessionTreeId.ContributedList ->
    node.list.groups.flatMap { group -> group.items }.map { item ->
      AgentSessionTreeListItemRef(nodeId.contributorId, nodeId.workspaceId, node.list.workingCopy, item.key)
    }

  // A group addresses only its own items and uses the group node's working copy.
  node is SessionTreeNode.ContributedListGroup && nodeId is SessionTreeId.ContributedListGroup ->
    node.group.items.map { item ->
      AgentSessionTreeListItemRef(nodeId.contributorId, nodeId.workspaceId, node.workingCopy, item.key)
    }

  // A single item takes its key from the id rather than from the node.
  node is SessionTreeNode.ContributedListItem && nodeId is SessionTreeId.ContributedListItem ->
    listOf(AgentSessionTreeListItemRef(nodeId.contributorId, nodeId.workspaceId, node.workingCopy, nodeId.key))

  else -> emptyList()
}

/** Selected items win over the invoked ones; nothing applies when the popup was not opened on a contributed item. */
private fun contributedItemsOfInvocation(
  invokedItems: List<AgentSessionTreeListItemRef>,
  selectedItems: List<AgentSessionTreeListItemRef>,
): List<AgentSessionTreeListItemRef> {
  if (invokedItems.isEmpty()) return emptyList()
  return selectedItems.ifEmpty { invokedItems }
}

/**
 * Builds popup context for the empty area of the tree; there is none without a source workspace.
 */
internal fun createAgentThreadsTreeEmptyAreaPopupActionContext(
  project: Project,
  sourceWorkspaceContext: AgentThreadsSourceWorkspaceContext?,
  newSessionWorkspaceContext: AgentThreadsSourceWorkspaceContext?,
  selectedActiveSessionRowIds: List<SessionRowId> = emptyList(),
  sessionFolderCreationAvailable: Boolean = true,
): AgentThreadsTreePopupActionContext? {
  // The new-session workspace id is always taken from the source workspace, even when a separate
  // newSessionWorkspaceContext is supplied.
  if (sourceWorkspaceContext == null) return null
  return AgentThreadsTreePopupActionContext(
    project = project,
    selectedActiveSessionRowIds = selectedActiveSessionRowIds,
    hasManageSessionFoldersAvailability = sessionFolderCreationAvailable,
    sourceWorkspaceContext = sourceWorkspaceContext,
    newSessionWorkspaceContext = newSessionWorkspaceContext,
    newSessionWorkspaceId = sourceWorkspaceContext.workspaceId,
  )
}

/**
 * Only project, worktree, more-projects and more-sessions rows produce a popup target, and each of
 * them still needs an id of the matching kind.
 */
private fun resolveWorkspaceOrPagingPopupTarget(
  nodeId: SessionTreeId,
  node: SessionTreeNode,
): AgentThreadsTreePopupTarget? {
  return when (node) {
    is SessionTreeNode.Project -> {
      if (nodeId !is SessionTreeId.Project) {
        null
      }
      else {
        AgentThreadsTreePopupTarget.Project(
          projectId = node.project.id,
          projectPath = node.project.projectDirectory?.toLegacyBackendPathString(),
          isOpen = node.project.isOpen,
          role = node.role,
          isAvailable = node.isAvailable,
          forceDetachable = node.project.isDetachable,
          displayName = node.project.displayName,
        )
      }
    }
    is SessionTreeNode.Worktree -> {
      if (nodeId !is SessionTreeId.Worktree) {
        null
      }
      else {
        AgentThreadsTreePopupTarget.Worktree(
          projectId = node.worktree.id,
          projectPath = node.worktree.projectDirectory?.toLegacyBackendPathString(),
          role = node.role,
          isAvailable = node.isAvailable,
          displayName = node.worktree.displayName,
        )
      }
    }
    is SessionTreeNode.MoreProjects -> {
      if (nodeId != SessionTreeId.MoreProjects) {
        null
      }
      else {
        AgentThreadsTreePopupTarget.MoreProjects(hiddenCount = node.hiddenCount)
      }
    }
    is SessionTreeNode.MoreSessions -> {
      // The return inside this when exits the whole function with null for any id that is not a
      // paging-thread id.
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
 * Unlike selectedSession, this does not exclude application rows. The tree popup builder rejects
 * those rows before calling it.
 */
internal fun resolveSessionActionTarget(
  nodeId: SessionTreeId,
  node: SessionTreeNode,
): SessionSummary? {
  return when (node) {
    is SessionTreeNode.Session -> {
      when (nodeId) {
        is SessionTreeId.Thread,
        is SessionTreeId.WorktreeThread -> node.session
        else -> null
      }
    }
    else -> null
  }
}

internal fun resolveSessionFolderActionTarget(
  nodeId: SessionTreeId,
  node: SessionTreeNode,
): SessionFolderActionTarget? {
  val folder = (node as? SessionTreeNode.SessionFolder)?.folder ?: return null
  // The folder's own id must also equal the id's folderId. A mismatch yields no target.
  if (nodeId !is SessionTreeId.SessionFolder || folder.id != nodeId.folderId) return null
  return SessionFolderActionTarget(nodeId.workspaceId, nodeId.folderId, folder.name, folder.status, folder.metadata)
}

// Non-archived sessions addressed by the popup; empty if any selected row cannot be resolved.
internal fun AgentThreadsTreePopupActionContext.activeSessionTargets(): List<SessionSummary> {
  return sessionTargets(selectedActiveSessionRowIds, ::isActiveSessionTarget)
}

internal fun AgentThreadsTreePopupActionContext.pinSessionTargets(): List<SessionSummary> {
  return sessionTargets(selectedSessionRowIds) { true }
}

private fun AgentThreadsTreePopupActionContext.sessionTargets(
  selectedRowIds: List<SessionRowId>,
  accepts: (SessionSummary) -> Boolean,
): List<SessionSummary> {
  // With a selection, every row id must resolve and be accepted, otherwise the result is empty.
  // The return inside the map lambda exits sessionTargets itself. For example, if three ids are
  // selected and the second is archived, activeSessionTargets returns an empty list. Without a
  // selection, the result falls back to the invoked sessionTarget.
  if (selectedRowIds.isNotEmpty()) {
    // The snapshot is read when the action runs, not when the popup was built, so rows that have
    // since disappeared empty the result.
    val snapshot = SessionDiscoveryState.getInstance().sessions.value
    return selectedRowIds.map { rowId -> resolveSessionTarget(rowId, sessionTarget, snapshot, accepts) ?: return emptyList() }
  }
  return listOfNotNull(sessionTarget?.takeIf(accepts))
}

/** True when the context addresses at most one session. */
internal fun AgentThreadsTreePopupActionContext.addressesOneSession(): Boolean {
  // For example, active ids [a,b], archive [a,b], unarchive [c] and selected [a,b,c] give
  // max(2,2)=2, then max(3,2+1)=3, which is not one session. A single-row context gives
  // max(1,1+0)=1, and an empty context gives 0. Both count as one session.
  val addressedArchiveIdentities = maxOf(selectedActiveSessionRowIds.distinct().size, archiveLocalIdentities.distinct().size)
  val addressedSessions = maxOf(selectedSessionRowIds.distinct().size, addressedArchiveIdentities + unarchiveLocalIdentities.distinct().size)
  return addressedSessions <= 1
}

/**
 * True when a session action with bulk capability may be offered: either a single session is
 * addressed or bulk session actions are enabled.
 */
internal fun AgentThreadsTreePopupActionContext.bulkSessionActionsApply(): Boolean {
  // When more than one session is addressed, only isAirSessionBulkActionsEnabled decides.
  return addressesOneSession() || isAirSessionBulkActionsEnabled()
}

/** Disables the action and explains that it does not apply to several sessions. */
internal fun Presentation.disableForSeveralSessions() {
  isEnabled = false
  description = AgentThreadsBundle.message("toolwindow.action.several.sessions.disabled.description")
}

private fun resolveSessionTarget(
  rowId: SessionRowId,
  invokedTarget: SessionSummary?,
  snapshot: com.intellij.air.frontend.session.catalog.SessionsSnapshot,
  accepts: (SessionSummary) -> Boolean,
): SessionSummary? {
  // The invoked row's own summary is preferred over the snapshot entry with the same row id.
  if (invokedTarget != null && invokedTarget.rowId == rowId) {
    return invokedTarget.takeIf(accepts)
  }
  return snapshot.getSession(rowId)?.takeIf(accepts)
}

/**
 * Active means simply not archived. Archive transitions are not considered here.
 */
private fun isActiveSessionTarget(session: SessionSummary): Boolean {
  return !session.archived
}
