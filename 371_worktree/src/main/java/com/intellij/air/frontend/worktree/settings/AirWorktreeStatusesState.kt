/*
 * Holds an app-wide snapshot of managed worktree statuses. Construction launches a coroutine that
 * collects the remote status stream inside durable and hands each list to WorktreeStatusCollector,
 * which refreshes both statuses and the session-id set in hashSet.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Service(Service.Level.APP)
class AirWorktreeStatusesState(
  val scope: CoroutineScope,
) {
  internal val hashSet: MutableStateFlow<HashSet<SessionId>> = MutableStateFlow(emptySet<SessionId>().toHashSet())
  internal val mutableStatuses: MutableStateFlow<List<ManagedWorktreeStatus>> = MutableStateFlow(emptyList())

  /**
   * Read-only view of mutableStatuses for consumers.
   */
  val statuses: StateFlow<List<ManagedWorktreeStatus>> = mutableStatuses.asStateFlow()

  init {
    scope.launch {
      durable {
        ManagedWorktreeApi.getInstance().collectWorktreeStatuses().collect(WorktreeStatusCollector(owner = this@AirWorktreeStatusesState))
      }
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(): AirWorktreeStatusesState = service()

    fun isAirWorktree(worktreeWorkspace: WorktreeWorkspace): Boolean {
      // Only the first session's id is checked. With no sessions, or before the first emission
      // fills hashSet, the answer is false.
      val sessionId = worktreeWorkspace.sessions.firstOrNull()?.id ?: return false
      return getInstance().hashSet.value.contains(sessionId)
    }
  }
}
