/*
 * Maps the navigation service's status stream to a view state for one session, and lets callers
 * ask for a fresh status. Each snapshot is looked up by this session's project path and shared
 * eagerly in the given scope, starting from an all-default state. refresh delegates to the service
 * and logs failures instead of throwing.
 */
package com.intellij.air.frontend.worktree.navigation

import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.isProjectNavigationAvailable
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * UI-facing state of a worktree session navigation control.
 */
class AirWorktreeSessionNavigationState(
  scope: CoroutineScope,
  internal val coordinate: AirWorktreeSessionCoordinate,
  private val service: AirWorktreeSessionNavigationService,
) {
  val viewState: StateFlow<AirWorktreeSessionNavigationViewState> =
    service.statuses.map { statuses ->
      val status = statuses?.resolveWorktreeProjectStatus(coordinate.projectPath)
      AirWorktreeSessionNavigationViewState(
        projectOpen = status?.projectOpen,
        canOpenProject = status?.isProjectNavigationAvailable() == true,
        branchName = status?.branchName,
        sourceBranchName = status?.sourceBranchRef
          ?.removePrefix("refs/heads/")
          ?.removePrefix("refs/remotes/"),
      )
    }.stateIn(
      scope,
      SharingStarted.Eagerly,
      AirWorktreeSessionNavigationViewState(),
    )

  suspend fun refresh() {
    try {
      service.refreshStatus(coordinate)
    }
    catch (throwable: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown first, so only other failures
      // are logged.
      rethrowControlFlowException(throwable)
      Logger.getInstance(AirWorktreeSessionNavigationState::class.java)
        .warn("Cannot refresh the Air worktree session: session=${coordinate.threadId}", throwable)
    }
  }
}
