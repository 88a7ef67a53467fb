/*
 * Tears down an ACP session runtime in stages, driven by lifecycle commands that carry an
 * operation token. beginRuntimeRelease cancels the prompt, the work and the owned child jobs, then
 * starts a drain job whose completion enqueues ReleaseDrained. handleReleaseDrained either closes
 * the runtime or, for an idle release, starts a commit through runtimeRetention whose result comes
 * back as RuntimeReleaseCommitCompleted. The current stage is kept in the shared liveState, and
 * each handler drops a completion whose token does not match the operation in its expected stage.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.RuntimeReleaseCommit
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
internal class AcpSessionRuntimeOwner(
  private val scope: CoroutineScope,
  val ref: SessionRef,
  private val runtimeRetention: AgentSessionRuntimeRetention,
  private val liveState: AcpSessionLiveState,
) {
  internal val threadId: SessionId = ref.threadId

  private fun beginRuntimeRelease(operation: AcpRuntimeReleaseOperation) {
    // A restart that arrives while the prompt is Stopping cancels nothing here; it only records a
    // StoppingPrompt stage holding that turn's job and returns.
    val stopping = liveState.prompt?.takeIf { operation.request is AcpRuntimeReleaseRequest.Restart } as? AcpPromptActivityState.Stopping
    if (stopping != null) {
      liveState.beginRuntimeRelease(
        operation,
        AcpRuntimeClosingStage.StoppingPrompt(stopping.turn.job),
      )
      return
    }

    cancelPendingPromptInput("ACP runtime released")
    liveState.releasePromptInput()
    // Collects every job cancelled below, so the drain job can be handed the full set to wait on.
    val children = mutableListOf<Job>()
    liveState.takeWork()?.let { work ->
      work.job.cancel()
      children += work.job
    }
    // A restart that is waiting on authentication keeps its parked prompt.
    val authenticationPreservedForRestart = operation.request is AcpRuntimeReleaseRequest.Restart
      && liveState.authenticationPrompt != null
    // takePrompt removes the prompt from liveState; when it is null, or kept for an authentication
    // restart, the prompt-specific teardown below is skipped.
    val releasedPrompt = if (authenticationPreservedForRestart) null else liveState.takePrompt()
    releasedPrompt?.let { prompt ->
      settleInterruptedPromptReceipt(prompt, "runtime_release")
      settleSteeringOperations(prompt, SessionFollowUpOutcome.Error).forEach { job ->
        job.cancel()
        children += job
      }
      (prompt as? AcpPromptActivityState.Stopping)?.let { stopping ->
        stopping.cancelJob.cancel()
        stopping.deadline.job.cancel()
        children += stopping.cancelJob
        children += stopping.deadline.job
      }
      (prompt as? AcpPromptActivityState.StoppingCleanup)?.cleanup?.activeJobs?.forEach { job ->
        job.cancel()
        children += job
      }
      // The cancellation is recorded with source RUNTIME before the turn job is cancelled.
      prompt.turn?.let { turn ->
        turn.cancellationLedger.recordCancellation(AgentTurnCancellationSource.RUNTIME)
        turn.job.cancel(CancellationException("ACP runtime release"))
        children += turn.job
      }
    }
    liveState.takeOwnedChildJobs().forEach { job ->
      job.cancel()
      children += job
    }
    // A prompt cleanup that had timed out gets an Unknown receipt, and its steering jobs and
    // active jobs are cancelled like the others.
    liveState.takeTimedOutPromptCleanup()?.let { cleanup ->
      cleanup.operation.turn.deliveryReceipt?.complete(SessionPromptDeliveryReceipt.Unknown("runtime_release"))
      settleSteeringTurn(cleanup.operation.turn, SessionFollowUpOutcome.Error).forEach { job ->
        job.cancel()
        children += job
      }
      cleanup.activeJobs.forEach { job ->
        job.cancel()
        children += job
      }
    }
    // A read-only snapshot of the collected jobs is captured by the drain coroutine.
    val ownedChildren = children.toList()
    val drainJob = try {
      // Started lazily so that the completion handler and the Draining stage are registered before
      // the drain can finish; an earlier ReleaseDrained could otherwise find no Draining stage and
      // be dropped as stale.
      scope.async(start = CoroutineStart.LAZY) {
        beginRuntimeReleaseDrainJob(ownedChildren, operation)
      }
    }
    catch (exception: CancellationException) {
      throw exception
    }
    catch (exception: Throwable) {
      LOG.warn("[$threadId] ACP runtime child drain failed before dispatch", exception)
      // When async throws anything other than cancellation, an already completed false result
      // stands in, so the release is reported as not within budget.
      CompletableDeferred(false)
    }
    drainJob.invokeOnCompletion { failure ->
      val withinBudget = failure == null && drainJob.getCompleted()
      tryEnqueue(AcpSessionLifecycleCommand.ReleaseDrained(operation.token, withinBudget))
    }
    liveState.beginRuntimeRelease(operation, AcpRuntimeClosingStage.Draining(drainJob))
    drainJob.start()
  }

  private fun handleReleaseDrained(command: AcpSessionLifecycleCommand.ReleaseDrained) {
    val operation = liveState.runtimeClosing?.takeIf { it.stage is AcpRuntimeClosingStage.Draining }?.operation
    // A null operation, from a missing or non-Draining stage, also fails this comparison, so the
    // completion is ignored.
    if (operation?.token != command.token) {
      LOG.info("[$threadId] ignored stale ACP runtime drain completion: token=${command.token}")
      return
    }
    // Running over budget is only logged; the release still goes ahead.
    if (!command.withinBudget) {
      LOG.warn("[$threadId] lifecycle work did not drain before runtime release deadline")
    }
    when (operation.request) {
      is AcpRuntimeReleaseRequest.Close -> beginClosingRuntime(operation)
      AcpRuntimeReleaseRequest.Idle ->
        commitIdleRuntimeRelease(operation)
      is AcpRuntimeReleaseRequest.Restart -> beginClosingRuntime(operation)
    }
  }

  private fun commitIdleRuntimeRelease(operation: AcpRuntimeReleaseOperation) {
    val log = getSessionLog(ref)
    val projection = log.projection(threadId)
    val hasWorkInFlight = !liveState.workIsIdle || liveState.foregroundTurn != null
    // Retirement needs both no work in flight and a projection that shouldRetireAcpRuntimeOnDetach
    // accepts; otherwise the release waits for the runtime to become idle.
    if (hasWorkInFlight || !shouldRetireAcpRuntimeOnDetach(projection)) {
      LOG.info(
        "[$threadId] ignoring ineligible ACP retirement: status=${projection.thread.status}, " +
          "archived=${projection.thread.archived}, hasWorkInFlight=$hasWorkInFlight",
      )
      waitForRuntimeToBecomeIdle(operation.token)
      return
    }
    // Lazy start lets beginIdleReleaseCommit record the job before it can enqueue its result;
    // check throws if liveState refuses the commit stage.
    val commitJob = scope.launch(start = CoroutineStart.LAZY) {
      val result = try {
        Result.success(runtimeRetention.tryCommitRuntimeRelease(ref))
      }
      catch (exception: CancellationException) {
        throw exception
      }
      catch (exception: Throwable) {
        // Errors other than cancellation become a failed Result, so a completion command is still
        // enqueued.
        Result.failure(exception)
      }
      tryEnqueue(
        AcpSessionLifecycleCommand.RuntimeReleaseCommitCompleted(
          operation.token,
          result,
        ),
      )
    }
    check(liveState.beginIdleReleaseCommit(operation.token, commitJob))
    commitJob.start()
  }

  private fun handleRuntimeReleaseCommit(
    command: AcpSessionLifecycleCommand.RuntimeReleaseCommitCompleted,
  ): Boolean {
    val operation = liveState.runtimeClosing
      ?.takeIf { it.stage is AcpRuntimeClosingStage.CommittingIdleRelease }
      ?.operation
    // Returns true only when the release is cancelled and the runtime kept; stale commands and
    // commands that lead to closing return false.
    if (operation?.token != command.token) {
      LOG.info("[$threadId] ignored stale ACP runtime release commit: token=${command.token}")
      return false
    }
    // When the request has become Close, the runtime closes whatever the commit returned, and a
    // failure is only logged.
    if (operation.request is AcpRuntimeReleaseRequest.Close) {
      command.result.exceptionOrNull()?.let { exception ->
        LOG.info("[$threadId] ignoring failed idle release commit after required-close upgrade", exception)
      }
      beginClosingRuntime(operation)
      return false
    }
    return command.result.fold(
      onSuccess = { commit ->
        when (commit) {
          RuntimeReleaseCommit.Committed -> {
            beginClosingRuntime(operation)
            false
          }
          // A denied commit cancels the release and keeps the runtime, as a failed commit does
          // below.
          RuntimeReleaseCommit.DeniedPresented -> {
            cancelRuntimeRelease(command.token)
            true
          }
        }
      },
      onFailure = { error ->
        LOG.warn("[$threadId] runtime release commit failed; keeping the runtime", error)
        cancelRuntimeRelease(command.token)
        true
      },
    )
  }

}
