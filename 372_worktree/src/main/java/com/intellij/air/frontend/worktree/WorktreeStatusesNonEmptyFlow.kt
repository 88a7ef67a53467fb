/*
 * Flow of booleans telling whether each status list from the source is non-empty. Collection is
 * delegated to the source through WorktreeStatusesNonEmptyCollector.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WorktreeStatusesNonEmptyFlow(
  private val source: Flow<List<ManagedWorktreeStatus>>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    source.collect(WorktreeStatusesNonEmptyCollector(collector))
  }
}
