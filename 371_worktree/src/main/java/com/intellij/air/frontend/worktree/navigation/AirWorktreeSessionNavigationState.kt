/*
 * Tracks navigation to one worktree session's project: viewState merges the service's statuses
 * with a pending-open flag into UI state, while open only raises that flag and the collector
 * launched by start makes the openSession call and clears it. Open requests take effect only after
 * start has been called. refresh asks the service to re-fetch status and logs failures, letting
 * control-flow exceptions propagate.
 */
package com.intellij.air.frontend.worktree.navigation

import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.isProjectNavigationAvailable
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class AirWorktreeSessionNavigationState(
  private val scope: CoroutineScope,
  private val coordinate: AirWorktreeSessionCoordinate,
  private val hostProjectId: ProjectId,
  private val service: AirWorktreeSessionNavigationService,
) {
  private val requested = MutableStateFlow(false)

  val viewState: StateFlow<AirWorktreeSessionNavigationViewState> =
    combine(service.statuses, requested) { statuses, opening ->
      val status = statuses?.let { resolveWorktreeProjectStatus(it, coordinate.projectPath) }
      AirWorktreeSessionNavigationViewState(
        projectOpen = status?.projectOpen,
        canOpen = status?.let(::isProjectNavigationAvailable) == true,
        opening = opening,
        sourceBranch = status?.sourceBranchRef,
      )
    }.stateIn(scope, SharingStarted.Eagerly, AirWorktreeSessionNavigationViewState())

  fun start() {
    scope.launch {
      // Each open request is served once and then reset, whatever the outcome.
      requested.filter { it }.collect {
        try {
          try {
            service.openSession(coordinate, hostProjectId)
          } catch (e: Throwable) {
            // Cancellation and other control-flow exceptions are rethrown here, so only ordinary
            // failures are logged.
            rethrowControlFlowException(e)
            logger<AirWorktreeSessionNavigationState>().warn("Cannot open the AIR worktree session: session=${coordinate.threadId}", e)
          }
        } finally {
          // opening stays true for the whole call. Because a StateFlow skips equal values, open
          // calls made while the flag is already true emit nothing and fold into the current
          // request.
          requested.value = false
        }
      }
    }
  }

  fun open() {
    requested.value = true
  }

  suspend fun refresh() {
    try {
      service.refreshStatus(coordinate)
    } catch (e: Throwable) {
      rethrowControlFlowException(e)
      logger<AirWorktreeSessionNavigationState>().warn("Cannot refresh the AIR worktree session: session=${coordinate.threadId}", e)
    }
  }
}
