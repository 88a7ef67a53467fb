/*
 * Drives a one-shot prompt exchange as a series of turns. Each turn connects the session or waits
 * for sign-in, sends its prompt through the command service, binds its projection reader to the
 * returned user message id, and streams that reader's events while it builds the response text.
 * The first turn exists from construction but sends only when its events flow is collected.
 * Follow-ups send at once, but only after the session is ready. finish runs last: it waits for the
 * projection barrier, stops an unfinished turn, closes readers, cancels pending results, and then
 * closes or releases the runtime.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentOneShotPromptEvent
import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotPromptFailureReason
import com.intellij.air.backend.session.api.AgentOneShotPromptRequest
import com.intellij.air.backend.session.api.AgentOneShotPromptResult
import com.intellij.air.backend.session.api.AgentOneShotPromptTurn
import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.api.connectAndAwaitSettled
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.backend.session.log.SessionCommandService
import com.intellij.air.backend.session.log.SessionPromptCommand
import com.intellij.air.backend.session.log.SessionPromptOutcome
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.events.SessionPromptTurnResult
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Runs one or more prompts in a one-shot session through the normal session log, command, and
 * runtime services.
 */
internal class AcpOneShotPromptRunImpl(
  private val request: AgentOneShotPromptRequest,
  val session: AgentOneShotSession,
  private val adapter: AgentSessionRuntimeAdapter,
  private val commands: SessionCommandService,
  private val selection: AcpOneShotModelSelectionService,
  private val followUpReadyTimeout: Duration,
  private val projectionSourceProvider: () -> AcpOneShotProjectionSource,
) {
  private companion object {
    /**
     * Bounds each cleanup wait separately: the projection barrier, the Stop confirmation and the
     * runtime close.
     */
    val CLEANUP_TIMEOUT = 10.seconds
    val LOG = logger<AcpOneShotPromptRunImpl>()
  }

  /**
   * Derived once and reused for every command, projection lookup, runtime call and log prefix.
   */
  private val ref: SessionRef = session.localIdentity.toSessionRef()
  /**
   * Turns in creation order; finish scans it to pick the turn to stop and to close every reader.
   */
  private val turns = ArrayList<Turn>()
  private val first = Turn(request.prompt)

  val firstTurn: AgentOneShotPromptTurn = first

  /**
   * Set to true by any turn whose prompt is accepted and never reset. It is copied into every
   * exception this run builds.
   */
  @Volatile
  var promptSent: Boolean = false
    private set

  init {
    turns += first
  }

  /**
   * The turn is recorded before dispatch, so finish still closes its reader if readiness or
   * sending fails. There is no sign-in wait here: null means the session was not connected within
   * followUpReadyTimeout, or the prompt was refused.
   */
  suspend fun followUp(prompt: String): AgentOneShotPromptTurn? {
    val next = Turn(prompt)
    turns += next
    val dispatched = next.reader.prepare {
      // Both a timeout (null) and a null presentation state count as not ready through the == true
      // checks.
      val ready = withTimeoutOrNull(followUpReadyTimeout) { next.connectOrSignIn()?.isConnected == true } == true
      if (!ready) return@prepare null
      next.sendPrompt()
    }
    if (dispatched == null) {
      LOG.warn("[$ref] the session did not become ready for the one-shot follow-up")
      return null
    }
    if (!dispatched.accepted) {
      LOG.warn("[$ref] the session refused the one-shot follow-up: ${dispatched.refusal}")
      return null
    }
    // Restricts the reader to this prompt's user message. This throws FAILURE if the outcome
    // carries no id.
    next.bind(dispatched)
    return next
  }

  suspend fun finish(primaryFailure: Throwable?) {
    // Picks the newest turn that was accepted but has seen no terminal. For example, with a
    // finished first turn and a streaming follow-up, the follow-up is picked. The fallback turn
    // fails the checks below by construction, so no Stop is sent for it.
    val turn = turns.lastOrNull { it.promptAttempted && !it.promptRefused && !it.terminalReceived } ?: turns.last()
    var cleanupOk = true
    var authPrompt = false
    var closeFailure: Throwable? = null
    try {
      // Wait until the run's last runtime fact has entered the projection before classifying and
      // cleaning it.
      val confirmed = withTimeoutOrNull(CLEANUP_TIMEOUT) {
        ref.sessionProjection.awaitAppended(ref.sessionId)
        true
      }
      if (confirmed != true) {
        cleanupOk = false
        LOG.warn("[$ref] the one-shot cleanup did not reach the projection barrier")
      }
      val state = ref.sessionProjection.runtimeState(ref.sessionId)
      // A pending authentication prompt decides below whether the runtime is force-closed or only
      // released.
      authPrompt = state.blockingInput.authenticationPromptIds.any()
      // Stops only when the turn is open both locally and in the projected runtime state.
      if (
        turn.promptAttempted &&
        !turn.promptRefused &&
        !turn.terminalReceived &&
        state.hasActivePromptTurn()
      ) {
        try {
          // Stop the turn of this run.
          val stopped = withTimeoutOrNull(CLEANUP_TIMEOUT) { commands.cancel(ref, null).turnEnded }
          if (stopped != true) {
            cleanupOk = false
            LOG.warn("[$ref] the one-shot Stop did not confirm the end of the turn")
          }
        } catch (error: Throwable) {
          // Lets coroutine control-flow exceptions such as cancellation propagate instead of
          // counting as a cleanup miss.
          rethrowControlFlowException(error)
          cleanupOk = false
          LOG.warn("[$ref] cannot stop the one-shot turn", error)
        }
      }
    } catch (error: Throwable) {
      // Kept aside so readers, results and the runtime are still handled before it is rethrown.
      closeFailure = error
    }

    // Close the projection readers before closing the runtime.
    try {
      turns.forEach { it.reader.close() }
    } catch (error: Throwable) {
      closeFailure = error
    }
    // Turns that never completed make awaitResult end with cancellation instead of waiting
    // forever; results that were already completed keep their values.
    turns.forEach { it.result.cancel() }

    if (authPrompt) {
      closeRuntime(primaryFailure)
    } else {
      AgentSessionRuntimeAdapters.runtimeReleased(ref)
    }
    // A close failure takes precedence. Otherwise an unconfirmed cleanup becomes FAILURE, with the
    // primary failure as its cause.
    closeFailure?.let { throw it }
    if (!cleanupOk) {
      throw AgentOneShotPromptException(
        AgentOneShotPromptFailureReason.FAILURE,
        session,
        promptSent = promptSent,
        cause = primaryFailure,
      )
    }
  }

  /**
   * Both an adapter exception (added as suppressed) and an unconfirmed close within
   * CLEANUP_TIMEOUT end in RUNTIME_CLOSE_FAILED.
   */
  private suspend fun closeRuntime(primaryFailure: Throwable?) {
    val confirmed = try {
      adapter.closeRuntimeAndAwait(ref, CLEANUP_TIMEOUT, force = true)
    } catch (error: Throwable) {
      rethrowControlFlowException(error)
      throw runtimeCloseFailure(primaryFailure).apply { addSuppressed(error) }
    }
    if (!confirmed) throw runtimeCloseFailure(primaryFailure)
  }

  /**
   * When the primary failure is an AgentOneShotPromptException, its detail, proxy state and turn
   * and stop reasons are carried over so the close error keeps that classification.
   */
  private fun runtimeCloseFailure(primaryFailure: Throwable?): AgentOneShotPromptException {
    val failure = primaryFailure as? AgentOneShotPromptException
    return AgentOneShotPromptException(
      AgentOneShotPromptFailureReason.RUNTIME_CLOSE_FAILED,
      session,
      failure?.detail,
      failure?.proxyAccessState,
      promptSent,
      false,
      turnReason = failure?.turnReason,
      stopReason = failure?.stopReason,
      cause = primaryFailure,
    )
  }

  /**
   * Builds a failure that records promptSent and, when a terminal result is given, its turn and
   * stop reasons.
   */
  private fun failure(
    reason: AgentOneShotPromptFailureReason,
    terminal: SessionPromptTurnResult? = null,
  ) = AgentOneShotPromptException(
    reason,
    session,
    promptSent = promptSent,
    turnReason = terminal?.reason,
    stopReason = terminal?.stopReason,
  )

  private inner class Turn(private val prompt: String) : AgentOneShotPromptTurn {
    private val collected = AtomicBoolean()
    val result = CompletableDeferred<AgentOneShotPromptResult>()
    // Each turn gets a fresh source from the provider and learns whether this request has no
    // further candidate.
    val reader = AcpOneShotProjectionReader(
      projectionSourceProvider(),
      session,
      prompt,
      !request.hasNextCandidate,
    )
    override val session: AgentOneShotSession
      get() = this@AcpOneShotPromptRunImpl.session
    var promptAttempted: Boolean = false
      private set
    var promptRefused: Boolean = false
      private set
    var terminalReceived: Boolean = false
      private set
    override val events: Flow<AgentOneShotPromptEvent> = flow { collectEvents() }

    override suspend fun awaitResult(): AgentOneShotPromptResult = result.await()

    private suspend fun FlowCollector<AgentOneShotPromptEvent>.collectEvents() {
      // Only the first turn sends here; a follow-up arrives already sent and bound, with
      // promptAttempted set.
      if (!promptAttempted) {
        connect()
        val dispatched = send()
        if (!dispatched.accepted) throw failure(AgentOneShotPromptFailureReason.FAILURE)
        bind(dispatched)
      }
      val text = StringBuilder()
      // Text deltas are appended in arrival order to form the final response, while every event is
      // passed on.
      reader.events.collect { event ->
        if (event is AgentOneShotPromptEvent.TextDelta) text.append(event.text)
        emit(event)
      }
      // Set once the reader's stream ends, so finish will not send Stop for this turn.
      terminalReceived = true

      val terminal = reader.awaitTerminal()
      when (terminal.outcome) {
        SessionPromptTurnResult.Outcome.SUCCESS -> {
          // A successful outcome whose text is empty or only whitespace becomes EMPTY_RESPONSE.
          if (text.isBlank()) throw failure(AgentOneShotPromptFailureReason.EMPTY_RESPONSE, terminal)
          result.complete(
            AgentOneShotPromptResult(session, text.toString(), terminal.reason, terminal.stopReason)
          )
        }
        SessionPromptTurnResult.Outcome.TIMEOUT ->
          throw failure(AgentOneShotPromptFailureReason.TIMEOUT, terminal)
        // A missing outcome is classified the same as cancellation or failure.
        SessionPromptTurnResult.Outcome.CANCELLED,
        SessionPromptTurnResult.Outcome.FAILURE,
        null,
          ->
          throw failure(AgentOneShotPromptFailureReason.FAILURE, terminal)
      }
    }

    private suspend fun FlowCollector<AgentOneShotPromptEvent>.connect() {
      val settled = reader.prepare { connectOrSignIn() }
        ?.isConnected
        ?: false
      // On a failed connect, a sign-in failure reported by the reader wins. Otherwise waiting
      // continues only if the reader waits for sign-in and the sign-in surface is shown.
      if (!settled) {
        // Let the projection take one committed-log step before classifying the failed connection.
        ref.sessionProjection.awaitAppended(ref.sessionId)
        reader.signInFailureOrNull()?.let { throw it }
        if (!reader.waitsForSignIn || !reader.isSignInShown) {
          throw failure(AgentOneShotPromptFailureReason.FAILURE)
        }
        if (!awaitSignIn()) throw failure(AgentOneShotPromptFailureReason.FAILURE)
      }
      // The model is selected only after the session is connected, either directly or through
      // sign-in.
      reader.prepare { selection.select(request, ref) }
    }

    suspend fun connectOrSignIn(): SessionRuntimePresentationState? =
      if (!reader.waitsForSignIn) connectAndAwaitSettled(adapter, ref, Duration.INFINITE)
      else coroutineScope { connectAndAwaitSettled(adapter, ref, Duration.INFINITE) }

    private suspend fun FlowCollector<AgentOneShotPromptEvent>.awaitSignIn(): Boolean {
      // Without a presentation state there is nothing to wait on, so the caller reports FAILURE.
      val presentation = adapter.presentationState(ref) ?: return false
      LOG.info("[$ref] the one-shot run waits for the sign-in")
      // Requested and resolved are emitted as a pair around the wait, so collectors can show and
      // then hide the sign-in input.
      emit(AgentOneShotPromptEvent.UserInputRequested)
      // This waits without a timeout until the presentation reports a connected or closed state.
      val state = reader.prepare { presentation.first { it.isConnected || it.isSurfaceClosed } }
      emit(AgentOneShotPromptEvent.UserInputResolved)
      return state.isConnected
    }

    private suspend fun send() = reader.prepare { sendPrompt() }

    suspend fun sendPrompt(): SessionPromptOutcome {
      // Set before the command, so a sendPrompt that throws still counts as attempted in finish.
      promptAttempted = true
      val command = SessionPromptCommand(SessionPromptRequest(prompt), allowUiAbort = true)
      val outcome = commands.sendPrompt(ref, command)
      if (outcome.accepted) {
        promptSent = true
      } else {
        promptRefused = true
      }
      return outcome
    }

    fun bind(dispatched: SessionPromptOutcome) {
      val userMessageId = dispatched.userMessageId ?: throw failure(AgentOneShotPromptFailureReason.FAILURE)
      reader.bindPrompt(userMessageId)
    }
  }
}
