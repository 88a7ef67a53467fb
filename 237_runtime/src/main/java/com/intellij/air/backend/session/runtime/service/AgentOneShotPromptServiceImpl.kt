/*
 * Runs one-shot agent prompts by sending each request either to an ACP service or to a terminal
 * runner, chosen from its route, and keeps the turn under an active-timeout guard that is fed by
 * user-input activity. run opens the first turn through an Operation and hands its Run to the
 * caller's block with whatever time is left. Failures become AgentOneShotPromptException carrying
 * the latest session, and the finally block closes the open session. Operation owns the current
 * open session and turn. Each Run pushes input-request events into the Operation's channel, and
 * follow-ups either continue in place or close the session and reopen it with the fallback prompt.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentOneShotActiveTimeoutService
import com.intellij.air.backend.session.api.AgentOneShotDeadline
import com.intellij.air.backend.session.api.AgentOneShotFollowUpRequest
import com.intellij.air.backend.session.api.AgentOneShotInputActivity
import com.intellij.air.backend.session.api.AgentOneShotPromptEvent
import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotPromptFailureReason
import com.intellij.air.backend.session.api.AgentOneShotPromptRequest
import com.intellij.air.backend.session.api.AgentOneShotPromptResult
import com.intellij.air.backend.session.api.AgentOneShotPromptRun
import com.intellij.air.backend.session.api.AgentOneShotPromptService
import com.intellij.air.backend.session.api.AgentOneShotPromptTurn
import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.backend.session.api.AgentSessionViewService
import com.intellij.air.backend.session.api.AgentTerminalOneShotPromptProvider
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlin.time.TimeSource

/**
 * Each provider is a suspend lambda called whenever its service is needed, so the service is
 * looked up lazily rather than at construction.
 */
