/*
 * An application-wide service keeps the backend's managed worktree statuses in a state flow,
 * together with the set of their session ids for quick lookups. At construction it starts a
 * collector on the given scope, gated by the worktrees optional feature through whileShown with an
 * empty list as its fallback. Each collected list replaces the published statuses and rebuilds the
 * session-id set, which isAirWorktree reads synchronously.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.core.airOptionalFeatures
import com.intellij.air.frontend.core.whileShown
import com.intellij.air.frontend.session.catalog.SessionId
import com.intellij.air.frontend.session.catalog.WorktreeWorkspace
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
class AirWorktreeStatusesState(val scope: CoroutineScope) {
  /**
   * Replaced as a whole on each update and never changed in place.
   */
  private val sessionIds = MutableStateFlow(HashSet<SessionId>())

  private val _statuses = MutableStateFlow<List<ManagedWorktreeStatus>>(emptyList())
  val statuses: StateFlow<List<ManagedWorktreeStatus>> = _statuses.asStateFlow()

  companion object {
    @JvmStatic
    fun getInstance(): AirWorktreeStatusesState {
      val serviceClass = AirWorktreeStatusesState::class.java
      return ApplicationManager.getApplication().getService(serviceClass)
             ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")
    }

    // A worktree belongs to Air when its first session is one of the managed ones
    fun isAirWorktree(worktreeWorkspace: WorktreeWorkspace): Boolean {
      // A worktree with no sessions is never counted as an Air worktree.
      val sessionId = worktreeWorkspace.sessions.firstOrNull()?.id ?: return false
      return getInstance().sessionIds.value.contains(sessionId)
    }
  }

  init {
    scope.launch {
      airOptionalFeatures()
        .whileShown(AirOptionalFeature.WORKTREES, emptyList()) {
          flow {
            durable {
              val api = AirWorktreeBackendApi.getInstance()
              emitAll(api.managedStatuses())
            }
          }
        }
        .collect { statuses ->
          _statuses.value = statuses
          // Statuses for which toSessionId gives null are left out, and a new set is built so
          // readers never see one half-filled.
          sessionIds.value = statuses.mapNotNullTo(HashSet(), ::toSessionId)
        }
    }
  }
}
