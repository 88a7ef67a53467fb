/*
 * Keeps one ACP session's runtime in step with the session log. Each runtime fact goes through
 * commitRuntimeFact: it gets a logical prompt turn, is processed against the expected connection
 * generation, and its result is applied. Only an accepted fact then updates the v2 foreground
 * state, expires requests of finished subagents, drives the background-work follow-up window and
 * follows the autonomous turn. Restore runs readiness, disconnect recovery and a decision on the
 * open turn in that order, and waits for durable state between steps. The follow-up window is the
 * only timed state: a lazily started coroutine clears it once its monotonic deadline passes.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.trace.AcpTrajectoryTraceObserver
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.shared.session.events.SessionId
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val scope: CoroutineScope,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
  private val backgroundWorkFollowUpWindow: Duration,
  internal val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
  private val eventWriter: AcpSessionEventWriter,
  private val runResults: AcpRunResultsRecorder,
) {
  /**
   * Null while no follow-up window is open. Set when a window opens, and cleared by its own timer
   * once the deadline passes or by closeBackgroundWorkFollowUpWindow.
   */
  private var backgroundWorkFollowUp: AcpBackgroundWorkFollowUpWindow? = null

  /**
   * Reset when a prompt turn starts and fed by each accepted v2 session update, so it holds only
   * the current turn's updates.
   */
  private val v2Foreground: AcpV2ForegroundState = AcpV2ForegroundState()

  /**
   * Receives the trajectory facts carried by each finished prompt turn.
   */
  private val trajectoryTrace: AcpTrajectoryTraceObserver = AcpTrajectoryTraceObserver(ref)

  /**
   * Built once with the projection access of this session's ref, and shared by every fact this
   * owner processes.
   */
  private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor = AcpSessionRuntimeFactProcessor(
    ref = this.ref,
    projectionAccess = getSessionProjection(ref),
    runtimeStore = runtimeStore,
  )

  /**
   * Returns without effect when no runtime is stored, a release is running or no connection is
   * ready.
   */
  private suspend fun finishRestore(intent: AcpRestoreIntent, context: AcpOperationContext) {
    val runtime = runtimeStore.get(ref) ?: return
    if (liveState.runtimeReleaseInProgress || liveState.readyConnection == null) return
    val service = getSessionProjection(ref)
    markPreparedThreadReadyIfConnected(
      service = service,
      runtime = runtime,
      context = context,
      writer = eventWriter,
    )
    awaitDurableState()

    // Read once before recovery starts, so recovery and the later clearing of the authentication
    // prompt both see the same earlier state.
    val hasPendingPromptAuthentication = liveState.authenticationPrompt != null
    recoverDisconnectedThreadIfPossible(
      service = service,
      runtime = runtime,
      hasPendingPromptAuthentication = hasPendingPromptAuthentication,
      context = context,
      writer = eventWriter,
    )
    awaitDurableState()
    // Compared only after durable state is awaited, so the check sees the turn as recorded after
    // recovery. A turn other than the restore intent's open turn is left alone.
    if (service.activePromptTurnId(threadId) == intent.openTurnId) {
      if (releaseLeavesTurnToRun()) {
        pauseOpenPromptTurn(reason = "ACP restore keeps the open turn that its agent runs")
      } else {
        recoverStaleActiveTurn(context)
      }
      awaitDurableState()
    }

    // Runs on every restore, whether or not the open turn matched.
    releasePausedPromptWithoutOpenTurn()
    clearStaleAuthenticationPrompt(
      service = service,
      runtime = runtime,
      hasPendingPromptAuthentication = hasPendingPromptAuthentication,
      context = context,
      writer = eventWriter,
    )
  }

  /**
   * Acts only when no release is running, the prompt is idle and the projected thread still shows
   * an active prompt turn.
   */
  private fun recoverStaleActiveTurn(context: AcpOperationContext, recordsUndeliveredRow: Boolean = true) {
    if (liveState.runtimeReleaseInProgress || !liveState.promptIsIdle) return
    val threadStatus = getSessionProjection(ref).runtimeState(threadId).thread.status
    if (!threadStatus.hasActivePromptTurn()) return

    // Read before the stale fact is committed, so it sees the active turn as it stood before
    // processing.
    val staleMessage = staleTurnMessageWithoutAgentOutput()
    commitRuntimeFact(context, AcpSessionRuntimeFact.StaleActiveTurnDetected)
    // The undelivered row is recorded only when the active turn is still an unanswered user
    // message and the caller has not turned it off.
    if (staleMessage != null && recordsUndeliveredRow) {
      promptEventRecorder.recordUndeliveredRow(
        writer = eventWriter,
        context = context,
        ref = ref,
        turnId = staleMessage,
      )
    }
  }

  /**
   * Returns the active prompt turn id only while the transcript shows that turn as an unanswered
   * user message. Otherwise, or with no active turn, it returns null.
   */
  private fun staleTurnMessageWithoutAgentOutput(): String? {
    val activeTurnId = getSessionProjection(ref).activePromptTurnId(threadId) ?: return null
    val projection = getSessionProjection(ref).projection(threadId)
    return activeTurnId.takeIf {
      projection.transcript.isUnansweredUserMessage(it)
    }
  }

  /**
   * Resolves the logical turn in order: a set logicalTurnId wins; then a foreground turn with the
   * same id; then the prompt of an already ended turn. For example, turnId T1 with foreground T2
   * and no ended prompt for T1 returns the context unchanged. Only when no foreground turn exists
   * does it fall back to an autonomous turn or the projection's active prompt turn.
   */
  private fun AcpOperationContext.withOpenPromptTurn(): AcpOperationContext {
    if (logicalTurnId != null) return this
    val active = liveState.foregroundTurn
    turnId?.let { promptTurnId ->
      if (active != null && active.id == promptTurnId) {
        return copy(logicalTurnId = active.logicalTurnId)
      }
      // A fact of a turn that already ended keeps that turn's prompt.
      liveState.endedTurnPrompt(promptTurnId)?.let { promptId ->
        return copy(logicalTurnId = promptId)
      }
    }
    // A foreground turn that did not match keeps the context as it was instead of borrowing
    // another turn's prompt.
    if (active != null) return this
    val autonomous = openAutonomousTurn()
    val turnId = autonomous?.logicalTurnId ?: getSessionProjection(ref).activePromptTurnId(this@AcpSessionRuntimeOwner.threadId)
    return copy(logicalTurnId = turnId)
  }

  private fun commitRuntimeFact(
    context: AcpOperationContext,
    fact: AcpSessionRuntimeFact,
    expectedConnectionGeneration: ConnectionGeneration = liveState.connectionGeneration,
  ): AcpRuntimeFactResult {
    // Captured before processing, so followBackgroundWorkEnd can tell that this fact closed the
    // last background work.
    val backgroundWorkWasOpen = hasOpenBackgroundWork()
    val result = processRuntimeFact(context, fact, expectedConnectionGeneration)
    // Applied for every result, rejected ones included, under the generation carried by the
    // context.
    applyRuntimeFactResult(context.connectionGeneration, result)
    // A rejected fact reaches neither the foreground state nor the follow-ups.
    if (result !is AcpRejectedResult) {
      recordV2Foreground(fact)
      expireRequestsOfFinishedSubagents()
      followBackgroundWorkEnd(fact, backgroundWorkWasOpen)
      followAutonomousTurn(context, fact)
    }
    return result
  }

  // Mirrors v2 updates into the foreground state; a replay batch is mirrored fact by fact.
  private fun recordV2Foreground(fact: AcpSessionRuntimeFact) {
    when (fact) {
      is AcpSessionRuntimeFact.PromptTurnStarted ->
        v2Foreground.reset()
      is AcpSessionRuntimeFact.V2SessionUpdateReceived ->
        v2Foreground.record(fact.update, fact.carrierMeta)
      is AcpSessionRuntimeFact.HistoryReplayBatch ->
        for (inner in fact.facts) {
          // Nested batches recurse, so every inner update reaches the foreground state in order.
          recordV2Foreground(inner)
        }
      is AcpSessionRuntimeFact.PromptStartFailed,
      is AcpSessionRuntimeFact.PromptSessionCreationStarted,
      is AcpSessionRuntimeFact.PromptSessionCreationFailed,
      is AcpSessionRuntimeFact.TranscriptLoadStarted,
      is AcpSessionRuntimeFact.TranscriptResumeStarted,
      is AcpSessionRuntimeFact.TranscriptRestored,
      is AcpSessionRuntimeFact.TranscriptLoadFailed,
      is AcpSessionRuntimeFact.ForegroundTurnEnded,
      AcpSessionRuntimeFact.StaleActiveTurnDetected,
      is AcpSessionRuntimeFact.SessionTitleChanged,
      is AcpSessionRuntimeFact.SessionModeChanged,
      is AcpSessionRuntimeFact.SessionConfigurationChanged,
      is AcpSessionRuntimeFact.SessionSlashCommandsChanged,
      is AcpSessionRuntimeFact.ClearUserMessage,
      is AcpSessionRuntimeFact.ClearVisibleTranscript,
      is AcpSessionRuntimeFact.SessionUpdateReceived,
      is AcpSessionRuntimeFact.PromptTurnFinished,
      is AcpSessionRuntimeFact.PromptFailedAfterAcceptedAttachments,
      is AcpSessionRuntimeFact.AgentCwdMissing,
      is AcpSessionRuntimeFact.UserMessageAdded,
      is AcpSessionRuntimeFact.AgentPreparationStarted,
      is AcpSessionRuntimeFact.AgentPreparationFailed,
      is AcpSessionRuntimeFact.DetachedSourceStarting,
      is AcpSessionRuntimeFact.DetachedSourceStopped,
      is AcpSessionRuntimeFact.DetachedSourceStartFailed,
      is AcpSessionRuntimeFact.PromptSessionInvalidated,
      is AcpSessionRuntimeFact.ShutdownRequested,
      is AcpSessionRuntimeFact.ConnectionRecovering,
      is AcpSessionRuntimeFact.ConnectionConnected,
      is AcpSessionRuntimeFact.ConnectionDisconnected,
      is AcpSessionRuntimeFact.ConnectionStartFailed,
      is AcpSessionRuntimeFact.ConnectionReplacementReadyPublished,
      is AcpSessionRuntimeFact.ProviderSessionChanged,
      is AcpSessionRuntimeFact.AbsentProviderSessionDisclosed,
      is AcpSessionRuntimeFact.ProviderTransportChanged,
      is AcpSessionRuntimeFact.TranscriptRestoreUnsupported,
      is AcpSessionRuntimeFact.StartupPermissionCancelled,
      is AcpSessionRuntimeFact.PermissionRequested,
      is AcpSessionRuntimeFact.PermissionResolved,
      is AcpSessionRuntimeFact.PermissionCancelled,
      is AcpSessionRuntimeFact.ElicitationRequested,
      is AcpSessionRuntimeFact.ElicitationResolved,
      is AcpSessionRuntimeFact.ElicitationCompletionReceived,
      is AcpSessionRuntimeFact.ElicitationCancelled,
      is AcpSessionRuntimeFact.TerminalCreated,
      is AcpSessionRuntimeFact.TerminalCompleted,
      is AcpSessionRuntimeFact.TerminalReleased,
      is AcpSessionRuntimeFact.AuthenticationHandoffRequested,
      is AcpSessionRuntimeFact.AuthenticationCompleted,
      is AcpSessionRuntimeFact.AgentInvalidAuthenticationTimeout,
      AcpSessionRuntimeFact.AgentAuthenticationCancelled,
      is AcpSessionRuntimeFact.AutonomousBrowserLoginRequested,
      AcpSessionRuntimeFact.AutonomousBrowserLoginStarted,
      AcpSessionRuntimeFact.AutonomousBrowserLoginAuthenticated,
      is AcpSessionRuntimeFact.AutonomousBrowserLoginFailed,
      is AcpSessionRuntimeFact.AutonomousBrowserLoginTimedOut,
      is AcpSessionRuntimeFact.AutonomousBrowserLoginCancelled,
      is AcpSessionRuntimeFact.CloudRemoteReleaseAssociated,
      is AcpSessionRuntimeFact.CloudListRootNamed,
      is AcpSessionRuntimeFact.CloudRepositoryNamed,
      is AcpSessionRuntimeFact.CloudRunResultsRecorded,
      is AcpSessionRuntimeFact.CloudRunResultsSnapshot,
      is AcpSessionRuntimeFact.CloudRunResultsDegraded,
      is AcpSessionRuntimeFact.CloudRunResultsSettled -> Unit
    }
  }

  // A request of a subagent that no longer runs ends with it; requests that
  // belong to a foreground turn are left to that turn.
  private fun expireRequestsOfFinishedSubagents() {
    // A permission expires only if it ends with work, belongs to a subagent, has no foreground
    // turn and that subagent is no longer running.
    liveState.pendingPermissionInteractions().forEach { pending ->
      if (!pending.lifetime.endsWithWork) return@forEach
      val subagentId = pending.approval.subagentSessionId ?: return@forEach
      if (pending.context.turnId == null && !isRunningSubagent(subagentId)) {
        endPermission(pending, reason = "Subagent finished before user decision")
      }
    }
    // Elicitations follow the same rule, but have no lifetime check.
    liveState.pendingElicitationInteractions().forEach { pending ->
      val subagentId = pending.subagentSessionId ?: return@forEach
      if (pending.context.turnId == null && !isRunningSubagent(subagentId)) {
        expireElicitation(pending, reason = "Subagent finished before user response")
      }
    }
  }

  /**
   * Opens or restarts the follow-up window after a live session update when no background work is
   * left. For example, work open before the fact and none after opens the window. With a window
   * already open and no foreground turn, any such live update restarts it.
   */
  private fun followBackgroundWorkEnd(fact: AcpSessionRuntimeFact, backgroundWorkWasOpen: Boolean) {
    if (fact !is AcpSessionRuntimeFact.SessionUpdateReceived) return
    // Only live updates follow background work.
    if (fact.mode != AcpRuntimeFactMode.LIVE) return
    if (hasOpenBackgroundWork()) return

    val backgroundWorkEnded = backgroundWorkWasOpen
    val autonomousUpdate = backgroundWorkFollowUp != null && liveState.foregroundTurn == null
    if (!backgroundWorkEnded && !autonomousUpdate) return

    openBackgroundWorkFollowUpWindow()
    // Only a runtime set to release when idle and not presented logs why it is being retained.
    if (backgroundWorkEnded && liveState.releaseWhenIdle && !isPresented()) {
      logBackgroundWorkFollowUpRetention("the end of its last background work")
    }
  }

  private fun openBackgroundWorkFollowUpWindow() {
    // The earlier timer is cancelled first, so at most one timer can end a window.
    backgroundWorkFollowUp?.timer?.cancel()
    val deadline = TimeSource.Monotonic.markNow() + backgroundWorkFollowUpWindow
    // Started lazily so the field below is assigned before the timer body can run and check it.
    val timer = scope.launch(start = CoroutineStart.LAZY) {
      // A future mark has a negative elapsed time, so its negation is the time left. A 30-second
      // window gives a 30-second delay.
      delay(-deadline.elapsedNow())
      endElapsedBackgroundWorkFollowUpWindow()
    }
    backgroundWorkFollowUp = AcpBackgroundWorkFollowUpWindow(
      deadline = deadline,
      timer = timer,
    )
    timer.start()
  }

  private fun endElapsedBackgroundWorkFollowUpWindow() {
    val window = backgroundWorkFollowUp ?: return
    // Clears the window only once its deadline has passed.
    if (!window.deadline.hasPassedNow()) return
    backgroundWorkFollowUp = null
    if (liveState.releaseWhenIdle && !isPresented()) {
      LOG.info("[${threadId}] background work follow-up window of the detached ACP runtime ended with no agent activity")
    }
  }

  private fun closeBackgroundWorkFollowUpWindow() {
    backgroundWorkFollowUp?.timer?.cancel()
    backgroundWorkFollowUp = null
  }

  /**
   * True only while a window exists and its deadline has not passed. The field may still hold a
   * window just after its deadline, until the timer clears it.
   */
  private fun awaitsBackgroundWorkFollowUp(): Boolean {
    val window = backgroundWorkFollowUp ?: return false
    return !window.deadline.hasPassedNow()
  }

  private fun logBackgroundWorkFollowUpRetention(trigger: String) {
    LOG.info(
      "[${threadId}] retaining detached ACP runtime after $trigger for the background work follow-up window: " +
        "window=$backgroundWorkFollowUpWindow, remaining=${backgroundWorkFollowUp?.deadline?.elapsedNow()?.unaryMinus()}",
    )
  }

  private fun processRuntimeFact(
    context: AcpOperationContext,
    event: AcpSessionRuntimeFact,
    expectedConnectionGeneration: ConnectionGeneration,
  ): AcpRuntimeFactResult {
    // One resolved context serves both the publication and the terminal-boundary decision.
    val contextWithOpenPromptTurn = context.withOpenPromptTurn()
    // A finished turn publishes its trajectory facts before processing. A missing logical turn
    // only logs a warning and does not stop the fact.
    if (event is AcpSessionRuntimeFact.PromptTurnFinished) {
      event.trajectoryFacts?.let(trajectoryTrace::publishTurnFacts)
      if (contextWithOpenPromptTurn.logicalTurnId == null) {
        LOG.warn("[${threadId}] the end of the prompt turn ${context.turnId?.value} " +
          "names no prompt, so a reader cannot match it")
      }
    }
    // Set only for a fact that marks a terminal turn boundary and whose context names a turn.
    val terminalTurnId = contextWithOpenPromptTurn.turnId?.takeIf { isTerminalTurnBoundary(event) }
    val result = runtimeFactProcessor.process(
      context = contextWithOpenPromptTurn,
      event = event,
      expectedConnectionGeneration = expectedConnectionGeneration,
      terminalDecisionHandled = terminalTurnId != null && liveState.hasTerminalDecision(terminalTurnId),
    )
    // Committed only on acceptance, so a rejected terminal fact leaves the decision open for a
    // later one.
    if (terminalTurnId != null && result !is AcpRejectedResult) liveState.commitTerminalDecision(terminalTurnId)
    if (result !is AcpRejectedResult) {
      // Run results and the cloud draft follow only accepted facts, using the resolved context.
      recordRunResults(contextWithOpenPromptTurn, event)
      settleCloudDraft(event)
    }
    return result
  }

  // Only a cloud connection records run results.
  private fun recordRunResults(context: AcpOperationContext, event: AcpSessionRuntimeFact) {
    val target = liveState.connectionTarget
    // A null target counts as not cloud.
    if (target?.isCloud != true) return
    // Each run-results meta the fact carries is recorded with the same context.
    for (meta in event.runResultsMetas) {
      runResults.record(context, meta)
    }
    if (event is AcpSessionRuntimeFact.CloudListRootNamed) {
      runResults.recordListedRemoteCwd(context, event.remoteCwd)
    }
    // Of the session updates, only a session info update records a status.
    when (val update = (event as? AcpSessionRuntimeFact.SessionUpdateReceived)?.update) {
      is SessionUpdate.SessionInfoUpdate -> runResults.recordStatus(context, update)
      else -> Unit
    }
  }

}
