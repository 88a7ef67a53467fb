/*
 * Builds the workspace projection stream for the worktree contributor. When disabled, it emits
 * only the empty projection. Otherwise it watches whether any worktree status exists and switches
 * to a fresh inner projection stream on each change. It then drops repeated projections and passes
 * each one through unresolved-workspace reporting.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

internal suspend fun FlowCollector<AgentSessionTreeWorkspaceProjection>.emitEnabledProjections(
  enabled: Boolean,
  contributor: AirWorktreeSessionTreeWorkspaceContributor,
) {
  if (!enabled) {
    emitAll(flowOf(AgentSessionTreeWorkspaceProjection.EMPTY))
    return
  }
  // This set is carried across emissions, so each report call sees the set returned by the
  // previous one.
  var reportedUnresolvedWorkspaceIds = emptySet<com.intellij.air.shared.core.identity.SessionWorkspaceId>()
  val worktreeStatuses = contributor.statuses()
  val hasWorktrees = WorktreeStatusesNonEmptyFlow(worktreeStatuses)
  // Emptiness is deduplicated first, so transformLatest restarts the inner stream only when it
  // flips; for example, false, true, true causes two starts.
  emitAll(hasWorktrees
    .distinctUntilChanged()
    .transformLatest { hasAnyWorktree ->
      emitHasWorktreesProjections(
        hasAnyWorktree = hasAnyWorktree,
        worktreeStatuses = worktreeStatuses,
        contributor = contributor,
      )
    }
    .distinctUntilChanged()
    .onEach { projection ->
      reportedUnresolvedWorkspaceIds = reportUnresolvedWorkspaceIds(
        reportedUnresolvedWorkspaceIds = reportedUnresolvedWorkspaceIds,
        projection = projection,
      )
    })
}
