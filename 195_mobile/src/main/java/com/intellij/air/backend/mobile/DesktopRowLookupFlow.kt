package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow of just the row lookups: each agent threads state is looked up for the session's desktop
 * row, and the states that name no such row are dropped.
 */
internal class DesktopRowLookupFlow(
  private val flow: Flow<*>, private val workspaceId: SessionWorkspaceId,
  private val session: LocalSessionIdentity, private val agentId: String,
) : Flow<DesktopRowLookup> {
  /**
   * Upstream order is kept; a null lookup drops its state and nothing else is emitted for it.
   */
  override suspend fun collect(collector: FlowCollector<DesktopRowLookup>) {
    flow.collect { agentThreads ->
      desktopRowLookup(agentThreads as AgentThreadsState, workspaceId, session, agentId)?.let {
        collector.emit(it)
      }
    }
  }
}
