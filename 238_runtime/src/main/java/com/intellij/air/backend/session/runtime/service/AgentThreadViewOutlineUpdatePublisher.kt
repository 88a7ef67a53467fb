/*
 * Turns each scoped refresh request into a numbered outline update event and passes it to the
 * broadcaster. Each event carries an epoch string that is fixed for the publisher instance and a
 * sequence counter. Together they tell apart events from different publisher instances and order
 * the events from one instance.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadViewScopedRefreshListener
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentThreadViewOutlineUpdateEvent
import java.util.UUID

class AgentThreadViewOutlineUpdatePublisher(
  private val broadcaster: AgentThreadViewOutlineUpdateBroadcaster =
    RemoteTopicAgentThreadViewOutlineUpdateBroadcaster,
  private val scopedWorkspaceIdsResolver: AgentThreadViewOutlineUpdateScopeResolver =
    ServiceAgentThreadViewOutlineUpdateScopeResolver,
  private val backendEpoch: String = UUID.randomUUID().toString(),
) : AgentThreadViewScopedRefreshListener {

  private val publicationLock = Any()
  /**
   * Incremented before use, so the first event gets sequence 1. Only read or written while
   * publicationLock is held.
   */
  private var lastSequence: Long = 0

  override fun refreshRequested(
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    updateEvent: AgentSessionSourceUpdateEvent,
  ) {
    // The lock also covers the broadcast call, so events reach the broadcaster in increasing
    // sequence order.
    synchronized(publicationLock) {
      broadcaster.broadcast(
        AgentThreadViewOutlineUpdateEvent(
          backendEpoch = backendEpoch,
          sequence = ++lastSequence,
          agentId = agentId,
          launchTargetId = launchTargetId,
          scopedWorkspaceIds = scopedWorkspaceIdsResolver.resolve(updateEvent.projectDirectories),
          sessionIds = updateEvent.sessionIds,
        ),
      )
    }
  }
}
