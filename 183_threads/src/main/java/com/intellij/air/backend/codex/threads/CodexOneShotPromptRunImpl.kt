/*
 * Runs one Codex prompt to completion and turns its progress into a flow of prompt events. Three
 * coroutines started in the constructor feed a shared update channel with app-server
 * notifications, terminal session states and a start-wait timeout. The events flow drains that
 * channel, signals when the user must act, and emits the final answer or throws a failure. Calling
 * finish stops delivery, interrupts a turn that is still unfinished, then cancels the producers
 * and closes the channel.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexAppServerNotificationKind
import com.intellij.air.backend.codex.common.CodexThreadActiveFlag
import com.intellij.air.backend.codex.common.CodexTurnStatus
import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService
import com.intellij.air.backend.session.api.AgentOneShotPromptEvent
import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotPromptFailureReason
import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.backend.session.api.AgentTerminalOneShotPromptRun
import com.intellij.air.backend.session.api.AgentTerminalSessionStateService
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.terminal.SessionTerminalLifecycle
import com.intellij.air.shared.session.terminal.SessionTerminalPromptStatus
import com.intellij.air.shared.session.terminal.SessionTerminalState
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.platform.util.coroutines.childScope
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Built by create, which gives it a child scope of its own, so finish can cancel these producers
 * without cancelling the caller's scope.
 */
