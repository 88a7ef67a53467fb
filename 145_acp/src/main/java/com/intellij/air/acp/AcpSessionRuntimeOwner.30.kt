/*
 * Keeps one session's runtime bookkeeping on top of AcpSessionLiveState: a session-update revision
 * counter with parked waiters, the settling of replies when a runtime release finishes, and the
 * teardown of everything the session still holds. A waiter stays parked until publishSessionUpdate
 * raises the revision for the waiter's connection generation. Otherwise it is completed as
 * StaleGeneration or Closed. Shutdown drains the live state in a fixed sequence: it completes
 * pending replies, receipts and interactions first, then cancels every job it collected.
 */
package com.intellij.air.acp

import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.shared.session.events.SessionId
import com.intellij.serviceContainer.AlreadyDisposedException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

internal class AcpSessionRuntimeOwner(
  private val threadId: SessionId,
) {
  private val liveState = AcpSessionLiveState()

  /**
   * Counts published updates for the ready connection. It starts at 0 and only
   * publishSessionUpdate changes it, by adding one; nothing here resets it when the generation
   * changes.
   */
  private var sessionUpdateRevision = 0L
  /**
   * A waiter stays here until its generation reaches a revision above its afterRevision, its
   * generation goes stale, or the owner closes.
   */
  private val sessionUpdateWaiters = ArrayList<AcpSessionUpdateWaiter>()
  /**
   * These jobs are added to the shutdown set, cancelled with it, and then this set is cleared.
   */
  private val turnFileLineCounts = HashSet<Job>()

  /**
   * Returns null when liveState has no release matching the token, so replies are settled only for
   * a release that actually ends.
   */
  private fun settleRuntimeRelease(token: Long): AcpRuntimeReleaseOperation? {
    val operation = liveState.settleRuntimeRelease(token) ?: return null
    settleRuntimeReleaseReplies(operation.request)
    return operation
  }

  /**
   * Only Close requests carry replies to complete; Idle and Restart have nothing to settle.
   */
  private fun settleRuntimeReleaseReplies(request: AcpRuntimeReleaseRequest) {
    when (request) {
      AcpRuntimeReleaseRequest.Idle,
      is AcpRuntimeReleaseRequest.Restart,
        -> Unit

      is AcpRuntimeReleaseRequest.Close -> {
        for (reply in request.settledReplies) reply.complete(Unit)
      }
    }
  }

  /**
   * Only Rehydrate work can wait for the release to finish, and only if liveState accepts it; any
   * other request, or a refused one, is rejected at once.
   */
  private fun deferRuntimeRestart(command: AcpSessionLifecycleCommand.AdmitWork, context: AcpOperationContext) {
    if (command.request is AcpWorkRequest.Rehydrate && liveState.deferRuntimeRestart(command, context)) return
    rejectAcpWorkRequest(command.request, "runtime release is pending")
  }

  /**
   * Runs after a release settles: a Rehydrate saved behind the release is admitted again with its
   * saved context, otherwise nothing happens.
   */
  private fun resumeRuntimeRestart(operation: AcpRuntimeReleaseOperation) {
    when (val next = operation.afterRelease) {
      AcpAfterRuntimeRelease.None -> Unit
      is AcpAfterRuntimeRelease.Rehydrate -> admitWork(next.command.request, next.context)
    }
  }

  // Releases everything the owner still holds and cancels the collected jobs.
  private fun cancelRetainedLifecycleState(): List<Job> {
    // A LinkedHashSet keeps collection order and drops a job gathered from two sources, so each
    // job is cancelled once.
    val jobs = LinkedHashSet<Job>()
    disarmInactivityWatchdog()
    closeBackgroundWorkFollowUpWindow()
    closeSessionUpdateWaiters()
    // The pending prompt's turn is ended first. If the projection is already disposed, that
    // failure is only logged, and the request is still rejected with its persisted prompt settled.
    liveState.takePendingPrompt()?.let { pending ->
      try {
        endPendingPromptTurn(pending, "owner shutdown")
      } catch (exception: AlreadyDisposedException) {
        if (LOG.isDebugEnabled) {
          LOG.debug(
            "[$threadId] the owner shutdown left a turn open: the projection is gone, and the next start repairs the turn",
            null,
          )
        }
      }
      rejectAcpWorkRequest(pending.request, reason = "owner shutdown", settlePersistedPrompt = true)
    }
    liveState.takeWork()?.let { work -> jobs.add(work.job) }
    // For a release in progress, its stage job is cancelled, its Close replies are completed, and
    // a Rehydrate queued behind it is rejected instead of resumed.
    liveState.runtimeClosing?.let { closing ->
      jobs.add(closing.stage.job)
      settleRuntimeReleaseReplies(closing.operation.request)
      (closing.operation.afterRelease as? AcpAfterRuntimeRelease.Rehydrate)?.let { defaultDisposition ->
        rejectAcpWorkRequest(defaultDisposition.command.request, "owner shutdown")
      }
    }
    // The receipt and steering replies are completed here, so callers get an answer even though
    // the prompt's jobs are cancelled below.
    liveState.takePrompt()?.let { prompt ->
      settleInterruptedPromptReceipt(prompt, reason = "session_owner_shutdown")
      jobs += settleSteeringOperations(prompt, SessionFollowUpOutcome.Error)
      // A Stopping prompt also holds a cancel job and a deadline job.
      if (prompt is AcpPromptActivityState.Stopping) {
        jobs.add(prompt.cancelJob)
        jobs.add(prompt.deadline.job)
      }
      prompt.turn?.job?.let(jobs::add)
    }
    jobs += liveState.takeOwnedChildJobs()
    jobs += turnFileLineCounts
    turnFileLineCounts.clear()
    // The receipt of a timed-out turn is marked Unknown, since that turn may already have been
    // delivered.
    liveState.takeTimedOutPromptCleanup()?.let { cleanup ->
      cleanup.operation.turn.deliveryReceipt?.complete(SessionPromptDeliveryReceipt.Unknown("session_owner_shutdown"))
      jobs += settleSteeringTurn(cleanup.operation.turn, SessionFollowUpOutcome.Error)
      jobs += cleanup.activeJobs
    }
    // Open permission and elicitation requests are answered Cancelled before liveState drops the
    // prompt input.
    releasePromptInputWithoutPersistence()
    // Jobs are cancelled only after every reply above is settled, and they are returned in
    // collection order.
    for (job in jobs) job.cancel()
    return jobs.toList()
  }

  /**
   * With no ready connection, every generation counts as stale. For example, a request for
   * generation 3 after a reconnect to generation 4 gets StaleGeneration.
   */
  private fun readSessionUpdateRevision(generation: ConnectionGeneration): AcpSessionUpdateRevisionResult =
    if (liveState.readyConnection?.snapshot?.generation == generation) {
      AcpSessionUpdateRevisionResult.Current(sessionUpdateRevision)
    } else {
      AcpSessionUpdateRevisionResult.StaleGeneration
    }

  /**
   * Example: at revision 5, afterRevision 4 gets Updated(5) at once, while afterRevision 5 is
   * parked until the next publish raises the revision to 6.
   */
  private fun awaitSessionUpdate(command: AcpSessionLifecycleCommand.AwaitSessionUpdate) {
    when (val current = readSessionUpdateRevision(command.generation)) {
      is AcpSessionUpdateRevisionResult.Current -> if (current.revision > command.afterRevision) {
        command.reply.complete(AcpSessionUpdateWaitResult.Updated(current.revision))
      } else {
        sessionUpdateWaiters += AcpSessionUpdateWaiter(
          generation = command.generation,
          afterRevision = command.afterRevision,
          reply = command.reply,
        )
      }
      AcpSessionUpdateRevisionResult.StaleGeneration ->
        command.reply.complete(AcpSessionUpdateWaitResult.StaleGeneration)
      // readSessionUpdateRevision never returns Closed, so reaching this branch throws.
      AcpSessionUpdateRevisionResult.Closed ->
        error("A live owner cannot return a closed update revision")
    }
  }

  private fun publishSessionUpdate(generation: ConnectionGeneration) {
    // An update for an old or absent connection is dropped without raising the revision.
    if (liveState.readyConnection?.snapshot?.generation != generation) return
    sessionUpdateRevision += 1L
    // Example: the revision becomes 6; a waiter with afterRevision 5 completes with Updated(6),
    // while one with afterRevision 8 stays parked.
    val completed = sessionUpdateWaiters.filter { waiter ->
      waiter.generation == generation && waiter.afterRevision < sessionUpdateRevision
    }
    sessionUpdateWaiters.removeAll(completed.toSet())
    completed.forEach { waiter ->
      waiter.reply.complete(AcpSessionUpdateWaitResult.Updated(sessionUpdateRevision))
    }
  }

  /**
   * A waiter whose generation differs from the ready connection gets StaleGeneration; with no
   * ready connection, every waiter does.
   */
  private fun settleStaleSessionUpdateWaiters() {
    val currentGeneration = liveState.readyConnection?.snapshot?.generation
    val stale = sessionUpdateWaiters.filter { it.generation != currentGeneration }
    sessionUpdateWaiters.removeAll(stale.toSet())
    stale.forEach { it.reply.complete(AcpSessionUpdateWaitResult.StaleGeneration) }
  }

  /**
   * Used at shutdown: every waiter gets Closed and the list is emptied.
   */
  private fun closeSessionUpdateWaiters() {
    sessionUpdateWaiters.forEach { it.reply.complete(AcpSessionUpdateWaitResult.Closed) }
    sessionUpdateWaiters.clear()
  }

  private fun releasePromptInputWithoutPersistence() {
    liveState.pendingPermissionInteractions().forEach { pending ->
      pending.response.complete(AcpPermissionDecision.Cancelled)
    }
    liveState.pendingElicitationInteractions().forEach { pending ->
      pending.response.complete(AcpElicitationResult.Cancelled)
    }
    liveState.releasePromptInput()
  }

  /**
   * A Paused prompt has a receipt only if its pending replay is a UserPrompt; without a receipt
   * there is nothing to settle.
   */
  private fun settleInterruptedPromptReceipt(prompt: AcpPromptActivityState?, reason: String) {
    val receipt = when (prompt) {
      is AcpPromptActivityState.WaitingForAuthentication -> prompt.prompt.deliveryReceipt
      is AcpPromptActivityState.Paused ->
        (prompt.pendingReplay as? AcpWorkRequest.UserPrompt)?.recorded?.deliveryReceipt
      else -> prompt?.turn?.deliveryReceipt
    } ?: return
    // A prompt waiting for authentication or paused was never sent on. Any other state
    // may have been delivered, so the result is Unknown.
    val outcome = when (prompt) {
      is AcpPromptActivityState.WaitingForAuthentication,
      is AcpPromptActivityState.Paused,
        -> SessionPromptDeliveryReceipt.NotDispatched(reason)

      else -> SessionPromptDeliveryReceipt.Unknown(reason)
    }
    receipt.complete(outcome)
  }

  private fun settleSteeringOperations(
    prompt: AcpPromptActivityState?,
    outcome: SessionFollowUpOutcome,
  ): List<Job> {
    // A StoppingCleanup keeps its turn inside the cleanup operation, not on turn.
    val turn = when (prompt) {
      is AcpPromptActivityState.StoppingCleanup -> prompt.cleanup.operation.turn
      else -> prompt?.turn
    } ?: return emptyList()
    return settleSteeringTurn(turn, outcome)
  }

  private fun settleSteeringTurn(
    turn: AcpForegroundTurn,
    outcome: SessionFollowUpOutcome,
  ): List<Job> {
    // Only Active steering has replies. The current operation is settled first, then the queued
    // ones in order, and their jobs are returned for the caller to cancel.
    val steering = turn.steering as? AcpSteeringActivityState.Active ?: return emptyList()
    return buildList {
      for (operation in buildList {
        add(steering.operation)
        addAll(steering.queued)
      }) {
        operation.reply.complete(outcome)
        add(operation.job)
      }
    }
  }
}
