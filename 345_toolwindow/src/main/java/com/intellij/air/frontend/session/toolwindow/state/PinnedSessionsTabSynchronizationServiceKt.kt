/*
 * Keeps open thread tabs pinned for sessions that are pinned. The launched coroutine combines the
 * pinned-session set with the open-tabs state and recomputes which pinned sessions have an open
 * but unpinned top-level tab. It then calls the pin callback once for each of them. Because the
 * filtered set is de-duplicated, an emission that yields the same set as before triggers no
 * callbacks.
 */
@file:JvmName("PinnedSessionsTabSynchronizationServiceKt")

package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

fun CoroutineScope.launchPinnedSessionTabSynchronization(
  pinnedSessionIdsFlow: StateFlow<Set<SessionId>>,
  openTabsPresentationStateFlow: StateFlow<AgentThreadViewOpenTabsPresentationState>,
  setOpenTabsPinned: suspend (SessionId) -> Unit,
): Job {
  // The returned Job lets the caller stop synchronization; otherwise it runs until the receiver
  // scope is cancelled.
  return launch {
    // Both inputs are StateFlows, so combine emits once at start with their current values and
    // again whenever either changes.
    combine(pinnedSessionIdsFlow, openTabsPresentationStateFlow) { pinnedSessionIds, openTabsState ->
      pinnedSessionIdsRequiringTabPin(
        pinnedSessionIds = pinnedSessionIds,
        openTabsState = openTabsState,
      )
    }
      .distinctUntilChanged()
      .collect { sessionIds ->
        sessionIds.forEach { sessionId -> setOpenTabsPinned(sessionId) }
      }
  }
}

// Pinned sessions whose top-level thread tab is open but not yet pinned.
fun pinnedSessionIdsRequiringTabPin(
  pinnedSessionIds: Set<SessionId>,
  openTabsState: AgentThreadViewOpenTabsPresentationState,
): Set<SessionId> {
  // linkedSetOf keeps the input set's order. Sessions with no legacy address count as not needing
  // a pin.
  return pinnedSessionIds.filterTo(linkedSetOf()) { sessionId ->
    val address = sessionId.toLegacyAgentSessionAddress() ?: return@filterTo false
    openTabsState.isTopLevelThreadOpen(address) && !openTabsState.isPinnedTopLevelThread(
      agentId = sessionId.agentId,
      launchTargetId = sessionId.launchTargetId,
      workspaceId = sessionId.workspaceId,
      providerSessionId = sessionId.providerSessionId,
    )
  }
}