internal class CodexOneShotPromptRunImpl(
  override val session: AgentOneShotSession,
  private val generationId: String,
  private val threadId: String,
  private val backend: CodexOneShotPromptBackend,
  private val terminal: AgentTerminalSessionStateService,
  private val scope: CoroutineScope,
  private val promptToken: String,
) : AgentTerminalOneShotPromptRun {
  /**
   * Shared by the three producers, the events flow and finish; the producers only send into its
   * update channel, and the other two read it.
   */
  private val state = CodexOneShotPromptState()
  private val ref = session.localIdentity.toSessionRef()

  init {
    // UNDISPATCHED runs the collector in the constructor's thread until its first suspension, so
    // it starts collecting before init returns.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      backend.notifications.collect { notification ->
        state.updates.send(CodexOneShotPromptState.Update.Native(notification))
      }
    }
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      terminal.observe(ref).collect { terminalState ->
        state.updates.send(CodexOneShotPromptState.Update.Terminal(terminalState))
      }
    }
    // Reports an expired start wait when the prompt stays pending before the terminal is hosted.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      terminal.observe(ref)
        .map(::startStalled)
        .distinctUntilChanged()
        .collectLatest { stalled ->
          if (stalled) {
            delay(CODEX_ONE_SHOT_START_WAIT)
            state.updates.send(CodexOneShotPromptState.Update.StartWaitExpired)
          }
        }
    }
  }

  override val events: Flow<AgentOneShotPromptEvent> = flow {
    collectResult(this)
  }

  /**
   * True only for PREPARED or CLAIMED terminals where exactly one prompt carries this token and it
   * is PENDING; no match or several matches give false.
   */
  private fun startStalled(terminalState: SessionTerminalState?): Boolean = terminalState != null && when (terminalState.lifecycle) {
    SessionTerminalLifecycle.PREPARED,
    SessionTerminalLifecycle.CLAIMED -> {
      terminalState.prompts.singleOrNull { it.promptToken == promptToken }?.status == SessionTerminalPromptStatus.PENDING
    }
    SessionTerminalLifecycle.HOSTING,
    SessionTerminalLifecycle.STARTED,
    SessionTerminalLifecycle.CLOSED,
    SessionTerminalLifecycle.EXITED -> false
  }

  /**
   * Tracks user-input state from two sources and ends only by returning after emitting the answer,
   * or by throwing.
   */
  private suspend fun collectResult(collector: FlowCollector<AgentOneShotPromptEvent>) {
    var terminalState: SessionTerminalState? = null
    var terminalObserved = false
    var threadUserInputPending = false
    var startFallbackPending = false
    var userInputPending = false
    // The loop ends only when the channel is closed, for example by finish, which the code then
    // treats as a failure.
    for (update in state.updates) {
      when (update) {
        is CodexOneShotPromptState.Update.Native -> {
          state.accept(update.notification)
          if (state.connectionClosed) throw failure()
          if (update.notification.kind == CodexAppServerNotificationKind.THREAD_STATUS_CHANGED) {
            // Null flags count as none, so a status change without flags clears the thread's
            // pending input.
            threadUserInputPending = update.notification.activeFlags.orEmpty().any {
              it == CodexThreadActiveFlag.WAITING_ON_APPROVAL || it == CodexThreadActiveFlag.WAITING_ON_USER_INPUT
            }
          }
        }
        CodexOneShotPromptState.Update.StartWaitExpired -> {
          // Checked again against the latest terminal state, because the timer may fire just as
          // the prompt leaves PENDING.
          if (startStalled(terminalState)) startFallbackPending = true
        }
        is CodexOneShotPromptState.Update.Terminal -> {
          terminalState = update.state
          if (terminalState == null) {
            // A missing terminal is tolerated until one has been seen; once one has been seen,
            // losing it fails the run.
            if (terminalObserved) throw failure()
          }
          else {
            terminalObserved = true
            val prompt = terminalState.prompts.singleOrNull { it.promptToken == promptToken }
            prompt?.providerTurnId?.let(state::bindTurn)
            // Either signal means the prompt went out, so a pending start fallback no longer asks
            // for user input.
            if (terminalState.lifecycle == SessionTerminalLifecycle.STARTED ||
                prompt?.status == SessionTerminalPromptStatus.DELIVERED) {
              startFallbackPending = false
            }
            when (prompt?.status) {
              null, SessionTerminalPromptStatus.PENDING, SessionTerminalPromptStatus.DELIVERED ->
                if (terminalState.lifecycle == SessionTerminalLifecycle.CLOSED ||
                    terminalState.lifecycle == SessionTerminalLifecycle.EXITED) {
                  throw failure()
                }
              SessionTerminalPromptStatus.FAILED,
              SessionTerminalPromptStatus.CANCELLED -> throw failure()
            }
          }
        }
      }
      // Example: approval is awaited, so Requested is emitted; later the fallback is set while
      // approval clears, and the combined value stays true, so nothing is emitted.
      val nextUserInputPending = threadUserInputPending || startFallbackPending
      if (nextUserInputPending != userInputPending) {
        userInputPending = nextUserInputPending
        collector.emit(if (userInputPending) {
          AgentOneShotPromptEvent.UserInputRequested
        }
        else {
          AgentOneShotPromptEvent.UserInputResolved
        })
      }
      // No outcome yet means the loop waits for the next update.
      val outcome = state.outcome() ?: continue
      when (CodexTurnStatus.fromWireValue(outcome.turnStatus)) {
        CodexTurnStatus.COMPLETED -> {
          // A completed outcome is expected to have a bound turn id; checkNotNull throws if it
          // does not.
          collector.emit(AgentOneShotPromptEvent.MessageText(readResult(checkNotNull(state.turnId))))
          return
        }
        CodexTurnStatus.FAILED,
        CodexTurnStatus.INTERRUPTED,
        CodexTurnStatus.IN_PROGRESS,
        CodexTurnStatus.UNKNOWN -> throw failure()
      }
    }
    throw failure()
  }

  /**
   * Makes up to three attempts with 100 ms between them. A missing replay, an in-progress one or a
   * blank answer moves on to the next attempt, and after the third attempt the run fails with
   * EMPTY_RESPONSE.
   */
  private suspend fun readResult(turnId: String): String {
    repeat(3) { attempt ->
      backend.readTurnReplays(threadId)
        ?.singleOrNull { it.turnId == turnId }
        ?.let { replay ->
          when (replay.status) {
            CodexTurnStatus.COMPLETED -> finalAnswer(replay)?.takeIf { it.isNotBlank() }?.let { return it }
            CodexTurnStatus.FAILED,
            CodexTurnStatus.INTERRUPTED,
            CodexTurnStatus.UNKNOWN -> throw failure()
            CodexTurnStatus.IN_PROGRESS -> Unit
          }
        }
      // There is no delay after the last attempt, so the most spent waiting is 200 ms.
      if (attempt < 2) delay(100.milliseconds)
    }
    throw failure(AgentOneShotPromptFailureReason.EMPTY_RESPONSE)
  }

  /**
   * The order matters: delivery is stopped first, then the turn id is bound and queued updates are
   * drained, so the outcome check sees the latest state before deciding to interrupt.
   */
  override suspend fun finish() {
    try {
      terminal.cancelPromptDelivery(ref, promptToken)
      val prompt = terminal.state(ref)?.prompts?.singleOrNull { it.promptToken == promptToken }
      prompt?.providerTurnId?.let(state::bindTurn)
      state.acceptPendingUpdates()
      val turnId = state.turnId
      // Nothing is interrupted if no turn was ever bound, if the connection is gone, or if the
      // turn already has an outcome.
      if (turnId == null || state.connectionClosed || state.outcome() != null) return
      backend.interrupt(threadId, turnId)
    }
    finally {
      // Runs even if the steps above throw. It stops the producers first, then closes the channel
      // so a running collectResult loop ends.
      scope.coroutineContext.job.cancelAndJoin()
      state.updates.close()
    }
  }

  /**
   * Defaults to a generic FAILURE; only readResult passes a more specific reason.
   */
  private fun failure(
    reason: AgentOneShotPromptFailureReason = AgentOneShotPromptFailureReason.FAILURE,
  ) = AgentOneShotPromptException(reason, session)

  companion object {
    // Throws IllegalStateException when the launch spec lacks an app-server binding id or a
    // preallocated session id.
    suspend fun create(
      session: AgentOneShotSession,
      launchSpec: AgentThreadLaunchSpec,
      scope: CoroutineScope,
      promptToken: String,
    ): CodexOneShotPromptRunImpl {
      val generationId = checkNotNull(launchSpec.appServerBindingId)
      val threadId = checkNotNull(launchSpec.preallocatedAgentSessionId).value
      val application = ApplicationManager.getApplication() as ComponentManagerEx
      val server = application.getServiceAsync(SharedCodexAppServerService::class.java)
      val terminal = application.getServiceAsync(AgentTerminalSessionStateService::class.java)
      return CodexOneShotPromptRunImpl(
        session,
        generationId,
        threadId,
        CodexOneShotPromptBackendImpl(server),
        terminal,
        scope.childScope("Codex one shot"),
        promptToken,
      )
    }
  }
}
