/*
 * Emits worktree projections for one emptiness state. With no worktrees, it emits a single
 * projection built from an empty status list. Otherwise, it combines the latest statuses with the
 * sessions' directory-to-workspace-id map.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<AirWorktreeSessionTreeProjection>.emitHasWorktreesProjections(
  hasAnyWorktree: Boolean,
  worktreeStatuses: Flow<List<ManagedWorktreeStatus>>,
  contributor: AirWorktreeSessionTreeWorkspaceContributor,
) {
  if (!hasAnyWorktree) {
    emitAll(flowOf(managedWorktreeProjection(emptyList())))
    return
  }
  // Repeated maps are dropped, so a new sessions snapshot with the same mapping does not trigger a
  // recomputation in combine.
  val projectIdsByDirectory = SessionsWorkspaceIdsFlow(contributor.sessions())
    .distinctUntilChanged()
  emitAll(combine(
    worktreeStatuses,
    projectIdsByDirectory,
    ::combineManagedWorktreeProjection,
  ))
}
