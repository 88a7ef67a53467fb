/*
 * Builds a session-tree projection that places each managed worktree's workspace under its source
 * project's workspace. managedWorktreeRelationships turns each status into a pair of source and
 * worktree workspace ids. managedWorktreeProjection then keys two maps by the worktree workspace:
 * one to its source and one to the WORKTREE kind.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceKind
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.air.shared.worktree.resolveManagedWorktreeSourceProjectPath
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

import javax.swing.Icon

private val LOG: Logger = logger<AirWorktreeSessionTreeWorkspaceContributor>()

val WORKTREE_PROJECT_ROW_ICON: Icon = AirSharedCoreIcons.Expui.Worktree

internal fun managedWorktreeProjection(
  statuses: List<ManagedWorktreeStatus>,
): AirWorktreeSessionTreeProjection {
  val relationships = managedWorktreeRelationships(statuses)
  // When two relations share a worktree workspace, associate keeps the later one's source.
  return AirWorktreeSessionTreeProjection.create(
    sourceSessionByVisibleWorkspace = relationships.associate { relationship ->
      relationship.relatedWorkspaceId to relationship.sourceWorkspaceId
    },
    worktreeKindByVisibleWorkspace = relationships.associate { relationship ->
      relationship.relatedWorkspaceId to AgentSessionTreeWorkspaceKind.WORKTREE
    },
  )
}

internal fun managedWorktreeRelationships(
  statuses: List<ManagedWorktreeStatus>,
): Set<ManagedWorktreeSessionTreeRelation> {
  val relationships = LinkedHashSet<ManagedWorktreeSessionTreeRelation>()
  // Statuses whose normalized worktree path is blank, or whose source path cannot be resolved, are
  // skipped. The LinkedHashSet keeps first-seen order and drops relations equal to earlier ones.
  statuses.mapNotNullTo(relationships) { status ->
    val worktreePath = status.worktreePath.normalizeAirPath().takeIf { it.isNotBlank() }
                       ?: return@mapNotNullTo null
    // The source is resolved against the full status list, reading each status's
    // currentSourceProjectPath.
    val sourceProjectPath = resolveManagedWorktreeSourceProjectPath(
      status = status,
      allStatuses = statuses,
      sourceProjectPathOf = ManagedWorktreeStatus::currentSourceProjectPath,
    ) ?: return@mapNotNullTo null
    ManagedWorktreeSessionTreeRelation(
      sourceWorkspaceId = sourceProjectPath.toWorkspaceId(),
      relatedWorkspaceId = worktreePath.toWorkspaceId(),
    )
  }
  return relationships
}

/**
 * checkNotNull throws if a path cannot be converted, which aborts the whole call.
 */
private fun String.toWorkspaceId(): SessionWorkspaceId = checkNotNull(toBackendSessionWorkspaceIdOrNull(this))
