/*
 * Keeps the mutable state of one ACP session. It tracks the runtime connection lifecycle, the
 * foreground prompt turn, at most one background work operation, the permission and elicitation
 * requests raised while a prompt runs, and the child request cancellations the session owns. Most
 * methods are guarded transitions: they first match the current sealed state and a token,
 * operation id, generation or session identity. A caller that no longer matches gets false, null
 * or STALE and the state stays as it was. A broken contract fails a check() instead. Derived
 * properties such as phase, readyConnection and isQuiescent are recomputed from these fields on
 * each read, and the class does no locking of its own.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AvailableCommand
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

/**
 * The generation source can be passed in; nextConnectionGeneration is the only place that reads
 * it.
 */
internal class AcpSessionLiveState(
  private val connectionGenerations: AcpConnectionGenerationSource = AcpConnectionGenerationSource.perState(),
) {
  /**
   * Counter behind nextTurnId, which increments before returning, so the first turn id is 1.
   */
  private var nextTurnIdValue: Long = 0
  /**
   * commitTerminalDecision adds each turn at most once; a second commit for the same id fails its
   * check. Entries are never removed here.
   */
  private val terminalTurns = HashSet<TurnId>()
  /**
   * Holds the value of the last started work token. candidateWorkToken proposes this value plus
   * one without advancing it, and startWork advances it. For example, with 4 stored, every
   * candidate is 5 until startWork(5) runs.
   */
  private var nextWorkTokenValue: Long = 0

  /**
   * Only one operation can be active; startWork requires Idle, and finishWork or takeWork return
   * it to Idle.
   */
  var work: AcpWorkOperationState = AcpWorkOperationState.Idle
    private set

  val activeWork: AcpWorkOperationState.Active?
    get() = work as? AcpWorkOperationState.Active

  val workIsIdle: Boolean
    get() = work == AcpWorkOperationState.Idle

  /**
   * The first matching branch wins, so the order sets priority. A Running prompt during a Closing
   * runtime reports CLOSING. Active work with a Ready runtime reports CONNECTING. CLOSED needs
   * both the surfaceClosed flag and NoRuntime. A runtime waiting for authentication with an idle
   * prompt falls through to READY.
   */
  fun phase(surfaceClosed: Boolean): AcpSessionActorPhase = when {
    runtimeState is AcpRuntimeState.Closing -> AcpSessionActorPhase.CLOSING
    prompt is AcpPromptActivityState.Stopping || prompt is AcpPromptActivityState.StoppingCleanup -> AcpSessionActorPhase.STOPPING
    prompt is AcpPromptActivityState.AwaitingDispatch || prompt is AcpPromptActivityState.Running -> AcpSessionActorPhase.RUNNING
    work is AcpWorkOperationState.Active || runtimeState is AcpRuntimeState.Connecting -> AcpSessionActorPhase.CONNECTING
    surfaceClosed && runtimeState is AcpRuntimeState.NoRuntime -> AcpSessionActorPhase.CLOSED
    else -> AcpSessionActorPhase.READY
  }
  var runtimeState: AcpRuntimeState = AcpRuntimeState.NoRuntime
    private set
  /**
   * Set by releaseRuntimeWhenIdle and keepRuntime. beginRuntimeRelease and detachRuntimeState
   * reset it to KEEP, so a release-when-idle request is consumed once a release starts.
   */
  private var runtimeRetention = AcpRuntimeRetention.KEEP
  val runtimeReleaseInProgress: Boolean get() = runtimeState is AcpRuntimeState.Closing
  val runtimeClosing: AcpClosingRuntime? get() = (runtimeState as? AcpRuntimeState.Closing)?.runtime
  var prompt: AcpPromptActivityState = AcpPromptActivityState.Idle
    private set

  val foregroundTurn: AcpForegroundTurn?
    get() = prompt.turn
  val authenticationPrompt: PendingAuthPrompt? get() = (prompt as? AcpPromptActivityState.WaitingForAuthentication)?.prompt

  /**
   * One-way flag; grantExplicitSessionFolderConsent sets it, and nothing here clears it.
   */
  var explicitSessionFolderConsent: Boolean = false
    private set

  /**
   * While Closing, the generation comes from the state stored as previous, which replaceReadyState
   * and detachClosingRuntime can overwrite during the release.
   */
  val connectionGeneration: ConnectionGeneration
    get() = when (val value = runtimeState) {
      is AcpRuntimeState.NoRuntime -> ConnectionGeneration.NONE
      is AcpRuntimeState.Connecting -> value.attempt.generation
      is AcpRuntimeState.WaitingForAuthentication -> value.authentication.generation
      is AcpRuntimeState.Ready -> value.connection.snapshot.generation
      is AcpRuntimeState.Closing -> value.runtime.previous.connectionGeneration()
    }

  /**
   * A Ready connection stays visible during a Closing runtime only in the StoppingPrompt stage and
   * only if the previous state was Ready. That keeps protocolSession, snapshot updates and
   * detaches working in that stage; every other closing stage yields null.
   */
  val readyConnection: AcpReadyConnection?
    get() = when (val value = runtimeState) {
      is AcpRuntimeState.Ready -> value.connection
      is AcpRuntimeState.Closing -> if (value.runtime.stage is AcpRuntimeClosingStage.StoppingPrompt) (value.runtime.previous as? AcpRuntimeState.Ready)?.connection else null
      else -> null
    }

  val protocolSession: AcpProtocolSession? get() = readyConnection?.session
  var llmProxyAccessState: AirLlmProxyAccessState = AirLlmProxyAccessState.Ready
    private set

  /**
   * Returns true only when the value actually changed, so callers can skip redundant
   * notifications.
   */
  fun setLlmProxyAccessState(state: AirLlmProxyAccessState): Boolean {
    if (llmProxyAccessState == state) return false
    llmProxyAccessState = state
    return true
  }

  /**
   * Insertion-ordered, keyed by cancellation key; requestCancellationStartDecision and
   * startRequestCancellation keep it at no more than 32 entries.
   */
  private val requestCancellations: MutableMap<AcpRequestCancellationKey, AcpRequestCancellationOperation> = LinkedHashMap()
  /**
   * At most one timed-out stop is held. timeOutPromptStop answers CLEANUP_OCCUPIED while this is
   * set.
   */
  private var retiredPromptCleanup: AcpTimedOutPromptCleanup? = null
  /**
   * Starts as Cancelling, so no permission or elicitation is admitted until beginPromptInput runs
   * while the prompt is Running.
   */
  private var promptInputGate = AcpPromptInputGate.Cancelling
  private val activePromptInputCallbacks = LinkedHashSet<AcpPromptInteractionIdentity>()
  private val pendingPermissionInteractions = LinkedHashMap<String, AcpPendingPermissionInteraction>()
  private val pendingElicitationInteractions = LinkedHashMap<String, AcpPendingElicitationInteraction>()
  /**
   * Deferreds waiting for activePromptInputCallbacks to become empty. They are completed by
   * finishPromptInputCallback or by releasePromptInput.
   */
  private val promptInputDrainWaiters = ArrayList<CompletableDeferred<Unit>>()

  /**
   * Covers in-flight request cancellations and a retired prompt cleanup, both of which outlive the
   * prompt slot itself.
   */
  val hasOwnedChildren: Boolean get() = requestCancellations.isNotEmpty() || retiredPromptCleanup != null

  val promptIsIdle: Boolean
    get() = prompt == AcpPromptActivityState.Idle

  /**
   * The when has no else branch, so a new prompt state fails to compile until it is classified
   * here. Cleanup after a finished foreground and a parked authentication prompt do not block
   * work.
   */
  val promptBlocksWorkAdmission: Boolean
    get() = when (prompt) {
      is AcpPromptActivityState.AwaitingDispatch,
      is AcpPromptActivityState.Running,
      is AcpPromptActivityState.Stopping,
        -> true
      AcpPromptActivityState.Idle,
      is AcpPromptActivityState.StoppingCleanup,
      is AcpPromptActivityState.WaitingForAuthentication,
        -> false
    }

  /**
   * Refuses while any interaction callback is still registered, so the gate cannot be reopened
   * under live callbacks. Otherwise the gate is set to Accepting only for a Running prompt. For
   * example, calling it while AwaitingDispatch leaves the gate at Cancelling but still returns
   * true.
   */
  fun beginPromptInput(): Boolean {
    if (activePromptInputCallbacks.isNotEmpty()) return false
    promptInputGate = if (prompt is AcpPromptActivityState.Running) {
      AcpPromptInputGate.Accepting
    } else {
      AcpPromptInputGate.Cancelling
    }
    return true
  }

  /**
   * Rejects when the gate is closed or the approval id is already pending. The identity must also
   * be new; reusing an identity under a different approval id fails the check after the map entry
   * has already been written.
   */
  fun admitPermissionInteraction(pending: AcpPendingPermissionInteraction): Boolean {
    if (promptInputGate != AcpPromptInputGate.Accepting || pending.approvalId in pendingPermissionInteractions) return false
    pendingPermissionInteractions[pending.approvalId] = pending
    check(activePromptInputCallbacks.add(pending.identity))
    return true
  }

  fun admitElicitationInteraction(pending: AcpPendingElicitationInteraction): Boolean {
    if (promptInputGate != AcpPromptInputGate.Accepting || pending.requestId in pendingElicitationInteractions) return false
    pendingElicitationInteractions[pending.requestId] = pending
    check(activePromptInputCallbacks.add(pending.identity))
    return true
  }

  fun permissionInteraction(requestId: String): AcpPendingPermissionInteraction? = pendingPermissionInteractions[requestId]

  fun elicitationInteraction(requestId: String): AcpPendingElicitationInteraction? = pendingElicitationInteractions[requestId]

  /**
   * Returns matches in admission order; an empty list means none are pending for that tool call.
   */
  fun permissionInteractionsForTool(toolCallId: String): List<AcpPendingPermissionInteraction> =
    pendingPermissionInteractions.values.filter { it.toolCallId == toolCallId }

  /**
   * Returns a new list, so callers can iterate it while calling removePermissionInteraction.
   */
  fun pendingPermissionInteractions(): List<AcpPendingPermissionInteraction> = pendingPermissionInteractions.values.toList()

  fun pendingElicitationInteractions(): List<AcpPendingElicitationInteraction> = pendingElicitationInteractions.values.toList()

  /**
   * Two-argument remove deletes only if the id still maps to an equal entry, so a stale or
   * replaced interaction returns false and leaves the map unchanged.
   */
  fun removePermissionInteraction(expected: AcpPendingPermissionInteraction): Boolean =
    pendingPermissionInteractions.remove(expected.approvalId, expected)

  fun removeElicitationInteraction(expected: AcpPendingElicitationInteraction): Boolean =
    pendingElicitationInteractions.remove(expected.requestId, expected)

  /**
   * Only closes the gate to new admissions; pending interactions and registered callbacks stay
   * until they finish or releasePromptInput runs.
   */
  fun beginPromptInputCancellation() {
    promptInputGate = AcpPromptInputGate.Cancelling
  }

  /**
   * Removing an unknown identity is a no-op. Waiters are completed only once the last callback
   * finishes. For example, with two callbacks active, finishing one leaves every waiter pending.
   */
  fun finishPromptInputCallback(identity: AcpPromptInteractionIdentity) {
    activePromptInputCallbacks.remove(identity)
    if (activePromptInputCallbacks.isNotEmpty()) return
    promptInputDrainWaiters.forEach { it.complete(Unit) }
    promptInputDrainWaiters.clear()
  }

  /**
   * Completes at once when nothing is registered; otherwise the deferred is queued until the set
   * empties.
   */
  fun drainPromptInputCallbacks(reply: CompletableDeferred<Unit>) {
    if (activePromptInputCallbacks.isEmpty()) {
      reply.complete(Unit)
    } else {
      promptInputDrainWaiters += reply
    }
  }

  /**
   * Drops every pending interaction and registered callback without waiting for them. It completes
   * the drain waiters so nothing stays suspended, and closes the gate again.
   */
  fun releasePromptInput() {
    pendingPermissionInteractions.clear()
    pendingElicitationInteractions.clear()
    activePromptInputCallbacks.clear()
    promptInputDrainWaiters.forEach { it.complete(Unit) }
    promptInputDrainWaiters.clear()
    promptInputGate = AcpPromptInputGate.Cancelling
  }

  /**
   * Counts everything except the prompt state and owned children; isQuiescent adds those two.
   * checkInvariants uses this narrower form for the CLOSED phase.
   */
  private val holdsNoSessionActivity: Boolean
    get() = workIsIdle &&
      foregroundTurn == null &&
      authenticationPrompt == null &&
      runtimeState is AcpRuntimeState.NoRuntime &&
      activePromptInputCallbacks.isEmpty() &&
      pendingPermissionInteractions.isEmpty() &&
      pendingElicitationInteractions.isEmpty() &&
      promptInputDrainWaiters.isEmpty()

  val isQuiescent: Boolean
    get() = holdsNoSessionActivity && promptIsIdle && !hasOwnedChildren

  /**
   * Can only fail in the CLOSED phase. phase already requires NoRuntime, idle work and no active
   * prompt for that, so in practice this catches leftover turns, auth prompts or interaction
   * callbacks.
   */
  fun checkInvariants(surfaceClosed: Boolean) {
    check(phase(surfaceClosed) != AcpSessionActorPhase.CLOSED || holdsNoSessionActivity) {
      "Closed ACP lifecycle cannot retain live work, authentication, or connection state"
    }
  }

  fun releaseRuntimeWhenIdle() {
    runtimeRetention = AcpRuntimeRetention.RELEASE_WHEN_IDLE
  }

  fun keepRuntime() {
    runtimeRetention = AcpRuntimeRetention.KEEP
  }

  val releaseWhenIdle: Boolean get() = runtimeRetention == AcpRuntimeRetention.RELEASE_WHEN_IDLE

  /**
   * Only one release can be pending at a time. The current runtime state is wrapped as previous,
   * so settleRuntimeRelease(released = false) or takeStoppedRuntimeRelease can restore it.
   */
  fun beginRuntimeRelease(operation: AcpRuntimeReleaseOperation, stage: AcpRuntimeClosingStage) {
    check(runtimeState !is AcpRuntimeState.Closing) { "ACP runtime release is already pending" }
    runtimeRetention = AcpRuntimeRetention.KEEP
    runtimeState = AcpRuntimeState.Closing(AcpClosingRuntime(operation, runtimeState, stage))
  }

  /**
   * Applies only in the StoppingPrompt stage, and only once no foreground turn remains. It unwraps
   * the Closing state back to previous and hands the operation back; otherwise it returns null and
   * changes nothing.
   */
  fun takeStoppedRuntimeRelease(): AcpRuntimeReleaseOperation? {
    val current = runtimeClosing ?: return null
    if (current.stage !is AcpRuntimeClosingStage.StoppingPrompt || foregroundTurn != null) return null
    runtimeState = current.previous
    return current.operation
  }

  /**
   * If a release is already pending, its token is kept and the passed token is ignored. Its
   * request is turned into Close, any deferred after-release action is dropped, and the reopen
   * generation is overwritten. If none is pending, the built operation is returned but not stored,
   * because updateRuntimeReleaseOperation needs a Closing state; the caller has to pass it to
   * beginRuntimeRelease.
   */
  fun requireRuntimeClose(
    token: ReleaseToken,
    reopenGeneration: ConnectionGeneration,
    budget: AcpDeadlineBudget,
    completion: CompletableDeferred<Unit>,
  ): AcpRuntimeReleaseOperation {
    val current = runtimeClosing?.operation ?: AcpRuntimeReleaseOperation(
      token,
      AcpRuntimeReleaseRequest.Close(emptyList()),
      reopenGeneration,
      budget,
    )
    // Earlier close completions carry over; a non-Close request contributes none. For example,
    // Close([a]) plus completion b becomes Close([a, b]).
    val settledReplies = (current.request as? AcpRuntimeReleaseRequest.Close)?.settledReplies ?: emptyList()
    val updated = current.copy(
      request = AcpRuntimeReleaseRequest.Close(settledReplies + completion),
      reopenGeneration = reopenGeneration,
      afterRelease = AcpAfterRuntimeRelease.None,
    )
    updateRuntimeReleaseOperation(updated)
    return updated
  }

  /**
   * Only one after-release action can be recorded; a second call returns false.
   * requireRuntimeClose later resets it to None, discarding the deferred rehydrate.
   */
  fun deferRuntimeRestart(command: AcpSessionLifecycleCommand.AdmitWork, context: AcpOperationContext): Boolean {
    val current = runtimeClosing ?: return false
    if (current.operation.afterRelease != AcpAfterRuntimeRelease.None) return false
    updateRuntimeReleaseOperation(
      current.operation.copy(afterRelease = AcpAfterRuntimeRelease.Rehydrate(command, context)),
    )
    return true
  }

  /**
   * Advances only an Idle release that has this token and is still in the Draining stage.
   */
  fun beginIdleReleaseCommit(token: ReleaseToken, job: Job): Boolean {
    val current = runtimeClosing ?: return false
    if (current.operation.token != token ||
      current.operation.request != AcpRuntimeReleaseRequest.Idle ||
      current.stage !is AcpRuntimeClosingStage.Draining
    ) {
      return false
    }
    runtimeState = AcpRuntimeState.Closing(current.copy(stage = AcpRuntimeClosingStage.CommittingIdleRelease(job)))
    return true
  }

  /**
   * Accepts any stage except ClosingResources, so a second call for the same release returns false
   * instead of replacing the job.
   */
  fun beginClosingRuntime(token: ReleaseToken, job: Job): Boolean {
    val current = runtimeClosing ?: return false
    if (current.operation.token != token || current.stage is AcpRuntimeClosingStage.ClosingResources) return false
    runtimeState = AcpRuntimeState.Closing(current.copy(stage = AcpRuntimeClosingStage.ClosingResources(job)))
    return true
  }

  /**
   * A stale token returns null. released = true leaves NoRuntime; false abandons the release and
   * restores the wrapped previous state.
   */
  fun settleRuntimeRelease(token: ReleaseToken, released: Boolean = false): AcpRuntimeReleaseOperation? {
    val runtime = runtimeClosing ?: return null
    if (runtime.operation.token != token) return null
    runtimeState = if (released) AcpRuntimeState.NoRuntime else runtime.previous
    return runtime.operation
  }

  /**
   * Does nothing unless a release is pending, which is why requireRuntimeClose's new operation
   * needs beginRuntimeRelease first.
   */
  private fun updateRuntimeReleaseOperation(operation: AcpRuntimeReleaseOperation) {
    val current = runtimeClosing ?: return
    runtimeState = AcpRuntimeState.Closing(current.copy(operation = operation))
  }

  /**
   * Does not reserve anything: repeated calls return the same value until startWork consumes it.
   */
  fun candidateWorkToken(): AcpWorkToken = AcpWorkToken(nextWorkTokenValue + 1)

  fun nextTurnId(): TurnId {
    nextTurnIdValue += 1
    return TurnId(nextTurnIdValue)
  }

  fun nextConnectionGeneration(): ConnectionGeneration = connectionGenerations.nextConnectionGeneration()

  fun hasTerminalDecision(turnId: TurnId): Boolean = turnId in terminalTurns

  fun commitTerminalDecision(turnId: TurnId) {
    check(terminalTurns.add(turnId)) { "ACP turn ${turnId.value} already has a terminal decision" }
  }

  /**
   * The token must be exactly one past the last started value. A reused token or a skipped one
   * fails the check before any field changes. PeerAuthentication is a singleton, so the same
   * instance is stored.
   */
  fun startWork(token: AcpWorkToken, request: AcpWorkRequest, job: Job) {
    check(work == AcpWorkOperationState.Idle) { "ACP session work is already active" }
    check(token.value == nextWorkTokenValue + 1) { "ACP work token was not issued by this lifecycle owner" }
    nextWorkTokenValue = token.value
    work = when (request) {
      is AcpWorkRequest.Rehydrate -> AcpWorkOperationState.Rehydrate(token, request, job)
      is AcpWorkRequest.ImportSession -> AcpWorkOperationState.ImportSession(token, request, job)
      is AcpWorkRequest.InitialPrompt -> AcpWorkOperationState.InitialPrompt(token, request, job)
      is AcpWorkRequest.UserPrompt -> AcpWorkOperationState.UserPrompt(token, request, job)
      is AcpWorkRequest.Authenticate -> AcpWorkOperationState.Authentication(token, request, job)
      AcpWorkRequest.PeerAuthentication -> AcpWorkOperationState.PeerAuthentication(token, AcpWorkRequest.PeerAuthentication, job)
    }
  }

  /**
   * A token mismatch returns null and leaves the active work in place; takeWork ignores tokens.
   */
  fun finishWork(token: AcpWorkToken): AcpWorkOperationState.Active? =
    activeWork?.takeIf { it.token == token }?.also { work = AcpWorkOperationState.Idle }

  fun takeWork(): AcpWorkOperationState.Active? = activeWork?.also { work = AcpWorkOperationState.Idle }

  /**
   * The first call moves the dispatch from Pending to Dispatched. Later calls may change only the
   * kind, and a different connection operation id fails the check. Work that is not
   * Authentication, has another token or is no longer Active returns false.
   */
  fun recordAuthenticationDispatch(token: AcpWorkToken, connectionOperationId: OperationId, kind: AcpAuthenticationDispatchKind): Boolean {
    val value = work as? AcpWorkOperationState.Authentication ?: return false
    if (value.token != token) return false
    val attempt = value.attempt as? AcpAuthenticationAttemptState.Active ?: return false
    val dispatch = when (val current = attempt.dispatch) {
      AcpAuthenticationDispatchState.Pending -> AcpAuthenticationDispatchState.Dispatched(connectionOperationId, kind)
      is AcpAuthenticationDispatchState.Dispatched -> current.also {
        check(current.connectionOperationId == connectionOperationId) {
          "Cannot replace another ACP authentication connection operation"
        }
      }.copy(kind = kind)
    }
    work = value.copy(attempt = attempt.copy(dispatch = dispatch))
    return true
  }

  /**
   * The dispatch is kept in the Cancelled state, and work stays Authentication rather than going
   * Idle; finishWork or takeWork still have to end it.
   */
  fun cancelAuthenticationAttempt(expectedToken: AcpWorkToken): AcpWorkOperationState.Authentication? {
    val value = work as? AcpWorkOperationState.Authentication ?: return null
    if (value.token != expectedToken || value.attempt !is AcpAuthenticationAttemptState.Active) return null
    return value.copy(attempt = AcpAuthenticationAttemptState.Cancelled(value.attempt.dispatch)).also { work = it }
  }

  /**
   * While the dispatch is still Pending, any operation id is accepted. Once Dispatched, only the
   * recorded id completes it.
   */
  fun acceptAuthenticationCompletion(expectedToken: AcpWorkToken, connectionOperationId: OperationId): Boolean {
    val value = work as? AcpWorkOperationState.Authentication ?: return false
    if (value.token != expectedToken) return false
    val attempt = value.attempt as? AcpAuthenticationAttemptState.Active ?: return false
    val dispatch = attempt.dispatch
    if (dispatch is AcpAuthenticationDispatchState.Dispatched && dispatch.connectionOperationId != connectionOperationId) {
        return false
    }
    work = value.copy(attempt = AcpAuthenticationAttemptState.CompletionAccepted(attempt.dispatch))
    return true
  }

  fun awaitPromptDispatch(turn: AcpForegroundTurn) {
    check(prompt == AcpPromptActivityState.Idle) { "ACP prompt turn is already active" }
    prompt = AcpPromptActivityState.AwaitingDispatch(turn)
  }

  /**
   * The turn must match token, prompt operation id and the exact session instance, compared by
   * reference; on success the turn runs while its transport is still pending.
   */
  fun claimPromptDispatch(token: TurnToken, promptOperationId: OperationId, expectedSession: AcpProtocolSession): Boolean {
    val dispatch = prompt as? AcpPromptActivityState.AwaitingDispatch ?: return false
    if (!dispatch.turn.matches(token, promptOperationId, expectedSession)) return false
    prompt = AcpPromptActivityState.Running(
      dispatch.turn.copy(transportPhase = AcpPromptTransportPhase.WAITING_FOR_TRANSPORT),
    )
    return true
  }

  /**
   * Fires once, from WAITING_FOR_TRANSPORT to READY. It also works during Stopping, in which case
   * the stop's cancellation operation is returned; in any other state it returns null.
   */
  fun markPromptTransportReady(
    token: TurnToken,
    promptOperationId: OperationId,
    expectedSession: AcpProtocolSession,
  ): AcpPromptCancellationOperation? {
    val turn = prompt.turn ?: return null
    if (!turn.matches(token, promptOperationId, expectedSession)) return null
    if (turn.transportPhase != AcpPromptTransportPhase.WAITING_FOR_TRANSPORT) return null
    replacePromptTurn(turn.copy(transportPhase = AcpPromptTransportPhase.READY))
    return (prompt as? AcpPromptActivityState.Stopping)?.stop?.operation?.cancellation
  }

  /**
   * Only an undispatched turn can be dropped this way; it is returned so the caller can settle it.
   */
  fun stopBeforeDispatch(): AcpForegroundTurn? {
    val dispatch = prompt as? AcpPromptActivityState.AwaitingDispatch ?: return null
    prompt = AcpPromptActivityState.Idle
    return dispatch.turn
  }

  /**
   * Only a Running prompt can start stopping. The new stop waits for both the cancellation reply
   * and the deadline.
   */
  fun beginStopping(
    cancellation: AcpPromptCancellationOperation,
    deadline: AcpStopDeadlineState,
  ): AcpPromptActivityState.Stopping? {
    val running = prompt as? AcpPromptActivityState.Running ?: return null
    val stop = AcpPromptStopOperation(running.turn, cancellation, deadline)
    return AcpPromptActivityState.Stopping(AcpPromptStopState.AwaitingCancellationAndDeadline(stop)).also { prompt = it }
  }

  /**
   * Steering needs the matching token, the same session instance and a READY transport. The first
   * operation starts and later ones queue in order. For example, A, B and C give START, QUEUED,
   * QUEUED.
   */
  fun admitSteering(operation: AcpSteeringOperation): AcpSteeringAdmission {
    val running = prompt as? AcpPromptActivityState.Running ?: return AcpSteeringAdmission.REJECTED
    val turn = running.turn
    if (turn.token != operation.turnToken ||
      turn.session !== operation.session ||
      turn.transportPhase != AcpPromptTransportPhase.READY
    ) {
      return AcpSteeringAdmission.REJECTED
    }
    val nextSteering = when (val current = turn.steering) {
      AcpSteeringActivityState.Idle -> AcpSteeringActivityState.Active(operation, queued = emptyList())
      is AcpSteeringActivityState.Active -> current.copy(queued = current.queued + operation)
    }
    prompt = running.copy(turn = turn.copy(steering = nextSteering))
    // Reference comparison: the operation starts only if it became the active one rather than
    // being appended.
    return if (nextSteering.operation === operation) {
      AcpSteeringAdmission.START
    } else {
      AcpSteeringAdmission.QUEUED
    }
  }

  /**
   * Promotes the head of the queue. For example, Active(A, [B, C]) completing A becomes Active(B,
   * [C]) and returns A with B as next. With an empty queue the state goes Idle and next is null.
   */
  fun completeSteering(
    token: TurnToken,
    operationId: OperationId,
    expectedSession: AcpProtocolSession,
  ): AcpSteeringCompletion? {
    val turn = prompt.turn ?: return null
    if (turn.token != token || turn.session !== expectedSession) return null
    val active = turn.steering as? AcpSteeringActivityState.Active ?: return null
    if (active.operation.operationId != operationId) return null
    val next = active.queued.firstOrNull()
    val steering = next?.let { AcpSteeringActivityState.Active(it, active.queued.drop(1)) }
      ?: AcpSteeringActivityState.Idle
    replacePromptTurn(turn.copy(steering = steering))
    return AcpSteeringCompletion(active.operation, next)
  }

  /**
   * Empties the queue but leaves the active operation in place, returning the queued ones in
   * order.
   */
  fun takeQueuedSteering(): List<AcpSteeringOperation> {
    val turn = prompt.turn ?: return emptyList()
    val active = turn.steering as? AcpSteeringActivityState.Active ?: return emptyList()
    replacePromptTurn(turn.copy(steering = active.copy(queued = emptyList())))
    return active.queued
  }

  /**
   * The queued-operation list in the snapshot is always empty here.
   */
  fun steeringDebugSnapshot(): AcpSteeringTurnDebugSnapshot {
    val turn = prompt.turn
    val phase = when (turn?.transportPhase) {
      null -> AcpSteeringTurnPhase.INACTIVE
      AcpPromptTransportPhase.REGISTERED, AcpPromptTransportPhase.WAITING_FOR_TRANSPORT -> AcpSteeringTurnPhase.WAITING_FOR_PROMPT_TRANSPORT
      AcpPromptTransportPhase.READY -> AcpSteeringTurnPhase.READY
    }
    val steering = turn?.steering as? AcpSteeringActivityState.Active
    return AcpSteeringTurnDebugSnapshot(phase, turn?.id?.value, steering?.operation?.operationId?.value, emptyList())
  }

  /**
   * A stop whose state is still InProgress moves to StoppingCleanup, so later cancellation or
   * deadline completions are still tracked after the foreground ends. Any other matching state
   * goes Idle. The previous state is returned.
   */
  fun finishPrompt(token: TurnToken): AcpPromptActivityState? {
    val value = prompt.takeIf { it.turn?.token == token } ?: return null
    prompt = when (value) {
      is AcpPromptActivityState.Stopping -> when (value.stop) {
        is AcpPromptStopState.InProgress -> AcpPromptActivityState.StoppingCleanup(value.stop)
        is AcpPromptStopState.Completed -> AcpPromptActivityState.Idle
      }
      else -> AcpPromptActivityState.Idle
    }
    return value
  }

  /**
   * Returns null when already Idle; otherwise it clears the slot without token checks.
   */
  fun takePrompt(): AcpPromptActivityState? = prompt.takeIf { it != AcpPromptActivityState.Idle }?.also {
    prompt = AcpPromptActivityState.Idle
  }

  /**
   * The check fires for any non-idle prompt, including a Running turn.
   */
  fun parkAuthPrompt(prompt: PendingAuthPrompt) {
    check(this.prompt == AcpPromptActivityState.Idle) { "ACP authentication prompt is already parked" }
    this.prompt = AcpPromptActivityState.WaitingForAuthentication(prompt)
  }

  /**
   * A token mismatch returns false before the check, but the turn id check runs before the
   * Stopping test, so a mismatched prompt fails even for a stopping turn. A Stopping turn is never
   * parked.
   */
  fun waitForAuthentication(token: TurnToken, prompt: PendingAuthPrompt.ResumePrompt): Boolean {
    this.prompt.takeIf { it.turn?.token == token } ?: return false
    check(prompt.turnId == token.turnId) { "ACP authentication prompt must name its paused foreground" }
    if (this.prompt is AcpPromptActivityState.Stopping) return false
    this.prompt = AcpPromptActivityState.WaitingForAuthentication(prompt)
    return true
  }

  /**
   * Ignores completions whose operation id differs from the stop's cancellation, so replies to
   * older cancellations cannot settle this stop.
   */
  fun completePromptCancellation(token: TurnToken, operationId: OperationId, expectedSession: AcpProtocolSession) {
    val cancellation = when (val value = prompt) {
      is AcpPromptActivityState.Stopping -> value.stop.operation.cancellation
      is AcpPromptActivityState.StoppingCleanup -> value.cleanup.operation.cancellation
      else -> return
    }
    if (cancellation.operationId != operationId) return
    completePromptStop(token, expectedSession, AcpPromptStopCompletion.Cancellation)
  }

  fun completePromptStopDeadline(token: TurnToken, expectedSession: AcpProtocolSession) {
    completePromptStop(token, expectedSession, AcpPromptStopCompletion.Deadline)
  }

  /**
   * Completion is ignored unless both the turn token and the session instance match. In cleanup,
   * the slot goes Idle once the stop reports Completed; while Stopping, the slot keeps Stopping
   * and only its stop state advances.
   */
  private fun completePromptStop(token: TurnToken, expectedSession: AcpProtocolSession, completion: AcpPromptStopCompletion) {
    val stop = when (val value = prompt) {
      is AcpPromptActivityState.Stopping -> value.stop
      is AcpPromptActivityState.StoppingCleanup -> value.cleanup
      else -> return
    }
    if (stop.operation.turn.session !== expectedSession || stop.operation.turn.token != token) return
    val next = stop.complete(completion)
    prompt = when (val value = prompt) {
      is AcpPromptActivityState.Stopping -> value.copy(stop = next)
      is AcpPromptActivityState.StoppingCleanup -> when (next) {
        is AcpPromptStopState.InProgress -> AcpPromptActivityState.StoppingCleanup(next)
        is AcpPromptStopState.Completed -> AcpPromptActivityState.Idle
      }
      else -> return
    }
  }

  /**
   * The session is compared by reference, so an equal but different session object does not match.
   */
  private fun AcpForegroundTurn.matches(token: TurnToken, operationId: OperationId, expectedSession: AcpProtocolSession): Boolean =
    this.token == token && promptOperationId == operationId && session === expectedSession

  /**
   * Routes a new turn value into whichever state holds it; Idle and WaitingForAuthentication have
   * no turn to replace and raise an error.
   */
  private fun replacePromptTurn(turn: AcpForegroundTurn) {
    prompt = when (val value = prompt) {
      is AcpPromptActivityState.AwaitingDispatch -> value.copy(turn = turn)
      is AcpPromptActivityState.Running -> value.copy(turn = turn)
      is AcpPromptActivityState.Stopping -> value.copy(stop = value.stop.withTurn(turn))
      is AcpPromptActivityState.StoppingCleanup -> value.copy(cleanup = value.cleanup.withActiveTurn(turn))
      AcpPromptActivityState.Idle, is AcpPromptActivityState.WaitingForAuthentication -> error("ACP prompt turn is not active")
    }
  }

  /**
   * Retires a stop that is still waiting on its deadline: the prompt slot goes Idle and the
   * leftover work moves into retiredPromptCleanup. For example, AwaitingCancellationAndDeadline
   * becomes AwaitingForegroundAndCancellation. Stops already past the deadline return STALE.
   */
  fun timeOutPromptStop(token: TurnToken, expectedSession: AcpProtocolSession): AcpPromptStopTimeoutResult {
    val promptState = prompt as? AcpPromptActivityState.Stopping ?: return AcpPromptStopTimeoutResult.STALE
    if (promptState.turn.token != token || promptState.turn.session !== expectedSession) return AcpPromptStopTimeoutResult.STALE
    val cleanup = when (val stop = promptState.stop) {
      is AcpPromptStopState.AwaitingCancellationAndDeadline -> AcpTimedOutPromptCleanup.AwaitingForegroundAndCancellation(stop.operation)
      is AcpPromptStopState.AwaitingDeadline -> AcpTimedOutPromptCleanup.AwaitingForeground(stop.operation)
      is AcpPromptStopState.AwaitingCancellation,
      is AcpPromptStopState.Completed,
        -> return AcpPromptStopTimeoutResult.STALE
    }
    // Checked after the stale cases, so a stale call reports STALE even while the slot is
    // occupied.
    if (retiredPromptCleanup != null) return AcpPromptStopTimeoutResult.CLEANUP_OCCUPIED
    prompt = AcpPromptActivityState.Idle
    retiredPromptCleanup = cleanup
    return AcpPromptStopTimeoutResult.RETIRED
  }

  fun timedOutPromptCleanup(token: TurnToken, expectedSession: AcpProtocolSession): AcpTimedOutPromptCleanup? =
    retiredPromptCleanup?.takeIf { it.operation.turn.token == token && it.operation.turn.session === expectedSession }

  /**
   * Matches on token alone, unlike the overload above that also requires the session instance.
   */
  fun timedOutPromptCleanup(token: TurnToken): AcpTimedOutPromptCleanup? =
    retiredPromptCleanup?.takeIf { it.operation.turn.token == token }

  /**
   * Marks the cancellation as done. The slot is cleared once both halves are finished. For
   * example, AwaitingForegroundAndCancellation moves to AwaitingForeground, and a later
   * finishTimedOutForeground clears it. A state that was only waiting for the foreground is left
   * as it is.
   */
  fun finishTimedOutPromptCancellation(token: TurnToken, expectedSession: AcpProtocolSession) {
    val cleanup = timedOutPromptCleanup(token, expectedSession) ?: return
    retiredPromptCleanup = when (cleanup) {
      is AcpTimedOutPromptCleanup.AwaitingForegroundAndCancellation ->
        AcpTimedOutPromptCleanup.AwaitingForeground(cleanup.operation)
      is AcpTimedOutPromptCleanup.AwaitingCancellation -> null
      is AcpTimedOutPromptCleanup.AwaitingForeground -> retiredPromptCleanup
    }
  }

  /**
   * Mirror of finishTimedOutPromptCancellation for the foreground half; a state that was only
   * waiting for the cancellation is left as it is.
   */
  fun finishTimedOutForeground(token: TurnToken, expectedSession: AcpProtocolSession) {
    val cleanup = timedOutPromptCleanup(token, expectedSession) ?: return
    retiredPromptCleanup = when (cleanup) {
      is AcpTimedOutPromptCleanup.AwaitingForegroundAndCancellation ->
        AcpTimedOutPromptCleanup.AwaitingCancellation(cleanup.operation)
      is AcpTimedOutPromptCleanup.AwaitingForeground -> null
      is AcpTimedOutPromptCleanup.AwaitingCancellation -> retiredPromptCleanup
    }
  }

  // At most 32 request cancellations may run at the same time.
  fun requestCancellationStartDecision(key: AcpRequestCancellationKey): AcpRequestCancellationStartDecision = when {
    // The key is tested before the limit, so an existing key is joined even when 32 are running.
    key in requestCancellations -> AcpRequestCancellationStartDecision.JOIN
    requestCancellations.size >= 32 -> AcpRequestCancellationStartDecision.LIMIT_REACHED
    else -> AcpRequestCancellationStartDecision.START
  }

  /**
   * Callers should consult requestCancellationStartDecision first; a full map or a duplicate key
   * fails a check.
   */
  fun startRequestCancellation(operation: AcpRequestCancellationOperation) {
    check(requestCancellations.size < 32) {
      "ACP request cancellation limit is reached"
    }
    check(requestCancellations.putIfAbsent(operation.key, operation) == null) {
      "ACP request cancellation is already active"
    }
  }

  /**
   * Removes the entry only when both the operation token and the session instance match; a stale
   * finish leaves the current entry running.
   */
  fun finishRequestCancellation(key: AcpRequestCancellationKey, token: OperationId, expectedSession: AcpProtocolSession) {
    val current = requestCancellations[key] ?: return
    if (current.token == token && current.session === expectedSession) {
      requestCancellations.remove(key, current)
    }
  }

  /**
   * Empties the map and returns its jobs; retiredPromptCleanup is not included and is taken
   * separately.
   */
  fun takeOwnedChildJobs(): List<Job> {
    val jobs = requestCancellations.values.map { it.job }
    requestCancellations.clear()
    return jobs
  }

  fun takeTimedOutPromptCleanup(): AcpTimedOutPromptCleanup? =
    retiredPromptCleanup.also { retiredPromptCleanup = null }

  fun clearPendingAuthPrompt(): PendingAuthPrompt? {
    val value = prompt as? AcpPromptActivityState.WaitingForAuthentication ?: return null
    prompt = AcpPromptActivityState.Idle
    return value.prompt
  }

  /**
   * Clears the slot only for the same prompt instance; a different parked prompt returns null and
   * stays.
   */
  fun takePendingAuthPrompt(expected: PendingAuthPrompt): PendingAuthPrompt? {
    val value = prompt as? AcpPromptActivityState.WaitingForAuthentication ?: return null
    if (value.prompt !== expected) return null
    prompt = AcpPromptActivityState.Idle
    return value.prompt
  }

  /**
   * Returns true only on the first grant.
   */
  fun grantExplicitSessionFolderConsent(): Boolean {
    if (explicitSessionFolderConsent) return false
    explicitSessionFolderConsent = true
    return true
  }

  /**
   * Yields a session only when the ready connection belongs to that exact runtime instance.
   */
  fun protocolSession(expectedRuntime: AcpSessionRuntime): AcpProtocolSession? =
    readyConnection?.takeIf { it.runtime === expectedRuntime }?.session

  fun isCurrentProtocolSession(expectedSession: AcpProtocolSession): Boolean =
    protocolSession === expectedSession

  /**
   * In Connecting this can be an operation id inherited from a resumed authentication, since
   * registerConnection copies it from the pending client.
   */
  fun pendingAuthenticationOperationId(): OperationId? =
    when (val value = runtimeState) {
      is AcpRuntimeState.WaitingForAuthentication -> value.authentication.operationId
      is AcpRuntimeState.Connecting -> value.attempt.connectionOperationId
      is AcpRuntimeState.Ready -> value.connection.connectionOperationId
      else -> null
    }

  fun readyConnectionOperationId(): OperationId? =
    readyConnection?.connectionOperationId

  /**
   * In order: a Closing runtime is refused. A Ready one is reused unless the proxy check is
   * requested. A live pending authentication is reported unless resumption is asked for. Otherwise
   * a new Connecting attempt replaces the current state. Resuming keeps the pending generation and
   * operation id; every other path takes a new generation. A Connecting state is replaced, so its
   * earlier attempt stops being current.
   */
  fun registerConnection(
    runtime: AcpSessionRuntime,
    request: AcpConnectionRequest,
    operationId: OperationId,
  ): AcpConnectionPermit {
    val current = runtimeState
    if (current is AcpRuntimeState.Closing) return AcpConnectionPermit.Rejected
    if (current is AcpRuntimeState.Ready && !request.checkProxyConfiguration) {
      return AcpConnectionPermit.Reuse(current.connection)
    }
    // A pending authentication whose side-channel process has exited is treated as absent, leading
    // to ReplacePendingAuthentication with a new generation.
    val pending = (current as? AcpRuntimeState.WaitingForAuthentication)?.authentication
      ?.takeIf { it.pendingClient.connection.sideChannel.isProcessActive }
    if (pending != null && !request.resumeAuthentication) {
      return AcpConnectionPermit.AuthenticationRequired(pending)
    }
    val generation = pending?.generation ?: nextConnectionGeneration()
    val attempt = AcpConnectionAttempt(
      operationId = operationId,
      runtime = runtime,
      generation = generation,
      request = request,
      connectionOperationId = pending?.operationId ?: operationId,
    )
    runtimeState = AcpRuntimeState.Connecting(attempt)
    return when (current) {
      is AcpRuntimeState.NoRuntime, is AcpRuntimeState.Connecting -> {
        AcpConnectionPermit.Start.Fresh(attempt)
      }
      is AcpRuntimeState.WaitingForAuthentication -> pending?.let {
        AcpConnectionPermit.Start.ResumeAuthentication(attempt, it.pendingClient)
      } ?: AcpConnectionPermit.Start.ReplacePendingAuthentication(attempt, current.authentication.pendingClient)
      is AcpRuntimeState.Ready -> AcpConnectionPermit.Start.ReplaceReady(attempt, current.connection)
      is AcpRuntimeState.Closing -> error("Closing state was rejected before the transition")
    }
  }

  /**
   * Compares operation id, generation and runtime identity, so an attempt replaced by a later
   * registerConnection no longer matches.
   */
  fun isCurrentConnectionAttempt(attempt: AcpConnectionAttempt): Boolean {
    val current = (runtimeState as? AcpRuntimeState.Connecting)?.attempt ?: return false
    return current.operationId == attempt.operationId &&
      current.generation == attempt.generation &&
      current.runtime === attempt.runtime
  }

  /**
   * The result must carry the attempt's connection operation id; Cancelled and Failed use the
   * attempt's own id and so always pass. A Ready snapshot takes the commands buffered during
   * connecting and the attempt's generation, overriding those in the result.
   */
  fun completeConnection(attempt: AcpConnectionAttempt, result: AcpConnectionResult): Boolean {
    if (!isCurrentConnectionAttempt(attempt)) return false
    val current = (runtimeState as AcpRuntimeState.Connecting).attempt
    val resultOperationId = when (result) {
      is AcpConnectionResult.Ready -> result.connectionOperationId
      is AcpConnectionResult.AuthenticationRequired -> result.connectionOperationId
      AcpConnectionResult.Cancelled,
      is AcpConnectionResult.Failed,
        -> attempt.connectionOperationId
    }
    if (resultOperationId != attempt.connectionOperationId) return false
    runtimeState = when (result) {
      is AcpConnectionResult.Ready -> AcpRuntimeState.Ready(
        AcpReadyConnection(
          connectionOperationId = result.connectionOperationId,
          runtime = attempt.runtime,
          session = result.session,
          snapshot = result.snapshot.copy(
            availableCommands = current.availableCommands,
            generation = attempt.generation,
          ),
        ),
      )
      is AcpConnectionResult.AuthenticationRequired -> AcpRuntimeState.WaitingForAuthentication(
        AcpPendingAuthentication(
          operationId = result.connectionOperationId,
          runtime = attempt.runtime,
          pendingClient = result.pendingClient,
          methods = result.methods,
          generation = attempt.generation,
          failureKind = result.refusal,
        ),
      )
      AcpConnectionResult.Cancelled,
      is AcpConnectionResult.Failed,
        -> AcpRuntimeState.NoRuntime
    }
    return true
  }

  /**
   * Goes through replaceReadyState, so during a StoppingPrompt release the update lands in the
   * Closing state's previous.
   */
  fun updateConnectionSnapshot(transform: (AcpConnectionSnapshot) -> AcpConnectionSnapshot): Boolean {
    val connection = readyConnection ?: return false
    replaceReadyState(
      AcpRuntimeState.Ready(
        connection.copy(snapshot = transform(connection.snapshot)),
      ),
    )
    return true
  }

  /**
   * Commands are applied to the ready connection or buffered on a connecting attempt of the same
   * generation. For any other generation they are dropped.
   */
  fun updateAvailableCommands(generation: ConnectionGeneration, commands: List<AvailableCommand>) {
    if (readyConnection?.snapshot?.generation == generation) {
      updateConnectionSnapshot { it.copy(availableCommands = commands) }
      return
    }
    val current = runtimeState
    runtimeState = if (current is AcpRuntimeState.Connecting &&
      current.attempt.generation == generation
    ) {
      AcpRuntimeState.Connecting(current.attempt.copy(availableCommands = commands))
    } else {
      current
    }
  }

  /**
   * Keeps the Closing wrapper in the StoppingPrompt stage and swaps only previous; otherwise it
   * replaces the runtime state outright.
   */
  private fun replaceReadyState(state: AcpRuntimeState) {
    val closing = runtimeClosing
    runtimeState = if (closing?.stage is AcpRuntimeClosingStage.StoppingPrompt) {
      AcpRuntimeState.Closing(closing.copy(previous = state))
    } else {
      state
    }
  }

  /**
   * A null expected session detaches whatever connection is ready.
   */
  fun detachReadyConnection(expectedSession: AcpProtocolSession?): AcpReadyConnection? {
    val current = readyConnection ?: return null
    if (expectedSession != null && current.session !== expectedSession) return null
    replaceReadyState(AcpRuntimeState.NoRuntime)
    return current
  }

  /**
   * NoRuntime and Closing match any runtime. A pending release is dropped along with its
   * operation, and the detached state is returned to the caller.
   */
  fun detachRuntimeState(expectedRuntime: AcpSessionRuntime): AcpRuntimeState? {
    val current = runtimeState
    val sameRuntime = when (current) {
      is AcpRuntimeState.NoRuntime,
      is AcpRuntimeState.Closing,
        -> true
      is AcpRuntimeState.Connecting -> current.attempt.runtime === expectedRuntime
      is AcpRuntimeState.WaitingForAuthentication -> current.authentication.runtime === expectedRuntime
      is AcpRuntimeState.Ready -> current.connection.runtime === expectedRuntime
    }
    if (!sameRuntime) return null
    runtimeRetention = AcpRuntimeRetention.KEEP
    runtimeState = AcpRuntimeState.NoRuntime
    return current
  }

  /**
   * Leaves the release pending but empties previous, so a later settleRuntimeRelease without
   * released = true ends at NoRuntime.
   */
  fun detachClosingRuntime(token: ReleaseToken): AcpClosingRuntime? {
    val runtime = runtimeClosing ?: return null
    if (runtime.operation.token != token) return null
    runtimeState = AcpRuntimeState.Closing(runtime.copy(previous = AcpRuntimeState.NoRuntime))
    return runtime
  }

  /**
   * A generation that is not the ready one returns null without change; during a StoppingPrompt
   * release the Closing wrapper stays.
   */
  fun detachReadyConnectionGeneration(expectedGeneration: ConnectionGeneration): AcpReadyConnection? {
    // Matching is by generation only, and the ready state is replaced with NoRuntime.
    val current = readyConnection ?: return null
    if (current.snapshot.generation != expectedGeneration) return null
    replaceReadyState(AcpRuntimeState.NoRuntime)
    return current
  }

  /**
   * Applies only to a direct WaitingForAuthentication state; an authentication wrapped inside a
   * Closing runtime is not detached.
   */
  fun detachPendingAuthenticationGeneration(expectedGeneration: ConnectionGeneration): AcpPendingAuthentication? {
    val authentication = (runtimeState as? AcpRuntimeState.WaitingForAuthentication)?.authentication ?: return null
    if (authentication.generation != expectedGeneration) return null
    runtimeState = AcpRuntimeState.NoRuntime
    return authentication
  }
}
