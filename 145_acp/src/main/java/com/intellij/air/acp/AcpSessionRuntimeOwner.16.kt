/*
 * Decides what happens to prompts and other work for one ACP session runtime, and starts the work
 * it admits. A queued prompt in `liveState` is abandoned, rejected as blocked by an active turn,
 * or admitted, in that order of precedence. Admitted work is turned into a job and registered
 * through `liveState.startWork` under a fresh work token, and only then started.
 * Prompt-preparation jobs report back by enqueueing lifecycle commands, while every other kind
 * reports through `onAdmittedWorkCompleted`. `restoreState` is shared with the rehydrate path and
 * is reset to Idle once rehydration is admitted.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptAdmissionKind
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.events.SessionId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AcpSessionRuntimeOwner(
  val ref: SessionRef,
  private val scope: CoroutineScope,
  private val connections: ChannelStore,
  private val rehydrator: AcpSessionRehydrationService,
  private val authenticationExecutor: AcpSessionAuthenticationExecutor,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
  private val promptStarter: AcpSessionPromptPreparationService,
  internal val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
  private val eventWriter: AcpSessionEventWriter,
) {
  /**
   * Only the rehydrate branch of `admitWork` changes this here, and it only ever resets it to
   * Idle.
   */
  private var restoreState: AcpRestoreState = AcpRestoreState.Idle

  private suspend fun endUndeliveredPrompt(recorded: AcpRecordedPrompt?, context: AcpOperationContext) {
    // A null record means no turn was written, so there is nothing to close.
    if (recorded == null) {
      return
    }
    // The caller waiting on the receipt learns the prompt was not dispatched before any durable
    // writes are awaited.
    recorded.deliveryReceipt.complete(SessionPromptDeliveryReceipt.NotDispatched(reason = "prompt_not_dispatched"))
    awaitDurableState()
    endRecordedTurnAsUndelivered(
      ref = ref,
      messageId = recorded.messageId,
      context = context,
      eventWriter = eventWriter,
      promptEventRecorder = promptEventRecorder,
    )
  }

  /**
   * Returns true when the pending prompt was consumed by abandoning, rejecting or admitting it.
   * Returns false when there is no pending prompt, or when work cannot be dequeued yet; in that
   * case the prompt stays queued for a later call.
   */
  private fun advancePrompt(): Boolean {
    val pending = liveState.pendingPrompt ?: return false
    if (isClosingForGood()) {
      // The prompt is taken out of live state before it is abandoned, so a later call cannot
      // handle it twice.
      liveState.takePendingPrompt()
      abandonPendingPrompt(pending = pending, reason = "the session is closing", routine = true)
      return true
    }
    if (liveState.promptBlocksWorkAdmission) {
      // A prompt turn already owns the runtime, so the pending prompt is rejected instead of admitted.
      liveState.takePendingPrompt()
      abandonPromptBlockedByTurn(pending)
      return true
    }
    if (!canDequeueWork()) {
      return false
    }
    liveState.takePendingPrompt()
    admitWork(request = pending.request, context = pending.context)
    return true
  }

  /**
   * Only a `Close` release request counts as closing for good, so other release kinds still let
   * queued prompts wait.
   */
  private fun isClosingForGood(): Boolean {
    return isSurfaceClosed(connections, ref) ||
      liveState.runtimeClosing?.operation?.request is AcpRuntimeReleaseRequest.Close
  }

  private fun abandonPendingPrompt(pending: AcpPendingPrompt, reason: String, routine: Boolean = false) {
    endPendingPromptTurn(pending, reason)
    rejectAcpWorkRequest(pending.request, reason, routine)
  }

  private fun abandonPromptBlockedByTurn(pending: AcpPendingPrompt) {
    val reason = "prompt turn already owns the runtime"
    endPendingPromptTurn(pending, reason)
    rejectAcpWorkRequest(
      request = pending.request,
      reason = reason,
      kind = SessionPromptAdmissionKind.BlockedByTurn,
    )
  }

  /**
   * Closes any turn the pending request already recorded. An initial prompt is repaired only if
   * its start was recorded at launch, a user prompt only if it carries a record, and other
   * requests have no turn to close.
   */
  private fun endPendingPromptTurn(pending: AcpPendingPrompt, reason: String) {
    when (val request = pending.request) {
      is AcpWorkRequest.InitialPrompt -> {
        if (request.startRecordedAtLaunch) {
          repairAbandonedInitialTurn(
            projection = getSessionProjection(ref),
            threadId = threadId,
            context = pending.context.copy(messageId = request.messageId),
            eventWriter = eventWriter,
          )
        }
      }
      is AcpWorkRequest.UserPrompt -> {
        request.recorded?.let { recorded ->
          abandonRecordedPrompt(
            ref = ref,
            recorded = recorded,
            context = pending.context,
            eventWriter = eventWriter,
            promptEventRecorder = promptEventRecorder,
            reason = reason,
          )
        }
      }
      else -> {}
    }
  }

  private fun isCurrentReconnectWait(recovery: AcpReconnectRecovery): Boolean {
    // Any runtime state other than Waiting gives a null token here, which only matches a recovery
    // whose own token is null.
    return (liveState.runtimeState as? AcpRuntimeState.Waiting)?.recovery?.token == recovery.token
  }

  private fun admitWork(request: AcpWorkRequest, context: AcpOperationContext) {
    // Precondition: callers dequeue work only while no other work operation is active.
    check(liveState.workIsIdle) { "WORK was dequeued while another work operation was active" }
    // The token is only a candidate until `startWork` below commits it, so a rejected request
    // leaves no work registered.
    val token = liveState.candidateWorkToken()
    var rehydrationJob: Deferred<*>? = null
    var reconnectAttempt: Deferred<Throwable>? = null
    val job = try {
      when (request) {
        is AcpWorkRequest.InitialPrompt -> {
          buildInitialPromptPreparationJob(request, context, token)
        }
        is AcpWorkRequest.UserPrompt -> {
          buildUserPromptPreparationJob(request, context, token)
        }
        is AcpWorkRequest.Authenticate -> {
          authenticationExecutor.buildAuthenticationJob(
            ref = ref,
            methodId = request.authMethodId,
            origin = request.origin,
            context = context,
            eventWriter = eventWriter,
            workToken = token,
          )
        }
        AcpWorkRequest.PeerAuthentication -> {
          authenticationExecutor.buildPeerAuthenticationJob(
            ref = ref,
            context = context,
            eventWriter = eventWriter,
            workToken = token,
          )
        }
        is AcpWorkRequest.Rehydrate -> {
          // Admitting a rehydrate ends any wait for reconnect, even when no job ends up being
          // built.
          if (restoreState is AcpRestoreState.WaitingForReconnect) {
            restoreState = AcpRestoreState.Idle
          }
          rehydrator.buildJob(
            ref = ref,
            provisioning = request.provisioning,
            context = context,
            eventWriter = eventWriter,
            workToken = token,
          )?.also { job ->
            rehydrationJob = job
            restoreState = AcpRestoreState.Idle
            // Runs only when a rehydration job was actually built; a null job skips it and leads
            // to the routine rejection below.
            seedPausedPromptForStaleActiveTurn()
          }
        }
        is AcpWorkRequest.Reconnect -> {
          buildReconnectJob(request.recovery).also { job ->
            reconnectAttempt = job
          }
        }
      }
    } catch (error: CancellationException) {
      // Cancellation is rethrown so it is not logged and rejected as an ordinary build failure.
      throw error
    } catch (error: Throwable) {
      LOG.warn("[${threadId.toString()}] ACP ${request.debugKind} failed before work started", error)
      rejectAcpWorkRequest(request, "work failed before starting")
      return
    }
    // A null job means the builder found nothing to do, for example an initial prompt whose
    // pending marker no longer matches.
    if (job == null) {
      rejectAcpWorkRequest(request, "work is no longer available", routine = true)
      return
    }
    liveState.startWork(
      token = token,
      request = request,
      job = job,
    )
    // Prompt jobs report through lifecycle commands instead. All other work captures the active
    // prompt turn id at admission, so the completion handler can compare it with the turn active
    // at completion.
    if (request !is AcpWorkRequest.InitialPrompt && request !is AcpWorkRequest.UserPrompt) {
      val assignedPromptTurnId = getSessionProjection(ref).activePromptTurnId(threadId)
      job.invokeOnCompletion { cause ->
        onAdmittedWorkCompleted(request, token, assignedPromptTurnId, this, rehydrationJob, context, reconnectAttempt, cause)
      }
    }
    // The initial-prompt job is launched with a lazy start, so it can only run after it is
    // registered and, for other work kinds, after the completion handler is attached.
    job.start()
  }

  private fun sessionFolderLaunchMayProceed(): Boolean {
    // Without a pending session-folder access request the launch may always proceed.
    val awaitingLaunch = getSessionProjection(ref).runtimeState(threadId).awaitingProvisioning
    if (awaitingLaunch?.sessionFolderAccessRequested != true) {
      return true
    }
    // With access requested, the launch proceeds only while no runtime release is in progress and
    // the surface is still open.
    return !liveState.runtimeReleaseInProgress && !isSurfaceClosed(connections, ref)
  }

  private fun admitPreparedLaunchWork(request: AcpWorkRequest, context: AcpOperationContext): Boolean {
    val enqueued = tryEnqueue(
      AcpSessionLifecycleCommand.AdmitWork(
        request = request,
        operationId = context.operationId,
        completion = null,
      ),
    )
    // A failed enqueue is rejected as routine, so the request is never dropped without a reply.
    if (!enqueued) {
      rejectAcpWorkRequest(request, "owner shutdown", routine = true)
    }
    return enqueued
  }

  private fun buildInitialPromptPreparationJob(
    request: AcpWorkRequest.InitialPrompt,
    context: AcpOperationContext,
    token: AcpWorkToken,
  ): Job? {
    // When a pending marker is required, the projection's pending initial prompt id must equal
    // this message id. Otherwise the prompt was superseded or already handled, and null is
    // returned.
    if (
      request.requirePendingMarker &&
      getSessionProjection(ref).projection(threadId).awaitingProvisioning?.pendingInitialPromptMessageId != request.messageId
    ) {
      return null
    }
    return scope.launch(start = CoroutineStart.LAZY) {
      // Starts as NotPrepared so that the finally block still reports a value if preparation
      // throws or is cancelled.
      var preparation: AcpInitialPromptPreparation = AcpInitialPromptPreparation.NotPrepared
      try {
        preparation = promptStarter.prepareInitialPrompt(
          ref = ref,
          prompt = request.request,
          messageId = request.messageId,
          context = context,
          eventWriter = eventWriter,
          recordAtLaunch = request.startRecordedAtLaunch,
        )
      } finally {
        // Runs on success, failure or cancellation, so the owner always learns the outcome for
        // this token.
        val delivered = tryEnqueue(
          AcpSessionLifecycleCommand.InitialPromptPrepared(
            workToken = token,
            preparation = preparation,
            completion = null,
          ),
        )
        // If the owner no longer accepts commands, whatever was prepared is cleaned up here
        // instead.
        if (!delivered) {
          abandonInitialPromptPreparation(preparation)
        }
      }
    }
  }

}
