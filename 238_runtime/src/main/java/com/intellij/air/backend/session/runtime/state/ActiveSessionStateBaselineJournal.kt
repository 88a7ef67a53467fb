/*
 * Keeps a journal of published session events for the ACTIVE projection, holding the per-session
 * changes that no completed discovery scope has yet covered so they can be replayed as one
 * baseline. recordPublishedEvents routes each event by type. Discovery completions and scope
 * resets mark a scope authoritative and drop its pending entries. Later changes to sessions inside
 * an authoritative scope are discarded instead of stored. Workspace topology resets prune both
 * collections to the surviving workspaces, and toActiveBaselineEvents folds whatever remains into
 * a single SessionsChanged event.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.state.AgentSessionId
import com.intellij.air.shared.session.state.AgentSessionStateEvent
import com.intellij.air.shared.session.state.AgentSessionStateProjection
import com.intellij.air.shared.session.state.AgentSessionStateScope
import com.intellij.air.shared.session.state.AgentSessionSummary

internal class ActiveSessionStateBaselineJournal {
  /**
   * Holds the scopes whose sessions count as fully known; the set keeps insertion order and
   * ignores duplicates.
   */
  private val authoritativeScopes = LinkedHashSet<AgentSessionDiscoveryScope>()
  // A null value marks a session that was removed.
  private val replayedSessionChanges = LinkedHashMap<AgentSessionId, AgentSessionSummary?>()

  /**
   * Events are applied in order, so a later change for the same session id overwrites an earlier
   * one; diagnostics and lifecycle events leave the journal unchanged.
   */
  fun recordPublishedEvents(events: List<AgentSessionStateEvent>) {
    events.forEach { event ->
      when (event) {
        is AgentSessionStateEvent.SessionsChanged -> recordSessionChanges(event)
        is AgentSessionStateEvent.ProviderDiscoveryCompleted -> recordProviderDiscoveryCompleted(event)
        is AgentSessionStateEvent.ScopeReset -> recordReset(event)
        is AgentSessionStateEvent.WorkspaceTopologyReset -> recordWorkspaceTopologyReset(event)
        is AgentSessionStateEvent.ScopeDiagnosticsChanged,
        is AgentSessionStateEvent.ProjectionLifecycleChanged,
        -> Unit
      }
    }
  }

  fun authoritativeProviderScopes(): List<AgentSessionDiscoveryScope> = authoritativeScopes.toList()

  /**
   * Returns an empty list when nothing is pending, otherwise exactly one event; for example,
   * entries {a -> summaryA, b -> null} yield addedOrUpdated [summaryA] and removed [b], in the
   * map's insertion order.
   */
  fun toActiveBaselineEvents(): List<AgentSessionStateEvent> {
    if (replayedSessionChanges.isEmpty()) return emptyList()
    val addedOrUpdated = replayedSessionChanges.values.filterNotNull()
    val removed = replayedSessionChanges
      .filterValues { it == null }
      .keys
      .toList()
    return listOf(
      AgentSessionStateEvent.SessionsChanged(
        projection = AgentSessionStateProjection.ACTIVE,
        addedOrUpdated = addedOrUpdated,
        removed = removed,
      )
    )
  }

  fun clear() {
    authoritativeScopes.clear()
    replayedSessionChanges.clear()
  }

  /**
   * Entries are pruned even when the scope was already in the set, so repeating a completion is
   * harmless.
   */
  fun recordProviderScopeCompleted(scope: AgentSessionDiscoveryScope) {
    authoritativeScopes.add(scope)
    replayedSessionChanges.keys.removeIf(scope::contains)
  }

  /**
   * Updates are handled before removals, so an id listed in both within one event ends up recorded
   * as removed (null).
   */
  private fun recordSessionChanges(event: AgentSessionStateEvent.SessionsChanged) {
    if (event.projection != AgentSessionStateProjection.ACTIVE) return
    for (session in event.addedOrUpdated) {
      if (isCoveredByAuthoritativeScope(session.id)) {
        replayedSessionChanges.remove(session.id)
      }
      else {
        replayedSessionChanges[session.id] = session
      }
    }
    for (sessionId in event.removed) {
      if (isCoveredByAuthoritativeScope(sessionId)) {
        replayedSessionChanges.remove(sessionId)
      }
      else {
        replayedSessionChanges[sessionId] = null
      }
    }
  }

  private fun recordReset(event: AgentSessionStateEvent.ScopeReset) {
    if (event.projection != AgentSessionStateProjection.ACTIVE) return
    recordAuthoritativeScope(event.scope)
  }

  private fun recordProviderDiscoveryCompleted(event: AgentSessionStateEvent.ProviderDiscoveryCompleted) {
    if (event.projection != AgentSessionStateProjection.ACTIVE) return
    recordAuthoritativeScope(event.scope)
  }

  /**
   * Both project and worktree workspaces are retained; scopes and pending changes for every other
   * workspace are discarded.
   */
  private fun recordWorkspaceTopologyReset(event: AgentSessionStateEvent.WorkspaceTopologyReset) {
    val retainedWorkspaceIds = collectWorkspaceIds(event.projects)
    authoritativeScopes.removeIf { it.workspaceId !in retainedWorkspaceIds }
    replayedSessionChanges.keys.removeIf { it.workspaceId !in retainedWorkspaceIds }
  }

  private fun recordAuthoritativeScope(scope: AgentSessionStateScope) {
    recordProviderScopeCompleted(agentSessionDiscoveryScope(scope.workspaceId, scope.agentId))
  }

  private fun isCoveredByAuthoritativeScope(sessionId: AgentSessionId): Boolean =
    authoritativeScopes.any { scope -> scope.contains(sessionId) }
}
