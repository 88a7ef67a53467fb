/*
 * Owns the live runtime of one ACP session and turns the results of background work into lifecycle
 * commands. Background callbacks such as request cancellation, rehydration, work requests,
 * foreground prompts and prompt cancellation each build an `AcpSessionLifecycleCommand` and hand
 * it to `tryEnqueue`. Pending permission and elicitation requests, prompt delivery receipts,
 * steering replies and update waiters are all settled here with cancelled or closed results when
 * their work ends. `failStop` tears the owner down in a fixed order: seal and drain external
 * input, cancel and join child jobs, close and drain queued commands, detach and release the
 * runtime, then unpublish. Several small helpers copy an `AcpConnectionSnapshot` with one field
 * replaced.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.RequestPermissionOutcome
import com.agentclientprotocol.model.RequestPermissionResponse
import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.SessionCommandDescriptor
import com.intellij.air.backend.session.log.models.SessionConfigOption
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull

internal class AcpSessionRuntimeOwner private constructor(
  private val ref: SessionRef,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val runtimeResources: AcpSessionRuntimeResources,
  private val registration: AcpSessionRuntimeOwnerRegistration,
  val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
  private val lifecycleJournal: AcpSessionLifecycleJournal,
) {
  /**
   * Written into connection snapshots by `withLifecycleRevision`, starting from 0.
   */
  private var lifecycleSnapshotRevision = 0L
  private val sessionUpdateWaiters = ArrayList<AcpSessionUpdateWaiter>()
  /**
   * Unlimited capacity means sending never waits for space; `failStop` closes this channel and
   * passes what is still buffered to `failStopCommandConsumer`.
   */
  private val operationCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)

  /**
   * Every waiter gets `Closed` before the list is emptied, so none stays suspended, and a second
   * call finds nothing left to complete.
   */
  private fun closeSessionUpdateWaiters() {
    sessionUpdateWaiters.forEach { waiter ->
      waiter.reply.complete(AcpSessionUpdateWaitResult.Closed)
    }
    sessionUpdateWaiters.clear()
  }

  /**
   * Each pending permission request is answered `Cancelled` and each elicitation `Cancelled`
   * before prompt input is released, so code waiting on those responses gets an answer instead of
   * waiting forever.
   */
  private fun releasePromptInputWithoutPersistence() {
    liveState.pendingPermissionInteractions().forEach { pending ->
      pending.response.complete(
        RequestPermissionResponse(RequestPermissionOutcome.Cancelled),
      )
    }
    liveState.pendingElicitationInteractions().forEach { pending ->
      pending.response.complete(AcpElicitationResult.Cancelled)
    }
    liveState.releasePromptInput()
  }

  private fun settleInterruptedPromptReceipt(
    prompt: AcpPromptActivityState?,
    reason: String,
  ) {
    // A prompt waiting for authentication keeps its receipt on the held prompt, and other states
    // keep it on their turn; a null prompt or a missing receipt returns without completing
    // anything.
    val receipt = when (prompt) {
      is AcpPromptActivityState.WaitingForAuthentication -> prompt.prompt.deliveryReceipt
      else -> prompt?.turn?.deliveryReceipt
    } ?: return
    // Only the first two prompt sites settle the receipt as not dispatched.
    val value = when (promptSite(prompt, 0)) {
      0,
      1,
        -> SessionPromptDeliveryReceipt.NotDispatched(reason)
      else -> SessionPromptDeliveryReceipt.Unknown(reason)
    }
    receipt.complete(value)
  }

  private fun settleSteeringOperations(
    prompt: AcpPromptActivityState?,
    outcome: SessionFollowUpOutcome,
  ): List<Job> {
    // During stopping cleanup the turn sits under the cleanup operation rather than directly on
    // the prompt state.
    val turn = when (prompt) {
      is AcpPromptActivityState.StoppingCleanup -> prompt.cleanup.operation.turn
      null -> null
      else -> prompt.turn
    } ?: return emptyList()
    return settleSteeringTurn(turn, outcome)
  }

  private fun settleSteeringTurn(
    turn: AcpForegroundTurn,
    outcome: SessionFollowUpOutcome,
  ): List<Job> {
    // Any steering state other than `Active` has no replies to settle and yields no jobs.
    val active = turn.steering as? AcpSteeringActivityState.Active ?: return emptyList()
    // The active operation comes first, then the queued ones in order, and each gets the same
    // outcome; one active plus two queued returns three jobs for the caller to wait on.
    return (listOf(active.operation) + active.queued).map { operation ->
      operation.reply.complete(outcome)
      operation.job
    }
  }

  private suspend fun failStop(failure: Throwable) {
    // The owner is unpublished whether or not the shutdown steps succeed.
    try {
      // The phase is read from the published snapshot before any teardown step changes it.
      recordActorDiagnostic(
        message = "acp.actor.fail_stop",
        counter = AgentLifecycleDiagnosticCounter.QUARANTINE,
        failureClassName = failure.javaClass.simpleName,
        phase = publishedLifecycleSnapshot.phase,
      )
      // Sealing before draining stops new external input from arriving while the drain runs.
      sealExternalIngress()
      drainExternalIngress(::failStopIngressConsumer)
      val children = cancelRetainedLifecycleState()
      // `withTimeoutOrNull` returns null when the budget runs out, so `== true` turns a timeout
      // into `drained = false`.
      val drained = withTimeoutOrNull(acpStopPromptBudget) {
        children.forEach { job -> job.join() }
        true
      } == true
      if (!drained) {
        LOG.warn(
          "[$threadId] ACP session owner fail-stop drain reached its deadline",
        )
      }
      // Closing first means no further envelopes can be sent while the remaining ones are handed
      // to `failStopCommandConsumer`.
      operationCommands.close()
      drain(operationCommands, ::failStopCommandConsumer)
      // With no stored runtime, `detached` stays null and `release` is still called with it.
      val runtime = runtimeStore.get(ref)
      val detached = runtime?.let { current ->
        liveState.detachRuntimeState(current)?.let { state ->
          runtimeResources.detach(ref, current, state)
        }
      }
      // Starts a new budget, separate from the one spent joining child jobs.
      runtimeResources.release(
        expectedRef = ref,
        detached = detached,
        budget = AcpDeadlineBudget.start(acpStopPromptBudget),
        request = AcpRuntimeReleaseRequest.Close(emptyList()),
      )
    } finally {
      registration.unpublish(this)
    }
  }

  private fun SessionCommandDescriptor.requestName(): String = name

  private fun SessionConfigOption.configOptionFact(): String = "$id=$value"

  private fun firstText(text: String): String = text

  private fun secondText(text: String): String = text

  /**
   * Journals the envelope as redirected with reason "actor_parked" and collects its command.
   * `createsOwner` is OR-ed, so it stays true once any parked envelope creates an owner.
   */
  private fun sealParkedEnvelope(
    raced: ArrayList<AcpSessionLifecycleCommand>,
    createsOwner: Ref.BooleanRef,
    envelope: AcpSessionCommandEnvelope,
  ) {
    lifecycleJournal.redirected(envelope.journalCommandId, publishedLifecycleSnapshot, "actor_parked")
    raced += envelope.command
    createsOwner.element = createsOwner.element || envelope.createsOwner
  }

  private val LocalSessionIdentity.journalState: CharSequence
    get() = localSessionId.value

  /**
   * The command must be an `AssertConfigOption`; any other subtype fails the cast. Its `optionId`
   * is added to the asserted ids.
   */
  private fun withAssertedConfigOption(
    command: AcpSessionLifecycleCommand,
    snapshot: AcpConnectionSnapshot,
  ): AcpConnectionSnapshot =
    snapshot.copy(
      assertedConfigOptionIds = snapshot.assertedConfigOptionIds +
        (command as AcpSessionLifecycleCommand.AssertConfigOption).optionId,
    )

  private fun withReasoningCatalogRefresh(
    command: AcpSessionLifecycleCommand,
    snapshot: AcpConnectionSnapshot,
  ): AcpConnectionSnapshot =
    snapshot.copy(
      reasoningCatalogRefresh = (command as AcpSessionLifecycleCommand.SetReasoningCatalogRefresh).refresh,
    )

  /**
   * Clears only `reasoningCatalogRefresh` and keeps every other field.
   */
  private fun snapshotCopy(snapshot: AcpConnectionSnapshot): AcpConnectionSnapshot =
    snapshot.copy(reasoningCatalogRefresh = null)

  /**
   * `cause` is not read, so the completion is enqueued whether the cancellation succeeded or
   * failed; `command` must be a `CancelRequest`.
   */
  private fun onRequestCancellationCompleted(
    key: AcpRequestCancellationKey,
    command: AcpSessionLifecycleCommand,
    cause: Throwable?,
  ) {
    tryEnqueue(
      AcpSessionLifecycleCommand.RequestCancellationCompleted(
        key,
        (command as AcpSessionLifecycleCommand.CancelRequest).operationId,
        command.expectedSession,
      ),
    )
  }

  /**
   * `command` must be a `RehydrateCompleted`, and its token is carried into the resume completion.
   */
  private fun onRehydratePromptResumeCompleted(
    command: AcpSessionLifecycleCommand,
    cause: Throwable?,
  ) {
    tryEnqueue(
      AcpSessionLifecycleCommand.RehydratePromptResumeCompleted(
        (command as AcpSessionLifecycleCommand.RehydrateCompleted).token,
      ),
    )
  }

  private fun admitWorkCompletion(
    request: AcpWorkRequest,
    token: AcpWorkToken,
    promptTurnId: String?,
    rehydration: Deferred<out AcpSessionLaunchResolution>?,
    cause: Throwable?,
  ) {
    // Prompt requests throw here because their end is reported through `finishPreparedForeground`
    // as `PromptCompleted`. Only rehydration passes `cause` along, into `rehydrationResolution`.
    val command = when (request) {
      is AcpWorkRequest.InitialPrompt,
      is AcpWorkRequest.UserPrompt,
        -> error("Prompt preparation has its own terminal command")
      is AcpWorkRequest.Rehydrate -> AcpSessionLifecycleCommand.RehydrateCompleted(
        token,
        promptTurnId,
        rehydrationResolution(rehydration, cause),
      )
      is AcpWorkRequest.ImportSession -> AcpSessionLifecycleCommand.ImportSessionCompleted(token)
      is AcpWorkRequest.Authenticate -> AcpSessionLifecycleCommand.AuthenticationCompleted(token)
      AcpWorkRequest.PeerAuthentication -> AcpSessionLifecycleCommand.PeerAuthenticationCompleted(token)
    }
    tryEnqueue(command)
  }

  private fun finishPreparedForeground(
    outcome: AcpForegroundExecutionOutcome?,
    token: TurnToken,
    promptOperationId: Long,
    foreground: AcpPreparedForeground,
    cause: Throwable?,
  ) {
    val terminalOutcome = outcome
    val accepted = tryEnqueue(
      AcpSessionLifecycleCommand.PromptCompleted(
        token,
        promptOperationId,
        foreground.userMessageId,
        terminalOutcome,
      ),
    )
    // If the owner refuses the completion and the outcome was an authentication request, the held
    // prompt's receipt is settled as `Unknown` so its sender isn't left waiting; other refused
    // outcomes are not settled here.
    if (!accepted && terminalOutcome is AcpForegroundExecutionOutcome.AuthenticationRequired) {
      terminalOutcome.prompt.deliveryReceipt?.complete(
        SessionPromptDeliveryReceipt.Unknown("session_owner_unavailable"),
      )
    }
  }

  private fun finishPromptCancellation(
    turnToken: TurnToken,
    operationId: Long,
    session: AcpProtocolSession,
    outcome: AcpPromptCancellationOutcome?,
    cause: Throwable?,
  ) {
    // The outcome is forwarded even when null, and `cause` is not read.
    tryEnqueue(
      AcpSessionLifecycleCommand.PromptCancellationCompleted(
        turnToken,
        operationId,
        session,
        outcome,
      ),
    )
  }

  /**
   * Stamps the owner's current revision onto the snapshot copy.
   */
  private fun withLifecycleRevision(snapshot: AcpConnectionSnapshot): AcpConnectionSnapshot =
    snapshot.copy(lifecycleSnapshotRevision = lifecycleSnapshotRevision)
}