internal class AgentOneShotPromptServiceImpl(
  private val terminal: TerminalOneShotPromptRunner,
  private val acpProvider: suspend () -> AcpOneShotPromptService,
  private val deadlineProvider: suspend () -> AgentOneShotDeadline =
    { ApplicationManager.getApplication().serviceAsync<AgentOneShotDeadline>() },
  private val timeoutProvider: suspend () -> AgentOneShotActiveTimeoutService =
    { ApplicationManager.getApplication().serviceAsync<AgentOneShotActiveTimeoutService>() },
  private val viewsProvider: suspend () -> AgentSessionViewService =
    { ApplicationManager.getApplication().serviceAsync<AgentSessionViewService>() },
) : AgentOneShotPromptService {
  // Production wiring: the terminal runner is bound to the given scope, and the ACP service comes
  // from the application.
  constructor(scope: CoroutineScope) : this(
    terminal = TerminalOneShotPromptRunner(scope),
    acpProvider = { ApplicationManager.getApplication().serviceAsync<AcpOneShotPromptService>() },
  )

  override suspend fun <T> run(
    request: AgentOneShotPromptRequest,
    block: suspend (AgentOneShotPromptRun) -> T,
  ): T {
    // A zero, negative or infinite timeout fails with IllegalArgumentException before any session
    // is opened.
    require(request.timeout.isPositive() && request.timeout.isFinite()) {
      "The one-shot timeout must be finite and positive"
    }
    // The mark is taken before opening, so opening time counts against the budget: with a 30s
    // timeout and 4s spent opening, the guard receives 26s.
    val deadline = TimeSource.Monotonic.markNow()
    val operation = Operation(request)
    // Opening happens outside the try, so an error here is neither wrapped nor followed by a
    // close.
    val first = operation.open(request.prompt)
    var failure: Throwable? = null
    try {
      // The deadline and timeout services are looked up on every run, and the guard observes the
      // first session plus the activity flow shared by all Runs of this operation.
      val result = timeoutProvider().run(request.timeout - deadline.elapsedNow(), deadlineProvider(), first.session, operation.activity()) { block(first) }
      return result
    } catch (error: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown unchanged, which leaves failure
      // null, so the session is closed as if it had succeeded.
      rethrowControlFlowException(error)
      failure = error
      throw operation.withCurrentSession(error)
    } finally {
      operation.close(failure)
    }
  }

  // Routing: the native surface with an ACP agent id goes to ACP, and the terminal surface goes to
  // its launch provider. Any other combination fails with FAILURE.
  private suspend fun runTurn(request: AgentOneShotPromptRequest): AgentOneShotOpenSession {
    val route = request.route
    if (route.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE &&
      acpAgentIdFromLaunchTargetId(route.targetId) != null
    ) {
      return acpProvider().open(request)
    }
    if (route.interactionSurfaceId != AgentThreadInteractionSurfaces.TERMINAL) {
      throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.FAILURE)
    }
    // A launch support that exists but is not a terminal one-shot provider fails the same way as a
    // missing one.
    val provider = AgentPromptLaunchSupports.find(route) as? AgentTerminalOneShotPromptProvider
      ?: throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.FAILURE)
    return terminal.open(request, provider)
  }

  private inner class Operation(
    private val request: AgentOneShotPromptRequest,
  ) {
    /**
     * The channel is unbounded, so trySend from the events flow never suspends or drops for lack
     * of capacity.
     */
    val inputActivity = Channel<AgentOneShotInputActivity>(Channel.UNLIMITED)
    /**
     * current and currentTurn are cleared on close, but latestSession survives, so errors raised
     * after a close can still name a session.
     */
    private var current: AgentOneShotOpenSession? = null
    private var currentTurn: AgentOneShotPromptTurn? = null
    private var latestSession: AgentOneShotSession? = null

    fun activity(): Flow<AgentOneShotInputActivity> = inputActivity.receiveAsFlow()

    /**
     * The previous session is not closed here; followUp closes it before reopening.
     */
    suspend fun open(prompt: String): AgentOneShotPromptRun {
      val opened = runTurn(request.copy(prompt = prompt))
      current = opened
      val turn = opened.turn
      currentTurn = turn
      latestSession = turn.session
      return Run(turn)
    }

    suspend fun close(failure: Throwable?) {
      // Returns at once when nothing is open. State is cleared before closing, so a close that
      // throws does not leave a stale session behind.
      val opened = current ?: return
      current = null
      currentTurn = null
      opened.close(failure)
    }

    fun withCurrentSession(error: Throwable): Throwable {
      val opened = current
      val turn = currentTurn
      // When no session was ever recorded, the error is returned untouched.
      val session = turn?.session ?: latestSession ?: return error
      val promptSent = opened?.promptSent ?: false
      // Non-prompt errors become FAILURE. A timeout reported for another session is reattributed
      // to the current one. A prompt exception that missed the fact the prompt was sent is copied
      // with promptSent set.
      return when (error) {
        is AgentOneShotPromptException -> when {
          error.reason == AgentOneShotPromptFailureReason.TIMEOUT && error.session != session ->
            AgentOneShotPromptException(
              reason = AgentOneShotPromptFailureReason.TIMEOUT,
              session = session,
              promptSent = promptSent || error.promptSent,
              cause = error,
            )
          promptSent && !error.promptSent -> AgentOneShotPromptException(
            reason = error.reason,
            session = error.session,
            detail = error.detail,
            proxyAccessState = error.proxyAccessState,
            promptSent = true,
            runtimeCloseConfirmed = error.runtimeCloseConfirmed,
            turnReason = error.turnReason,
            stopReason = error.stopReason,
            accessRefusal = error.accessRefusal,
            assistantTextReceived = error.assistantTextReceived,
            cause = error,
          )
          else -> error
        }
        else -> AgentOneShotPromptException(
          reason = AgentOneShotPromptFailureReason.FAILURE,
          session = session,
          promptSent = promptSent,
          cause = error,
        )
      }
    }

    suspend fun followUp(turn: AgentOneShotPromptTurn, followUp: AgentOneShotFollowUpRequest): AgentOneShotPromptRun {
      // The check is by identity, so calling followUp from an older Run throws
      // IllegalStateException.
      check(currentTurn === turn) { "The follow-up must continue the latest turn" }
      val opened = current
      if (opened !== null) {
        // A null result means the session cannot continue in place.
        val follow = opened.followUpInSession(followUp.prompt)
        if (follow !== null) {
          currentTurn = follow
          return Run(follow)
        }
      }
      // No in-session continuation: close the completed session (and its terminal view),
      // then open a fresh one with the fallback prompt.
      try {
        close(failure = null)
      } catch (error: Throwable) {
        rethrowControlFlowException(error)
        // Only an explicit false from runtimeCloseConfirmed aborts the fallback; null or true is
        // just logged.
        if (error is AgentOneShotPromptException && error.runtimeCloseConfirmed == false) throw error
        LOG.warn("Cannot close the previous one-shot session before its fallback", error)
      }
      // Views are closed only for terminal routes, using the old turn's session.
      if (request.route.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL) {
        closeViews(turn.session)
      }
      // The new open replaces current, currentTurn and latestSession.
      return open(followUp.fallbackPrompt)
    }

    /**
     * A failure to close views is logged and does not stop the follow-up.
     */
    private suspend fun closeViews(session: AgentOneShotSession) {
      try {
        viewsProvider().closeViews(session.localIdentity, session.workspaceId)
      } catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.warn("Cannot close the terminal view before the one-shot follow-up", error)
      }
    }

    private inner class Run(
      private val turn: AgentOneShotPromptTurn,
    ) : AgentOneShotPromptRun {
      /**
       * Written by awaitResult and read by followUp, which may run on different threads.
       */
      @Volatile
      private var succeeded = false

      override val session: AgentOneShotSession get() = turn.session
      /**
       * The side effects run only while a collector consumes the flow. Each request or resolution
       * is timestamped for the timeout guard, and text and segment breaks are ignored.
       */
      override val events: Flow<AgentOneShotPromptEvent> = turn.events.onEach { event ->
        when (event) {
          AgentOneShotPromptEvent.UserInputRequested ->
            inputActivity.trySend(AgentOneShotInputActivity(true, TimeSource.Monotonic.markNow()))
          AgentOneShotPromptEvent.UserInputResolved ->
            inputActivity.trySend(AgentOneShotInputActivity(false, TimeSource.Monotonic.markNow()))
          is AgentOneShotPromptEvent.MessageText, AgentOneShotPromptEvent.SegmentBreak -> Unit
        }
      }

      /**
       * succeeded becomes true only when the turn's result returns normally.
       */
      override suspend fun awaitResult(): AgentOneShotPromptResult = turn.awaitResult().also { succeeded = true }

      override suspend fun followUp(request: AgentOneShotFollowUpRequest): AgentOneShotPromptRun {
        // A follow-up needs a completed awaitResult on this same Run.
        check(succeeded) { "The follow-up needs a successful turn" }
        return this@Operation.followUp(turn, request)
      }

    }
  }

  private companion object {
    private val LOG = Logger.getInstance(AgentOneShotPromptServiceImpl::class.java)
  }
}
