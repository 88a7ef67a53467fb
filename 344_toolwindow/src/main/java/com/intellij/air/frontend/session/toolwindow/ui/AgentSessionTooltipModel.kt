/*
 * Turns a hovered row of the session tree into a tooltip model by looking up the row's entry by id
 * and branching on its node kind. The top-level builder tries the session, project and
 * contributed-row builders in turn and returns the first non-null result. Helpers walk parent
 * links to find a workspace name, count sessions across a project and its worktrees, and resolve a
 * fork source's title by scanning session entries. The caller passes `now` so that every relative
 * time is measured against the same instant.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelEntry
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.toDisplayLabel
import com.intellij.air.shared.session.AgentSessionForkSource
import com.intellij.air.shared.session.toolwindow.SessionIssueStatus
import com.intellij.openapi.util.io.FileUtil
import com.intellij.util.text.DateFormatUtil

/** Builds tooltip content for a tree row: a session, a project or a contributed row. */
internal fun buildAgentSessionsTreeTooltipModel(
  model: SessionTreeModel,
  id: SessionTreeId,
  now: Long,
  estimatedCostState: AgentSessionEstimatedCostViewState = AgentSessionEstimatedCostViewState.DISABLED,
): AgentSessionsTreeTooltipModel? {
  // Each builder returns null for any node kind other than its own. An unknown id, or a node none
  // of them handles, yields no tooltip.
  return buildAgentSessionTooltipModel(model, id, now, estimatedCostState)
         ?: buildAgentProjectTooltipModel(model, id)
         ?: buildAgentContributedRowTooltipModel(model, id, now)
}

/** Builds tooltip content for one contributed row. */
internal fun buildAgentContributedRowTooltipModel(model: SessionTreeModel, id: SessionTreeId, now: Long): AgentContributedRowTooltipModel? {
  // A contributed node whose presentation has no hover card gets no tooltip at all, not an empty
  // one.
  val hoverCard = when (val node = model.entriesById[id]?.node) {
                    is SessionTreeNode.ContributedList -> node.list.header.hoverCard
                    is SessionTreeNode.ContributedListGroup -> node.group.presentation.hoverCard
                    is SessionTreeNode.ContributedListItem -> node.item.presentation.hoverCard
                    else -> null
                  } ?: return null
  // The time text is filled only when the card carries `timeMs`, and is formatted relative to
  // `now`.
  return AgentContributedRowTooltipModel(
    hoverCard = hoverCard,
    timeText = hoverCard.timeMs?.let { DateFormatUtil.formatBetweenDates(it, now) },
  )
}

/** Builds tooltip content for one session row. */
internal fun buildAgentSessionTooltipModel(
  model: SessionTreeModel,
  id: SessionTreeId,
  now: Long,
  estimatedCostState: AgentSessionEstimatedCostViewState = AgentSessionEstimatedCostViewState.DISABLED,
): AgentSessionTooltipModel? {
  val entry = model.entriesById[id] ?: return null
  // A non-session node returns null here so the top-level builder falls through to the project and
  // contributed-row builders.
  val node = entry.node as? SessionTreeNode.Session ?: return null
  val session = node.session
  // The workspace name prefers the node's source project name and otherwise walks up the tree.
  // `statsUnavailable` is true exactly when the file count is 0. A missing line-count summary
  // leaves both additions and deletions null.
  return AgentSessionTooltipModel(
    title = threadDisplayTitle(session.id.providerSessionId, session.title),
    relativeTimeText = sessionRelativeTimeLabel(session, now),
    estimatedCostText = presentedSessionCost(session, estimatedCostState)?.toDisplayLabel(),
    workspaceName = node.sourceProjectName ?: sessionWorkspaceDisplayName(model, entry),
    worktree = when {
      // Outside a worktree there is no worktree line.
      !node.isWorktree -> null
      // A temporary worktree is shown even when its branch is null. A non-temporary one is shown
      // only when a branch is known.
      node.temporaryWorktree -> AgentSessionTooltipWorktree(node.parentWorktreeBranch, temporary = true)
      else -> node.parentWorktreeBranch?.let { AgentSessionTooltipWorktree(it, temporary = false) }
    },
    forkedFrom = session.forkedFrom?.let { forkSourceLabel(model, it) },
    changedFiles = node.changedFilesSummary?.let { summary ->
      AgentSessionTooltipChanges(
        fileCount = summary.fileCount,
        additions = summary.lineCounts?.additions,
        deletions = summary.lineCounts?.deletions,
        statsUnavailable = summary.fileCount == 0,
      )
    },
    actionErrorLines = node.actionError?.let(::sessionActionErrorLines).orEmpty(),
    issueChips = node.issues?.issues.orEmpty().map {
      // One chip per issue, in node order. An issue without a state gets a null title and a null
      // status.
      AgentSessionTooltipIssue(
        key = it.link.key,
        stateTitle = it.state?.title,
        statusName = it.state?.status?.let(SessionIssueStatus::displayName),
      )
    },
    issueLookupUnavailable = node.issues?.gitHubCliUnavailable == true,
  )
}

/** Builds tooltip content for one project/workspace header row. */
internal fun buildAgentProjectTooltipModel(model: SessionTreeModel, id: SessionTreeId): AgentProjectTooltipModel? {
  val node = model.entriesById[id]?.node as? SessionTreeNode.Project ?: return null
  val project = node.project
  // Sessions listed directly under the project are joined with those of each worktree. For
  // example, 2 direct sessions plus worktrees with 1 and 3 give a count of 6. Unread and active
  // (non-archived) sessions are then counted over that combined list.
  val sessions = project.sessions + project.worktrees.flatMap { it.sessions }
  return AgentProjectTooltipModel(
    displayName = project.displayName,
    pathText = projectTooltipPath(node),
    sessionCount = sessions.size,
    unreadCount = sessions.count { it.activity == AgentSessionActivity.UNREAD },
    activeCount = sessions.count { !it.archived },
  )
}

/** Renders the project path relative to the user home. */
private fun projectTooltipPath(node: SessionTreeNode.Project): String =
  FileUtil.getLocationRelativeToUserHome(FileUtil.toSystemDependentName(node.project.id.value), false)

/** Walks up the tree to the nearest project or worktree row and returns its display name. */
private fun sessionWorkspaceDisplayName(model: SessionTreeModel, entry: SessionTreeModelEntry): String? {
  // The walk starts at the session's own entry. It stops at the first Project or Worktree
  // ancestor, or when a parent id is absent or not in the model.
  var current: SessionTreeModelEntry? = entry
  while (current != null) {
    when (val node = current.node) {
      is SessionTreeNode.Project -> return node.project.displayName
      is SessionTreeNode.Worktree -> return node.worktree.displayName
      else -> current = current.parentId?.let(model.entriesById::get)
    }
  }
  return null
}

/**
 * The fallback order is: the source's own non-blank title, then the non-blank title of the first
 * session whose agent id, local id or provider id equals the source id, then the raw source id.
 * The lookup scans every entry on each call.
 */
private fun forkSourceLabel(model: SessionTreeModel, source: AgentSessionForkSource): String =
  source.title?.takeIf { it.isNotBlank() }
  ?: model.entriesById.values.asSequence()
    .mapNotNull { (it.node as? SessionTreeNode.Session)?.session }
    .firstOrNull { it.agentSessionId == source.sessionId || it.localSessionIdentity.localSessionId.value == source.sessionId || it.id.providerSessionId == source.sessionId }
    ?.title
    ?.takeIf { it.isNotBlank() }
  ?: source.sessionId
