/*
 * Runs the remote operation that forks an agent session, either into the current workspace or into
 * a new linked worktree. The run freezes the session's source state, resolves the destination,
 * asks the workspace service to create the fork, and on success optionally refreshes Git and
 * creates a named branch before relinquishing the frozen source. The whole run is wrapped in
 * telemetry capture, which emits one "worktree.fork.finished" event from the result or thrown
 * error. The services are supplied as constructor lambdas so they can be replaced.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AgentSessionForkService
import com.intellij.air.backend.session.api.RemoteOperationHandler
import com.intellij.air.backend.session.api.RemoteOperationProgressSink
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeForkDestination
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeForkPoint
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.worktree.AIR_WORKTREE_FORK
import com.intellij.air.shared.worktree.AirWorktreeForkDestination
import com.intellij.air.shared.worktree.AirWorktreeForkRequest
import com.intellij.air.shared.worktree.AirWorktreeForkResult
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger

import git4idea.repo.GitRepositoryManager

import kotlinx.coroutines.currentCoroutineContext

class AirWorktreeForkHandler internal constructor(
  private val workspaces: AirWorktreeForkWorkspaceService = AirWorktreeForkWorkspaceServiceImpl(),
  private val forkService: suspend () -> AgentSessionForkService = { serviceAsync<AgentSessionForkService>() },
  private val featureState: suspend () -> AirWorktreeFeatureState = { serviceAsync<AirWorktreeFeatureState>() },
  private val refreshAfterSourceDirectoryFork: suspend () -> Unit = { GitRepositoryManager.getInstance(currentCoroutineContext().project).updateAllRepositories() },
) : RemoteOperationHandler<AirWorktreeForkRequest, Unit, AirWorktreeForkResult> {
  override val descriptor: RemoteOperationDescriptor<AirWorktreeForkRequest, Unit, AirWorktreeForkResult> = AIR_WORKTREE_FORK

  override suspend fun run(request: AirWorktreeForkRequest, progress: RemoteOperationProgressSink<Unit>): AirWorktreeForkResult? {
    return AirWorktreeTelemetry.capture(
      kind = null,
      event = { result, error -> telemetryEvent(request = request, result = result, error = error) },
    ) {
      val service = forkService()
      // Source state is frozen before the fork is created and released only after a successful
      // fork.
      val sourceState = service.freezeForkSourceState(request.sessionId, request.turnId)
                        ?: throw IllegalStateException("Session fork returned no frozen source state")
      val destination = when (request.destination) {
        AirWorktreeForkDestination.CURRENT_WORKSPACE -> AirOperatingWorkspace.CurrentDirectory
        AirWorktreeForkDestination.NEW_WORKTREE -> {
          // With worktrees disabled, the operation returns null, which telemetry records as
          // FAILURE with SESSION_NOT_FOUND.
          if (!featureState().isEnabled) return@capture null
          // Throws if the session has no source context to derive the worktree from.
          AirOperatingWorkspace.LinkedWorktree(checkNotNull(workspaces.getSourceContext(request.sessionId)))
        }
      }
      // A null outcome means no fork was made; the source state is then not relinquished.
      val outcome = workspaces.createFork(request.sessionId, request.turnId, destination, progress)
      if (outcome != null) {
        // Forking into the current directory changes it under Git, so repositories are refreshed;
        // a refresh failure is only logged and does not fail the fork.
        if (request.destination == AirWorktreeForkDestination.CURRENT_WORKSPACE) runCatching { refreshAfterSourceDirectoryFork() }.onFailure {
          logger<AirWorktreeForkHandler>().warn("Failed to refresh the source Git view after forking into the current workspace", it)
        }
        val branchName = request.branchName?.trim()
        // A requested branch name is applied only to new worktrees, after the fork exists.
        if (request.destination == AirWorktreeForkDestination.NEW_WORKTREE && branchName != null) {
          workspaces.createBranch(outcome.result.worktree, outcome.result.branch, branchName)
        }
        // Releases the frozen source using the forked session's id.
        service.relinquishForkSource(outcome.result.sessionId, sourceState)
      }
      outcome?.result
    }
  }

  private fun telemetryEvent(request: AirWorktreeForkRequest, result: AirWorktreeForkResult?, error: Throwable?) = AgentWorktreeTelemetryEvent(
    eventName = "worktree.fork.finished",
    result = when {
      // A thrown error decides both the result and the failure reason through
      // AirWorktreeTelemetry.
      error != null -> AirWorktreeTelemetry.result(error)
      result != null -> AgentTelemetryResult.SUCCESS
      else -> AgentTelemetryResult.FAILURE
    },
    failureReason = when {
      error != null -> AirWorktreeTelemetry.failure(error)
      // A null result without an error, such as a missing outcome or a disabled feature, is
      // reported as SESSION_NOT_FOUND.
      result == null -> AgentWorktreeFailureReason.SESSION_NOT_FOUND
      else -> null
    },
    forkPoint = if (request.turnId == null) AgentWorktreeForkPoint.SESSION else AgentWorktreeForkPoint.TURN,
    destination = when (request.destination) {
      AirWorktreeForkDestination.CURRENT_WORKSPACE -> AgentWorktreeForkDestination.CURRENT_WORKSPACE
      AirWorktreeForkDestination.NEW_WORKTREE -> AgentWorktreeForkDestination.NEW_WORKTREE
    },
  )
}
