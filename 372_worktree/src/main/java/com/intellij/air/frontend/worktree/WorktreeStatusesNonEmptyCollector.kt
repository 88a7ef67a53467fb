/*
 * Forwards true downstream for any status list with at least one entry and false for an empty
 * list, emitting once per list.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import kotlinx.coroutines.flow.FlowCollector

internal class WorktreeStatusesNonEmptyCollector(
  private val downstream: FlowCollector<Boolean>,
) : FlowCollector<List<ManagedWorktreeStatus>> {
  override suspend fun emit(value: List<ManagedWorktreeStatus>) {
    downstream.emit(value.isNotEmpty())
  }
}
