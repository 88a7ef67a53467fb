/*
 * Pushes each emitted status list into its owner: the list goes to mutableStatuses unchanged, and
 * a freshly built set of the non-null session ids replaces hashSet, dropping earlier ids.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import kotlinx.coroutines.flow.FlowCollector

internal class WorktreeStatusCollector(
  private val owner: AirWorktreeStatusesState,
) : FlowCollector<List<ManagedWorktreeStatus>> {
  override suspend fun emit(value: List<ManagedWorktreeStatus>) {
    owner.mutableStatuses.value = value

    val ids = HashSet<SessionId>()
    value.mapNotNullTo(ids, ManagedWorktreeStatus::toSessionId)
    owner.hashSet.value = ids
  }
}
