/*
 * Flow that maps each sessions snapshot to a directory-to-workspace-id map. Every collect call
 * collects the source again, wrapping the caller's collector in SessionsWorkspaceIdsCollector.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionsWorkspaceIdsFlow(
  private val source: Flow<SessionsSnapshot>,
) : Flow<Map<String, SessionWorkspaceId>> {
  override suspend fun collect(collector: FlowCollector<Map<String, SessionWorkspaceId>>) {
    source.collect(SessionsWorkspaceIdsCollector(collector))
  }
}
