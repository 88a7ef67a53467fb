/*
 * Declares the shared session-discovery state as one combined snapshot flow plus separate
 * sessions, providers and workspaces flows, with mutators that replace or patch that state by
 * scope or projection. Callers reach it through getInstance, which looks up the implementation
 * class as an IntelliJ service.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.frontend.session.state.impl.SessionDiscoveryStateImpl
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.components.service

import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionDiscoveryState {
  val snapshot: StateFlow<SessionDiscoveryStateSnapshot>
  val sessions: StateFlow<SessionsSnapshot>
  val providers: StateFlow<SessionProviderStatesSnapshot>
  val workspaces: StateFlow<SessionWorkspaceStatesSnapshot>

  /**
   * Reads sessions.value at call time, so it sees only the latest published snapshot and never
   * waits for updates.
   */
  fun getWorkspace(id: SessionWorkspaceId): SessionWorkspace? = sessions.value.getWorkspace(id)

  fun replaceSuccessfulSnapshot(
    scope: SessionDiscoveryScope,
    snapshot: SessionDiscoveryStateSnapshot,
  )

  fun replaceDiagnosticsSnapshot(
    scope: SessionDiscoveryScope,
    snapshot: SessionDiscoveryDiagnosticsSnapshot,
  )

  fun updateProjectionLifecycle(
    projection: SessionProviderProjection,
    initialized: Boolean,
    refreshInProgress: Boolean,
  )

  fun resetWorkspaceTopology(projects: List<ProjectWorkspace>)

  fun changeSessions(
    projection: SessionProviderProjection,
    addedOrUpdated: List<SessionSummary> = emptyList(),
    removed: List<SessionId> = emptyList(),
  )

  /**
   * Accepts only the AgentWorkspace scope, which ties completion to one workspace and agent pair.
   */
  fun completeProviderDiscovery(scope: SessionDiscoveryScope.AgentWorkspace)

  companion object {
    @JvmStatic
    fun getInstance(): SessionDiscoveryState = service<SessionDiscoveryStateImpl>()
  }
}
