/*
 * Drives one ACP session's runtime lifecycle. It closes and releases the runtime, settles the
 * replies tied to a release request, and re-admits a deferred rehydrate once release ends. It also
 * cancels every retained job on owner shutdown and keeps a revision counter that session-update
 * waiters block on. A release runs from beginClosingRuntime through a lazily started close job,
 * which enqueues RuntimeResourcesClosed when it ends; finishRuntimeRelease accepts that only for
 * the token still in the ClosingResources stage. Release and prompt state lives in liveState,
 * while the revision counter and the waiter list belong to this class and are checked against the
 * ready connection's generation.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.sessionLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AcpSessionRuntimeOwner(
  val ref: SessionRef,
  private val scope: CoroutineScope,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
  private val runtimeResources: AcpSessionRuntimeResources,
  internal val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
) {
  /**
   * Incremented only by publishSessionUpdate for the ready generation; nothing shown resets it
   * when the generation changes.
   */
  private var sessionUpdateRevision: Long = 0L
  /**
   * Parked waiters leave this list only when completed, either with Updated or with
   * StaleGeneration.
   */
  private val sessionUpdateWaiters = ArrayList<AcpSessionUpdateWaiter>()

  private fun beginClosingRuntime(operation: AcpRuntimeReleaseOperation) {
    // A tombstone is written only for non-restart releases with nothing presented, and only if the
    // reopen generation still equals the one captured with the operation; a reopen in between
    // changes it and skips marking.
    if (operation.request !is AcpRuntimeReleaseRequest.Restart && !isPresented() && closedSurfaces.reopenGeneration(ref) == operation.reopenGeneration) {
      closedSurfaces.markClosed(ref)
    }
    val runtime = runtimeStore.get(ref)
    // Throws IllegalStateException if liveState has no closing runtime for this token.
    val closing = checkNotNull(liveState.detachClosingRuntime(operation.token))
    // Null when no runtime is stored; release still runs, receiving null.
    val detached = runtime?.let { runtimeResources.detach(ref, it, AcpRuntimeState.Closing(closing)) }
    val projection = ref.sessionLog.projection(threadId)
    if (operation.request == AcpRuntimeReleaseRequest.Idle) {
      LOG.info(
        "[$threadId] releasing non-working ACP runtime after surface detachment: status=${
          projection.thread.status
        }, archived=${
          projection.thread.archived
        }, expectedReopenGeneration=${operation.reopenGeneration}, " +
        "currentReopenGeneration=${
          closedSurfaces.reopenGeneration(ref)
        }, binding=${projection.runtimeBinding?.toLogString()}")
    }
    // Started lazily so liveState records the job under this token before the job can run and
    // report completion.
    val closeJob = scope.launch(start = CoroutineStart.LAZY) {
      try {
        runtimeResources.release(ref, detached, operation.budget, operation.request)
      }
      finally {
        // Runs even when release throws or is cancelled, so the completion command is always
        // enqueued.
        tryEnqueue(AcpSessionLifecycleCommand.RuntimeResourcesClosed(operation.token))
      }
    }
    check(liveState.beginClosingRuntime(operation.token, closeJob))
    closeJob.start()
  }

  private fun cancelRuntimeRelease(token: ReleaseToken) {
    // Null means liveState had nothing to settle for this token, so no deferred rehydrate is
    // resumed.
    val operation = settleRuntimeRelease(token) ?: return
    resumeRuntimeRestart(operation)
  }

  private fun waitForRuntimeToBecomeIdle(token: ReleaseToken) {
    val operation = settleRuntimeRelease(token) ?: return
    liveState.releaseRuntimeWhenIdle()
    resumeRuntimeRestart(operation)
  }

  private fun finishRuntimeRelease(token: ReleaseToken) {
    // Completions are accepted only in the ClosingResources stage with a matching token; a token
    // from an earlier operation is logged and dropped.
    val release = liveState.runtimeClosing?.takeIf {
      it.stage is AcpRuntimeClosingStage.ClosingResources
    }
    if (release?.operation?.token != token) {
      LOG.info("[$threadId] ignored stale ACP runtime close completion: token=$token")
      return
    }
    val operation = settleRuntimeRelease(token) ?: return
    resumeRuntimeRestart(operation)
  }

  private fun settleRuntimeRelease(token: ReleaseToken): AcpRuntimeReleaseOperation? {
    val operation = liveState.settleRuntimeRelease(token) ?: return null
    settleRuntimeReleaseReplies(operation.request)
    return operation
  }

  /**
   * Only Close carries replies to complete; Idle and Restart have none.
   */
  private fun settleRuntimeReleaseReplies(request: AcpRuntimeReleaseRequest) {
    when (request) {
      AcpRuntimeReleaseRequest.Idle -> Unit
      is AcpRuntimeReleaseRequest.Close -> {
        request.settledReplies.forEach { it.complete(Unit) }
      }
      is AcpRuntimeReleaseRequest.Restart -> Unit
    }
  }

  private fun deferRuntimeRestart(command: AcpSessionLifecycleCommand.AdmitWork, context: AcpOperationContext) {
    // Only a Rehydrate may wait for the release; any other request, or a Rehydrate that liveState
    // will not defer, is rejected.
    if (command.request !is AcpWorkRequest.Rehydrate || !liveState.deferRuntimeRestart(command, context)) {
      rejectAcpWorkRequest(command.request, "runtime release is pending")
    }
  }

  private fun resumeRuntimeRestart(operation: AcpRuntimeReleaseOperation) {
    // A deferred Rehydrate is admitted again with the context saved when it was deferred.
    when (val after = operation.afterRelease) {
      AcpAfterRuntimeRelease.None -> Unit
      is AcpAfterRuntimeRelease.Rehydrate -> admitWork(after.command.request, after.context)
    }
  }

  private fun cancelRetainedLifecycleState(): List<Job> {
    // A linked set cancels a job reached by more than one path once, and returns jobs in the order
    // they were gathered.
    val retainedJobs = linkedSetOf<Job>()
    closeSessionUpdateWaiters()
    liveState.takeWork()?.let { retainedJobs.add(it.job) }
    val release = liveState.runtimeClosing
    if (release != null) {
      retainedJobs.add(release.stage.job)
      settleRuntimeReleaseReplies(release.operation.request)
      // A same-session rehydrate cannot survive the owner lifecycle.
      (release.operation.afterRelease as? AcpAfterRuntimeRelease.Rehydrate)?.let {
        rejectAcpWorkRequest(it.command.request, "owner shutdown")
      }
    }
    liveState.takePrompt()?.let { prompt ->
      settleInterruptedPromptReceipt(prompt, reason = "session_owner_shutdown")
      retainedJobs.addAll(
        settleSteeringOperations(prompt, outcome = SessionFollowUpOutcome.Error),
      )
      if (prompt is AcpPromptActivityState.Stopping) {
        retainedJobs.add(prompt.cancelJob)
        retainedJobs.add(prompt.deadline.job)
      }
      prompt.turn?.job?.let(retainedJobs::add)
    }
    retainedJobs.addAll(liveState.takeOwnedChildJobs())
    // Its receipt becomes Unknown and its steering turn settles with Error before its active jobs
    // join the set.
    liveState.takeTimedOutPromptCleanup()?.let { cleanup ->
      cleanup.operation.turn.deliveryReceipt?.complete(
        SessionPromptDeliveryReceipt.Unknown(reason = "session_owner_shutdown"),
      )
      retainedJobs.addAll(
        settleSteeringTurn(
          cleanup.operation.turn,
          outcome = SessionFollowUpOutcome.Error,
        ),
      )
      retainedJobs.addAll(cleanup.activeJobs)
    }
    releasePromptInputWithoutPersistence()
    // Cancellation comes only after all state is taken and every reply and receipt is settled.
    retainedJobs.forEach { it.cancel() }
    return retainedJobs.toList()
  }

  private fun readSessionUpdateRevision(generation: ConnectionGeneration): AcpSessionUpdateRevisionResult {
    val activeGeneration = liveState.readyConnection?.snapshot?.generation
    // A missing ready connection gives a null generation, which never matches, so the result is
    // StaleGeneration.
    return if (activeGeneration == generation) {
      AcpSessionUpdateRevisionResult.Current(sessionUpdateRevision)
    }
    else {
      AcpSessionUpdateRevisionResult.StaleGeneration
    }
  }

  private fun awaitSessionUpdate(command: AcpSessionLifecycleCommand.AwaitSessionUpdate) {
    when (val result = readSessionUpdateRevision(command.generation)) {
      is AcpSessionUpdateRevisionResult.Current -> {
        // With revision 5, afterRevision 4 completes at once with Updated(5); afterRevision 5 or
        // higher parks a waiter.
        if (result.revision > command.afterRevision) {
          command.reply.complete(AcpSessionUpdateWaitResult.Updated(result.revision))
        }
        else {
          sessionUpdateWaiters.add(
            AcpSessionUpdateWaiter(command.generation, command.afterRevision, command.reply),
          )
        }
      }
      AcpSessionUpdateRevisionResult.StaleGeneration -> {
        command.reply.complete(AcpSessionUpdateWaitResult.StaleGeneration)
      }
      // readSessionUpdateRevision here never yields Closed, so reaching it throws.
      AcpSessionUpdateRevisionResult.Closed -> error("A live owner cannot return a closed update revision")
    }
  }

  private fun publishSessionUpdate(generation: ConnectionGeneration) {
    // Updates from any other generation neither bump the counter nor wake waiters.
    if (liveState.readyConnection?.snapshot?.generation != generation) return
    sessionUpdateRevision += 1
    // If the counter becomes 6, a waiter with afterRevision 5 completes with Updated(6); one with
    // afterRevision 6 stays parked.
    val due = sessionUpdateWaiters.filter {
      it.generation == generation && it.afterRevision < sessionUpdateRevision
    }
    sessionUpdateWaiters.removeAll(due)
    due.forEach { it.reply.complete(AcpSessionUpdateWaitResult.Updated(sessionUpdateRevision)) }
  }

  private fun settleStaleSessionUpdateWaiters() {
    val current = liveState.readyConnection?.snapshot?.generation
    // With no ready connection current is null, so every waiter is settled as stale.
    val stale = sessionUpdateWaiters.filter { it.generation != current }
    sessionUpdateWaiters.removeAll(stale)
    stale.forEach { it.reply.complete(AcpSessionUpdateWaitResult.StaleGeneration) }
  }
}
