/*
 * Runs the work and foreground-prompt phases for one ACP session. A queued request is turned into
 * a job according to its kind, recorded in the live state, and then started. Results come back to
 * the owner as lifecycle commands through tryEnqueue. Prompt preparations send their own prepared
 * commands, while all other work sends WorkFinished when its job completes. Prepared user turns
 * start only when the runtime still matches and no foreground turn is active. Shared state lives
 * in liveState, runtimeStore, closedSurfaces and the session log.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionAwaitingProvisioning
import com.intellij.air.backend.session.log.models.SessionId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AcpSessionRuntimeOwner(
  val ref: SessionRef,
  private val scope: CoroutineScope,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val operationIds: AcpOperationIdSource,
  private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
  private val importer: AcpSessionImporter,
  private val rehydrator: AcpSessionRehydrationService,
  private val authenticationExecutor: AcpSessionAuthenticationExecutor,
  private val promptStarter: AcpSessionPromptPreparationService,
  private val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
  private val eventWriter: AcpSessionEventWriter,
) {
  /**
   * Precondition: no work may be active. A null job from a builder means the request no longer
   * applies, so the method returns without registering or starting anything. This happens when an
   * initial prompt's marker has moved or the rehydrator returns null.
   */
  private fun admitWork(request: AcpWorkRequest, context: AcpOperationContext) {
    check(liveState.workIsIdle) { "WORK was dequeued while another work operation was active" }
    val token = liveState.candidateWorkToken()
    // Set only for Rehydrate. The WorkFinished command carries the rehydration Deferred back to
    // the owner.
    var rehydration: Deferred<*>? = null
    val job = try {
      when (request) {
        is AcpWorkRequest.InitialPrompt -> buildInitialPromptPreparationJob(request, context, token)
        is AcpWorkRequest.UserPrompt -> buildUserPromptPreparationJob(request, context, token)
        is AcpWorkRequest.Authenticate ->
          authenticationExecutor.buildAuthenticationJob(ref, request.authMethodId, context, eventWriter, token)
        AcpWorkRequest.PeerAuthentication ->
          authenticationExecutor.buildPeerAuthenticationJob(ref, context, eventWriter, token)
        is AcpWorkRequest.ImportSession -> importer.buildImportJob(
          ref,
          request.route,
          request.entry,
          request.identity,
          request.title,
          request.initialDisplayOrderAt,
          request.imported,
          context,
          eventWriter,
        )
        is AcpWorkRequest.Rehydrate ->
          rehydrator.buildJob(ref, request.provisioning, context, eventWriter, token)?.also { rehydration = it }
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown so that it is not reported as a rejected request.
      throw e
    }
    catch (t: Throwable) {
      // Any other failure while building is logged and the request is rejected. The block then
      // yields null, so the ?: return exits before startWork.
      LOG.warn("[$threadId] ACP ${request.debugKind} failed before work started", t)
      rejectAcpWorkRequest(request, "work failed before starting")
      null
    } ?: return
    // The job is registered before its completion hook is attached and before it starts. This
    // ordering keeps the lazily launched jobs built here from finishing before the live state
    // knows about them.
    liveState.startWork(token, request, job)
    // Prompt preparations report back through their own lifecycle commands.
    if (request !is AcpWorkRequest.InitialPrompt && request !is AcpWorkRequest.UserPrompt) {
      // The active prompt turn is read at admission time, not at completion, so WorkFinished
      // reports the turn that was active when the work began.
      val promptTurnId = getSessionLog(ref).activePromptTurnId(threadId)
      job.invokeOnCompletion { cause ->
        tryEnqueue(AcpSessionLifecycleCommand.WorkFinished(token, request, promptTurnId, rehydration, cause))
      }
    }
    // Starting is the last step, after the completion hook is attached.
    job.start()
  }

  /**
   * Returns true when no session-folder access is requested or consent already exists. Otherwise
   * it grants consent as a side effect, but only while no runtime release is in progress and the
   * surface is not closed. In those two cases it returns false.
   */
  private fun grantRequestedSessionFolderConsent(): Boolean {
    val awaitingProvisioning: SessionAwaitingProvisioning? = getSessionLog(ref).projection(threadId).awaitingProvisioning
    if (awaitingProvisioning?.sessionFolderAccessRequested != true) return true
    if (liveState.explicitSessionFolderConsent) return true
    if (!liveState.runtimeReleaseInProgress && !closedSurfaces.isClosed(ref)) {
      liveState.grantExplicitSessionFolderConsent()
      return true
    }
    return false
  }

  private fun admitPreparedLaunchWork(request: AcpWorkRequest, context: AcpOperationContext): Boolean {
    // If the command cannot be queued, the request is rejected as an owner shutdown and the method
    // returns false.
    val queued = tryEnqueue(AcpSessionLifecycleCommand.AdmitWork(request, context.operationId))
    if (!queued) {
      rejectAcpWorkRequest(request, "owner shutdown", true)
    }
    return queued
  }

  private fun buildInitialPromptPreparationJob(
    request: AcpWorkRequest.InitialPrompt,
    context: AcpOperationContext,
    token: WorkToken,
  ): Job? {
    // A required pending marker must still name this messageId in the awaiting-provisioning
    // projection. Otherwise null is returned and admitWork does nothing.
    if (request.requirePendingMarker) {
      val awaitingProvisioning: SessionAwaitingProvisioning? = getSessionLog(ref).projection(threadId).awaitingProvisioning
      if (awaitingProvisioning?.pendingInitialPromptMessageId != request.messageId) return null
    }
    return scope.launch(start = CoroutineStart.LAZY) {
      // NotPrepared is the value the finally block hands back when prepareInitialPrompt throws.
      // There is no catch, so the exception still propagates after the hand-back.
      var preparation: AcpInitialPromptPreparation = AcpInitialPromptPreparation.NotPrepared
      try {
        preparation = promptStarter.prepareInitialPrompt(
          ref,
          request.request,
          request.messageId,
          context,
          eventWriter,
          request.startRecordedAtLaunch,
        )
      }
      finally {
        // The preparation is handed back to the owner even when preparing failed.
        if (!tryEnqueue(AcpSessionLifecycleCommand.InitialPromptPrepared(token, preparation))) {
          // When the owner no longer accepts commands, the preparation is released here instead.
          abandonInitialPromptPreparation(preparation)
        }
      }
    }
  }

  private fun buildUserPromptPreparationJob(
    request: AcpWorkRequest.UserPrompt,
    context: AcpOperationContext,
    token: WorkToken,
  ): Job {
    return scope.launch(start = CoroutineStart.LAZY) {
      // The default is a Completed result with SessionPromptAdmissionResult(false). A failed
      // preparation is therefore reported as not admitted rather than left unanswered.
      var preparation: AcpUserPromptPreparation = AcpUserPromptPreparation.Completed(SessionPromptAdmissionResult(false))
      try {
        preparation = promptStarter.prepareUserPrompt(ref, request.request, request.launchResolution, context, eventWriter)
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (error: Throwable) {
        // Errors other than cancellation are logged and swallowed, and the default result is
        // handed back.
        LOG.warn("[$threadId] user prompt preparation failed", error)
      }
      finally {
        // The preparation is handed back to the owner even when preparing failed.
        val command = AcpSessionLifecycleCommand.UserPromptPrepared(token, preparation, request.reply)
        if (!tryEnqueue(command)) {
          // The caller's reply is answered with session_owner_unavailable because the owner cannot
          // take the prepared command.
          abandonUserPromptPreparation(preparation, request.reply, "session_owner_unavailable")
        }
      }
    }
  }

  /**
   * Starts a prepared user turn when the owner is single-foreground and idle.
   * Cross-surface eligibility may conservatively reject; it never interrupts or queues an ACP turn.
   */
  private fun startPreparedForeground(foreground: AcpPreparedForeground): Boolean {
    val currentRuntime = runtimeStore.get(ref)
    // A release in progress or a closed surface rejects the turn before any state changes.
    if (liveState.runtimeReleaseInProgress || closedSurfaces.isClosed(ref)) return false
    // The prepared runtime must be the same instance as the stored one, its protocol session must
    // still be current, and no foreground turn may be running.
    if (currentRuntime !== foreground.runtime ||
      !liveState.isCurrentProtocolSession(foreground.session) ||
      liveState.foregroundTurn != null
    ) {
      return false
    }
    // The turn is identified by the runtime generation together with a fresh foreground id from
    // the live state.
    val turnToken = TurnToken(
      runtimeGeneration = currentRuntime.runtimeGeneration,
      foreground = liveState.nextTurnId(),
    )
    val promptOperationId = operationIds.next()
    val cancellationLedger = AcpTurnCancellationLedger()
    // The completion handler reads this value. If the job is cancelled before the when assigns an
    // outcome, the turn reports BecameIdle.
    var outcome: AcpForegroundExecutionOutcome = AcpForegroundExecutionOutcome.BecameIdle
    val job = scope.launch(start = CoroutineStart.LAZY) {
      // Dispatched waits for the prompt result and pairs it with whether cancellation was
      // requested. A cancelled launch or a closed session becomes idle. Revoked folder access or
      // failed delivery loses the session. DispatchFailed converts its own outcome.
      outcome = when (val result = foreground.dispatch(AcpPromptAdmissionContext(promptOperationId, cancellationLedger))) {
        is AcpPromptDispatchResult.Dispatched -> AcpForegroundExecutionOutcome.AwaitDispatchCompletion(
          result.await() to result.cancelRequested(),
        )
        AcpPromptDispatchResult.LaunchCancelled -> AcpForegroundExecutionOutcome.BecameIdle
        AcpPromptDispatchResult.SessionClosed -> AcpForegroundExecutionOutcome.BecameIdle
        AcpPromptDispatchResult.FolderAccessRevoked -> AcpForegroundExecutionOutcome.SessionLost
        is AcpPromptDispatchResult.DeliveryFailed -> AcpForegroundExecutionOutcome.SessionLost
        is AcpPromptDispatchResult.DispatchFailed -> result.outcome.toForegroundExecutionOutcome()
      }
    }
    // The handler runs on normal completion, failure and cancellation alike. Each case reports the
    // same token, operation id and delivery receipt with the DISPATCH_JOB observation.
    job.invokeOnCompletion {
      liveState.handleForegroundDispatchFinished(
        AcpForegroundDispatchFinished(
          turnToken = turnToken,
          operationId = promptOperationId,
          delivery = foreground.deliveryReceipt,
          outcome = outcome,
          terminalObservation = AcpForegroundTerminalObservation.DISPATCH_JOB,
        ),
      )
    }
    // The turn is registered before job.start, so foregroundTurn is non-null while dispatch runs,
    // and a second call returns false.
    liveState.awaitPromptDispatch(
      AcpForegroundTurn(
        token = turnToken,
        operationId = promptOperationId,
        session = foreground.session,
        job = job,
        delivery = foreground.deliveryReceipt,
        launchCancellationLedger = cancellationLedger,
        userMessageId = foreground.userMessageId,
      ),
    )
    job.start()
    return true
  }

  /**
   * A resume job is built only when an authentication prompt, a ready connection and a stored
   * runtime are all present. If any one is missing, the result is null.
   */
  private fun buildRehydratedPromptResumeJob(token: WorkToken): Job? {
    val prompt = liveState.authenticationPrompt ?: return null
    val connection = liveState.readyConnection ?: return null
    val runtime = runtimeStore.get(ref) ?: return null
    return authenticationExecutor.buildPromptResumeJob(
      runtime = runtime,
      connection = connection,
      prompt = prompt,
      eventWriter = eventWriter,
      token = token,
    )
  }

  private fun hasBlockingUserInput(): Boolean {
    // The session log projection is read fresh on each call, so the answer reflects current input
    // state.
    return getSessionLog(ref).projection(threadId).hasBlockingUserInput()
  }
}
