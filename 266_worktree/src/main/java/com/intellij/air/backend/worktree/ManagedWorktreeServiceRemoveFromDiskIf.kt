/*
 * Applies the single-id removeFromDiskIf to each id, sharing one change batch across all of them.
 * Only ids that yield a status appear in the returned map. State is published and the catalog
 * refreshed once, after all ids are handled.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCleanupTrigger
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus

internal suspend fun ManagedWorktreeService.removeFromDiskIf(
  ids: List<ManagedWorktreeId>,
  canRemove: (ManagedWorktreeEntry) -> Boolean,
  trigger: AgentWorktreeCleanupTrigger,
): Map<ManagedWorktreeId, ManagedWorktreeStatus> {
  val changeBatch = WorktreeChangeBatch()
  try {
    return ids.mapNotNull { id ->
      removeFromDiskIf(
        id = id,
        canRemove = canRemove,
        changeBatch = changeBatch,
        trigger = trigger,
      )?.let { status -> id to status }
    }.toMap()
  }
  finally {
    // These steps run in finally, so changes made before an exception are still published and
    // refreshed.
    if (changeBatch.stateChanged) {
      publishFromStore()
    }
    if (changeBatch.dematerializedPaths.isNotEmpty()) {
      requestProjectCatalogRefresh(changeBatch.dematerializedPaths, "managed_worktree_dematerialized")
    }
  }
}
