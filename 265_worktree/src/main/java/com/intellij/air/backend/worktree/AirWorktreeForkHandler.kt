/*
 * Handles a remote request to fork an agent session into the current workspace or into a newly
 * created managed worktree, and emits one telemetry event per run. run first checks that the
 * feature is enabled and that the project is visible, creates the worktree if one is needed, then
 * forks the session into the chosen directory. A finally block then binds the new worktree to the
 * forked session, or removes it when no session was forked. It runs non-cancellably so that a
 * created worktree is always either bound or cleaned up.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AgentSessionForkService
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.RemoteOperationHandler
import com.intellij.air.backend.session.api.RemoteOperationProgressSink
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeForkDestination
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeForkPoint
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.session.CLAUDE_AGENT_ID
import com.intellij.air.shared.worktree.AIR_WORKTREE_FORK
import com.intellij.air.shared.worktree.AirWorktreeForkDestination
import com.intellij.air.shared.worktree.AirWorktreeForkRequest
import com.intellij.air.shared.worktree.AirWorktreeForkResult
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Each dependency is injectable; the lambda defaults look up their service when called rather than
 * at construction.
 */
class AirWorktreeForkHandler(
  private val workspaces: AirWorktreeForkWorkspaceService = AirWorktreeForkWorkspaceServiceImpl(),
  private val forkService: suspend () -> AgentSessionForkService = { currentAgentSessionForkService() },
  private val featureState: suspend () -> AirWorktreeFeatureState = { airWorktreeFeatureState() },
  private val refreshAfterClaudeFork: suspend () -> Unit = {
    findClaudeService()?.refresh()
  },
) : RemoteOperationHandler<AirWorktreeForkRequest, Unit, AirWorktreeForkResult> {
  override val descriptor: RemoteOperationDescriptor<AirWorktreeForkRequest, Unit, AirWorktreeForkResult>
    get() = AIR_WORKTREE_FORK

  override suspend fun run(
    request: AirWorktreeForkRequest,
    progress: RemoteOperationProgressSink<Unit>,
  ): AirWorktreeForkResult? = AirWorktreeTelemetry.capture(
    eventFactory = { result, failure ->
      AgentWorktreeTelemetryEvent(
        name = "worktree.fork.finished",
        result = when {
          // A thrown failure is mapped to its own result, and a null result counts as a failure
          // with SESSION_NOT_FOUND. For example, forkById returning null gives FAILURE and
          // SESSION_NOT_FOUND.
          failure != null -> AirWorktreeTelemetry.result(failure)
          result == null -> AgentTelemetryResult.FAILURE
          else -> AgentTelemetryResult.SUCCESS
        },
        failure = if (failure != null) AirWorktreeTelemetry.failure(failure) else if (result == null) AgentWorktreeFailureReason.SESSION_NOT_FOUND else null,
        forkPoint = if (request.turnId == null) AgentWorktreeForkPoint.SESSION else AgentWorktreeForkPoint.TURN,
        destination = when (request.destination) {
          // An exhaustive when maps the shared destination enum onto the telemetry enum, so adding
          // a destination value forces a new branch here.
          AirWorktreeForkDestination.CURRENT_WORKSPACE -> AgentWorktreeForkDestination.CURRENT_WORKSPACE
          AirWorktreeForkDestination.NEW_WORKTREE -> AgentWorktreeForkDestination.NEW_WORKTREE
        },
      )
    },
  ) {
    val log = Logger.getInstance(AirWorktreeForkHandler::class.java)
    log.debug("Worktree fork started: session=${request.threadId}, directory=${request.projectDirectory}, turn=${request.turnId}, destination=${request.destination}")
    // Both checks run before the try, so a rejection leaves no worktree behind to clean up.
    featureState().requireEnabled()
    AgentSessionWorkspaceIntegration.requireVisible(request.projectDirectory)
    // These are declared outside the try so that the finally block can decide between cleanup and
    // binding.
    var worktree: ManagedWorktreeStatus? = null
    var forked: AgentThread? = null
    try {
      if (request.destination == AirWorktreeForkDestination.NEW_WORKTREE) {
        worktree = workspaces.create(request.projectDirectory, request.hostProjectId)
        log.debug("Worktree fork workspace created: session=${request.threadId}, directory=${worktree.worktreePath}")
      }
      // With a worktree, the fork targets its normalized path. Otherwise source and target are the
      // same directory.
      val projectDirectory = worktree?.worktreePath?.normalizeAirPath() ?: request.projectDirectory
      val service = forkService()
      // A null fork ends the run with a null result and leaves forked null, which makes the
      // finally block remove the worktree.
      forked = service.forkById(
        sourceProjectPath = request.projectDirectory,
        sourceThreadId = request.threadId,
        turnId = request.turnId,
        targetProjectPath = projectDirectory,
      ) ?: return@capture null
      AirWorktreeForkResult(
        workspaceId = if (worktree == null) request.workspaceId else managedWorktreeSessionWorkspaceId(projectDirectory),
        projectDirectory = projectDirectory,
        sessionId = forked.id,
      )
    }
    finally {
      // A created worktree is bound to the forked session, or removed when no session was forked.
      worktree?.let { createdWorktree ->
        withContext(NonCancellable) {
          val createdSession = forked
          if (createdSession == null) {
            log.debug("Worktree fork cleanup: session=${request.threadId}, worktree=${createdWorktree.id}")
            workspaces.cleanup(createdWorktree.id)
          }
          else {
            log.debug("Worktree fork binding: session=${createdSession.id}, worktree=${createdWorktree.id}")
            // The coordinate uses the same normalized path that the fork targeted.
            workspaces.bind(
              AirWorktreeSessionCoordinate(
                worktreePath = createdWorktree.worktreePath.normalizeAirPath(),
                agentId = createdSession.agentId,
                launchTargetId = createdSession.launchTargetId,
                sessionId = createdSession.id,
              )
            )
            // Only Claude sessions need a refresh after the fork.
            if (createdSession.agentId == CLAUDE_AGENT_ID) {
              try {
                refreshAfterClaudeFork()
              }
              catch (error: Throwable) {
                // Control-flow exceptions propagate. Other errors are only logged, so a failed
                // refresh does not undo a fork that is already bound.
                rethrowControlFlowException(error)
                log.warn("Cannot refresh Claude sessions after the worktree fork: session=${createdSession.id}", error)
              }
            }
          }
        }
      }
    }
  }
}
