/*
 * Collector adapter that turns each sessions snapshot into its directory-to-workspace-id map and
 * forwards it downstream, one output per input, in arrival order.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.coroutines.flow.FlowCollector

internal class SessionsWorkspaceIdsCollector(
  private val downstream: FlowCollector<Map<String, SessionWorkspaceId>>,
) : FlowCollector<SessionsSnapshot> {
  override suspend fun emit(value: SessionsSnapshot) {
    downstream.emit(projectWorkspaceIdsByDirectory(sessions = value))
  }
}
