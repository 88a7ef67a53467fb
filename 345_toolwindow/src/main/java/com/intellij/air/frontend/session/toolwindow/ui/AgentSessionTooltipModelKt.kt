/*
 * Builds tooltip data for rows of the agent sessions tree, looking up each row's entry in the tree
 * model by id. Session rows get title, relative time, cost, workspace, branch, change and error
 * details, while project rows get a home-relative path and session counts. The combined builder
 * tries the session form first and falls back to the project form, so other node kinds get no
 * tooltip.
 */
@file:JvmName("AgentSessionTooltipModelKt")

package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelEntry
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.sessionBranchMismatchMessage
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.util.io.FileUtil

/**
 * Returns null when the id is missing from the model or names neither a session nor a project
 * node.
 */
internal fun buildAgentSessionsTreeTooltipModel(
  model: SessionTreeModel,
  id: SessionTreeId,
  now: Long,
): AgentSessionsTreeTooltipModel? =
  buildAgentSessionTooltipModel(model, id, now)
    ?: buildAgentProjectTooltipModel(model, id)

internal fun buildAgentSessionTooltipModel(model: SessionTreeModel, id: SessionTreeId, now: Long): AgentSessionTooltipModel? {
  val entry = model.entriesById[id] ?: return null
  val sessionNode = entry.node as? SessionTreeNode.Session ?: return null
  val session = sessionNode.session

  // A display order of zero or less counts as unknown and shows the bundled fallback label instead
  // of a relative time.
  val timeLabel = session.displayOrderAtMs
    .takeIf { order -> order > 0L }
    ?.let { order -> formatRelativeTimeShort(order, now) }
    ?: AgentThreadsBundle.message("toolwindow.time.unknown")

  // Branch prefers the session's origin branch over the parent worktree branch, worktreeBranch is
  // set only for worktree sessions, and without line counts the change summary keeps its file
  // count but leaves additions and deletions null.
  return AgentSessionTooltipModel(
    title = threadDisplayTitle(session.id.providerSessionId, session.title),
    timeLabel = timeLabel,
    costLabel = session.cost?.toDisplayLabel(),
    projectName = sessionNode.sourceProjectName ?: sessionWorkspaceDisplayName(model, entry),
    branch = session.originBranch ?: sessionNode.parentWorktreeBranch,
    worktreeBranch = sessionNode.parentWorktreeBranch.takeIf { sessionNode.isWorktree },
    changes = sessionNode.changedFilesSummary?.let { summary ->
      AgentSessionTooltipChanges(
        summary.fileCount,
        summary.lineCounts?.additions,
        summary.lineCounts?.deletions,
        summary.fileCount == 0,
      )
    },
    branchMismatchMessage = sessionBranchMismatchMessage(session.originBranch, sessionNode.parentWorktreeBranch),
    actionErrorMessages = sessionNode.actionError?.let(::sessionActionErrorLines) ?: emptyList(),
  )
}

internal fun buildAgentProjectTooltipModel(model: SessionTreeModel, id: SessionTreeId): AgentProjectTooltipModel? {
  val node = model.entriesById[id]?.node as? SessionTreeNode.Project ?: return null
  val project = node.project
  // Counts cover the project's direct sessions plus those of all its worktrees, so two direct
  // sessions and worktrees holding one and three give a sessionCount of 6.
  val sessions = project.sessions + project.worktrees.flatMap { worktree -> worktree.sessions }
  return AgentProjectTooltipModel(
    projectName = project.displayName,
    projectPath = projectTooltipPath(node),
    sessionCount = sessions.size,
    unreadSessionCount = sessions.count { session -> session.activity == AgentSessionActivity.UNREAD },
    notArchivedSessionCount = sessions.count { session -> !session.archived },
  )
}

private fun projectTooltipPath(node: SessionTreeNode.Project): String {
  // A node tied to a source worktree shows that worktree's path rather than the project's.
  val projectPath = node.sourceWorktree?.id?.value ?: node.project.id.value
  return FileUtil.getLocationRelativeToUserHome(FileUtil.toSystemDependentName(projectPath), false)
}

// Walks up the parent chain until a project or worktree node supplies a display name.
private fun sessionWorkspaceDisplayName(model: SessionTreeModel, entry: SessionTreeModelEntry): String? {
  var current: SessionTreeModelEntry? = entry
  while (current != null) {
    when (val node = current.node) {
      is SessionTreeNode.Project -> return node.project.displayName
      is SessionTreeNode.Worktree -> return node.worktree.displayName
      else -> Unit
    }
    // A parent id absent from the model ends the walk, so the result is null.
    current = current.parentId?.let { parentId -> model.entriesById[parentId] }
  }
  return null
}
