/*
 * Releases and restarts one session's ACP runtime, all through the shared liveState. An idle
 * restart runs only after any release has finished and no runtime work is active. A restart stops
 * the prompt and then begins a release that rehydrates the session afterwards. A release cancels
 * queued work, the prompt's turn and owned child jobs, and collects the jobs it must wait for into
 * a lazily started drain. When the drain completes, it queues a ReleaseDrained lifecycle command.
 * handleReleaseDrained then either closes the runtime or commits an idle release.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.prompt.api.AgentTerminalAuthenticationDetachCancellation
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionWaiting
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import java.util.concurrent.CancellationException

/**
 * Every release and restart decision reads and mutates liveState, and operationIds supplies a
 * fresh id for each operation, release token and context built here.
 */
internal class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val scope: CoroutineScope,
  private val operationIds: AcpOperationIdSource,
  private val connections: ChannelStore,
  private val threadId: SessionId,
  private val runtimeGeneration: Long,
  private val liveState: AcpSessionLiveState,
  private val eventWriter: AcpSessionEventWriter,
) {

  // === Idle runtime restart ===

  /**
   * Honors a pending idle restart once no release is in progress and no runtime work is active,
   * provided the ready session continues sessions.
   */
  private fun restartIfIdle(context: AcpOperationContext) {
    val reason = liveState.pendingIdleRestart ?: return
    // Returning here leaves the pending restart in liveState, so a later call can still honor it.
    if (liveState.runtimeReleaseInProgress || hasActiveRuntimeWork()) {
      return
    }
    // The pending restart is taken before the capability checks, so a restart that cannot run is
    // dropped rather than retried.
    liveState.takePendingIdleRestart()
    if (!canRestartRuntime() || liveState.readyConnection?.session?.continuesSessions != true) {
      return
    }
    LOG.info("[$threadId] restarting the idle ACP runtime for $reason")
    restartRuntime(context, reason)
  }

  /**
   * Stops the prompt and begins a restarting release that rehydrates the session afterwards.
   * Returns false when the runtime cannot restart.
   */
  private fun restartRuntime(context: AcpOperationContext, reason: AcpRuntimeRestartReason): Boolean {
    if (!canRestartRuntime()) {
      return false
    }
    // A prompt that is already stopping keeps its remaining deadline budget, so the restart does
    // not lengthen the grace period; otherwise a fresh acpStopPromptBudget starts.
    val graceBudget = (liveState.prompt as? AcpPromptActivityState.Stopping)?.deadline?.budget
                      ?: AcpDeadlineBudget.start(acpStopPromptBudget)
    stopPrompt(
      context,
      operationIds.next(),
      graceBudget,
      AgentTurnCancellationSource.RUNTIME,
    )
    // The rehydrate command is built in advance and carried by the release, so it is admitted only
    // after the release completes.
    val rehydrate = AcpSessionLifecycleCommand.AdmitWork(
      AcpWorkRequest.Rehydrate(AcpRehydrationProvisioning.Default),
      operationIds.next(),
    )
    beginRuntimeRelease(
      AcpRuntimeReleaseOperation(
        ReleaseToken(operationIds.next()),
        AcpRuntimeReleaseRequest.Restart(reason),
        reopenGeneration(connections, ref),
        graceBudget,
        AcpAfterRuntimeRelease.Rehydrate(rehydrate, context),
      ),
    )
    return true
  }

  private fun beginRuntimeRelease(operation: AcpRuntimeReleaseOperation) {
    // The follow-up window is closed for Close and Restart releases, but an Idle release leaves it
    // open.
    if (operation.request !is AcpRuntimeReleaseRequest.Idle) closeBackgroundWorkFollowUpWindow()
    val stopping = liveState.prompt as? AcpPromptActivityState.Stopping
    // Nothing is cancelled on this path; the StoppingPrompt stage waits for the turn's job and the
    // release continues later.
    if (operation.request is AcpRuntimeReleaseRequest.Restart && stopping != null) {
      // A restart during a stopping prompt waits for that prompt's turn before closing.
      liveState.beginRuntimeRelease(operation, AcpRuntimeClosingStage.StoppingPrompt(stopping.turn.job))
      return
    }
    cancelPendingPromptInput("ACP runtime released", AcpPromptInputEnd.Connection)
    liveState.releasePromptInput()
    if (operation.request !is AcpRuntimeReleaseRequest.Idle) {
      endReleasedAutonomousTurn()
      // RuntimeReleased is committed only while a connection is ready and the release does not
      // leave the turn running remotely.
      if (liveState.readyConnection != null && !releaseLeavesTurnToRun()) {
        commitRuntimeFact(releasedTurnContext(null), AcpSessionRuntimeFact.RuntimeReleased)
      }
    }
    val closeTerminal = operation.request is AcpRuntimeReleaseRequest.Close
    // agentEndedJobs holds the jobs expected to end through an agent-side cancel, while drainJobs
    // holds every job the drain waits for.
    val agentEndedJobs = mutableListOf<Job>()
    val drainJobs = mutableListOf<Job>()
    liveState.takeWork()?.let { work ->
      // A terminal authentication check restart detaches its work instead of plainly cancelling it.
      val detachesTerminalAuth = operation.request is AcpRuntimeReleaseRequest.Restart &&
        operation.request.reason == AcpRuntimeRestartReason.TERMINAL_AUTHENTICATION_CHECK &&
        work is AcpWorkOperationState.Authentication
      // Only a Close release ends prompt work that was never dispatched.
      if (closeTerminal) {
        (work.request as? AcpWorkRequest.Prompt)?.let(::endReleasedPromptBeforeDispatch)
      }
      // Detaching uses a dedicated cancellation cause instead of a plain cancel.
      if (detachesTerminalAuth) {
        work.job.cancel(AgentTerminalAuthenticationDetachCancellation())
      }
      else {
        work.job.cancel()
      }
      drainJobs.add(work.job)
    }
    // A restart with a parked authentication prompt keeps the prompt.
    val detachesParkedAuth = operation.request is AcpRuntimeReleaseRequest.Restart &&
      liveState.authenticationPrompt != null
    (if (detachesParkedAuth) null else liveState.takePrompt())?.let { prompt ->
      settleInterruptedPromptReceipt(prompt, "runtime_release")
      settleSteeringOperations(prompt, SessionFollowUpOutcome.Error).forEach { job ->
        job.cancel()
        drainJobs.add(job)
      }
      if (prompt is AcpPromptActivityState.Stopping) {
        prompt.deadline.job.cancel()
        drainJobs.add(prompt.deadline.job)
      }
      if (prompt is AcpPromptActivityState.StoppingCleanup) {
        prompt.cleanup.activeJobs.forEach { job ->
          job.cancel()
          drainJobs.add(job)
        }
      }
      prompt.turn?.let { turn ->
        turn.cancellationLedger.recordCancellation(AgentTurnCancellationSource.RUNTIME)
        val stoppingPrompt = prompt as? AcpPromptActivityState.Stopping
        val cancellationJob = stoppingPrompt?.cancelJob
        val cancelsOverProtocol = canCancelOverProtocol(turn)
        // If cancelsOverProtocol is true, there is no cancellation job and releaseLeavesTurnToRun
        // is true, then agentCancelJob is null, no session/cancel is sent and
        // interruptReleasedTurn is skipped.
        val leavesTurnToRun = cancelsOverProtocol && cancellationJob == null &&
          releaseLeavesTurnToRun()
        // An agent-side cancel (already started or started here) lets the drain wait for the turn
        // to end; without one the turn is cancelled locally.
        val agentCancelJob = if (cancelsOverProtocol && !leavesTurnToRun) {
          cancellationJob ?: startReleaseCancellation(turn)
        }
        else {
          null
        }
        // If there is no agent-side cancel, the turn job and any cancellation job are cancelled
        // locally.
        if (agentCancelJob == null) {
          cancellationJob?.cancel()
          turn.job.cancel(CancellationException("ACP runtime release"))
        }
        else {
          agentEndedJobs.add(agentCancelJob)
          agentEndedJobs.add(turn.job)
        }
        (agentCancelJob ?: cancellationJob)?.let(drainJobs::add)
        drainJobs.add(turn.job)
        if (leavesTurnToRun) {
          LOG.info("[$threadId] ACP runtime release leaves the running " +
                   "turn to the remote run: no session/cancel, and the turn stays open for the " +
                   "reopen: turnId=${turn.id}")
        }
        else {
          interruptReleasedTurn(turn)
        }
      }
      if (prompt is AcpPromptActivityState.Paused) {
        endReleasedPausedTurn(prompt)
      }
    }
    liveState.takeOwnedChildJobs().forEach { job ->
      job.cancel()
      drainJobs.add(job)
    }
    liveState.takeTimedOutPromptCleanup()?.let { cleanup ->
      cleanup.operation.turn.deliveryReceipt?.complete(SessionPromptDeliveryReceipt.Unknown("runtime_release"))
      settleSteeringTurn(cleanup.operation.turn, SessionFollowUpOutcome.Error).forEach { job ->
        job.cancel()
        drainJobs.add(job)
      }
      cleanup.activeJobs.forEach { job ->
        job.cancel()
        drainJobs.add(job)
      }
    }
    val drainJob = try {
      // LAZY: the completion handler and the Draining stage are in place before the drain starts.
      scope.async(start = CoroutineStart.LAZY) {
        drainRuntimeChildren(operation.graceBudget, agentEndedJobs, drainJobs)
      }
    }
    catch (exception: CancellationException) {
      throw exception
    }
    catch (exception: Throwable) {
      LOG.warn("[$threadId] ACP runtime child drain failed before dispatch", exception)
      CompletableDeferred(false)
    }
    drainJob.invokeOnCompletion { cause ->
      if (operation.token.value !in liveState.runtimeRelease.activeTokenValues()) return@invokeOnCompletion
      cause?.let { LOG.warn("[$threadId] ACP runtime child drain failed", it) }
      // The follow-up command is queued as serialized lifecycle work, so it runs in order with
      // other operations rather than inside this callback.
      liveState.handleReleaseDrained(operation.token)?.let { command ->
        liveState.pendingWork.add(AcpSerializedWork.Lifecycle(command))
        startNextOperation()
      }
    }
    liveState.beginRuntimeRelease(operation, AcpRuntimeClosingStage.Draining(drainJob))
    // The drain is started only after the Draining stage records drainJob.
    drainJob.start()
  }

  private fun interruptReleasedTurn(turn: AcpForegroundTurn) {
    // This context carries the turn's own runtime generation rather than the owner's
    // runtimeGeneration.
    val turnContext = AcpOperationContext(
      runtimeGeneration = turn.token.runtimeGeneration,
      connectionGeneration = liveState.connectionGeneration,
      turnId = turn.id,
      operationId = operationIds.next(),
      logicalTurnId = turn.logicalTurnId,
    )
    interruptReleasedTurn(turnContext, turn.cancellationLedger)
  }

  private fun endReleasedPausedTurn(paused: AcpPromptActivityState.Paused) {
    val replay = paused.pendingReplay
    // A paused turn with a pending replay never reached the agent, so it is ended the same way as
    // an undispatched prompt.
    if (replay != null) {
      endReleasedPromptBeforeDispatch(replay)
    }
    else {
      // Without a pending replay the agent can still run the paused turn, so it stays open.
      LOG.info("[$threadId] ACP runtime release keeps the paused turn ${paused.logicalTurnId} open: the agent can still run it")
    }
  }

  private fun endReleasedPromptBeforeDispatch(request: AcpWorkRequest.Prompt) {
    endPromptBeforeDispatch(
      request,
      releasedTurnContext(null),
      AgentTurnCancellationSource.RUNTIME,
      "runtime_release",
    )
  }

  /** The ready connection's session for a paused turn without a pending replay, or null. */
  private fun pausedTurnSession(paused: AcpPromptActivityState.Paused): AcpProtocolSession? {
    val session = liveState.readyConnection?.session ?: return null
    // Returns null when the paused turn has a pending replay or the session is not connected.
    return session.takeIf { paused.pendingReplay == null && it.isConnected }
  }

  /** Sends session/cancel for the paused turn; failures are only logged. */
  private suspend fun sendPausedTurnCancellation(session: AcpProtocolSession) {
    try {
      // A false result means there was no connection to cancel over; it is logged, not treated as
      // an error.
      if (!session.cancelPrompt()) {
        LOG.info("[$threadId] ACP session/cancel of the paused turn found no connection")
      }
    }
    catch (exception: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown; every other failure is only
      // logged.
      rethrowControlFlowException(exception)
      LOG.warn("[$threadId] ACP session/cancel of the paused turn failed", exception)
    }
  }

  /**
   * Contexts built here have a null turnId and the owner's runtimeGeneration.
   */
  private fun releasedTurnContext(logicalTurnId: String?): AcpOperationContext {
    return AcpOperationContext(
      runtimeGeneration = runtimeGeneration,
      connectionGeneration = liveState.connectionGeneration,
      turnId = null,
      operationId = operationIds.next(),
      logicalTurnId = logicalTurnId,
    )
  }

  private fun interruptReleasedTurn(turnContext: AcpOperationContext, cancellationLedger: AcpTurnCancellationLedger) {
    // The interruption outcome comes from the turn's cancellation ledger, and a runtimeReleased
    // waiting event follows it.
    commitRuntimeFact(turnContext, AcpSessionRuntimeFact.PromptInterrupted(cancellationLedger.stopOutcome()))
    eventWriter.sessionWaiting(turnContext, SessionWaiting("runtimeReleased"))
  }

  private fun endReleasedAutonomousTurn() {
    // Returns immediately when no autonomous turn is open.
    val turn = openAutonomousTurn() ?: return
    endAutonomousTurn(releasedTurnContext(null), autonomousTurnOutcome(turn))
  }

  /**
   * Continues a drained release: a stale completion is ignored, otherwise the runtime is closed
   * or the idle release is committed.
   */
  private suspend fun handleReleaseDrained(command: AcpSessionLifecycleCommand.ReleaseDrained) {
    // Only a release in the Draining stage can match the command.
    val release = liveState.runtimeClosing
      ?.takeIf { it.stage is AcpRuntimeClosingStage.Draining }
    val token = release?.operation?.token
    // A missing release gives a null token, so a missing release and a token mismatch are both
    // treated as stale.
    if (token != command.token) {
      LOG.info("[$threadId] ignored stale ACP runtime drain completion: token=${command.token}")
      return
    }
    // A drain that exceeded its budget is logged, but the release still continues.
    if (!command.withinBudget) {
      LOG.warn("[$threadId] lifecycle work did not drain before runtime release deadline")
    }
    // This point is reached only after the token comparison above has matched.
    val operation = release!!.operation
    // Close and Restart both go on to close the runtime; Restart's rehydration runs later through
    // its AcpAfterRuntimeRelease.
    when (operation.request) {
      is AcpRuntimeReleaseRequest.Close -> beginClosingRuntime(operation)
      AcpRuntimeReleaseRequest.Idle -> commitIdleRuntimeRelease(operation)
      is AcpRuntimeReleaseRequest.Restart -> beginClosingRuntime(operation)
    }
  }

}
