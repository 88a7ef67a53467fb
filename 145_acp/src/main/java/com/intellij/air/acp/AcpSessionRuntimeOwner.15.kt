package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.events.AcpSessionLifecycleEvents
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.events.SessionAsyncTaskState
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionStarted
import com.intellij.air.shared.session.events.SessionTurnEndPhase
import com.intellij.air.shared.session.events.SessionWaiting
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val scope: CoroutineScope,
  private val connections: ChannelStore,
  internal val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
  private val v2Foreground: AcpV2ForegroundState,
  private val eventWriter: AcpSessionEventWriter,
  private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor,
) {
  /**
   * At most one autonomous turn is open at a time, tied to the connection generation it was opened
   * under.
   */
  private var autonomousTurn: AcpAutonomousTurn? = null

  // Tasks whose autonomous turn already ended; their turn is not opened again.
  private val endedAutonomousTurnTaskIds: MutableSet<String> = mutableSetOf()

  /**
   * Ends a prompt that was never dispatched: its delivery receipt reports NotDispatched and, when the
   * projection still shows it as the active turn, the turn is ended and the session waits.
   */
  private fun endPromptBeforeDispatch(
    request: AcpWorkRequest.Prompt,
    context: AcpOperationContext,
    source: AgentTurnCancellationSource,
    receiptReason: String,
  ) {
    val logicalTurnId = when (request) {
      is AcpWorkRequest.InitialPrompt -> request.messageId
      is AcpWorkRequest.UserPrompt -> request.recorded?.messageId ?: return
    }
    (request as? AcpWorkRequest.UserPrompt)
      ?.recorded
      ?.deliveryReceipt
      ?.complete(SessionPromptDeliveryReceipt.NotDispatched(receiptReason))
    LOG.info(
      "[$threadId] ACP ended a prompt before dispatch: " +
      "messageId=$logicalTurnId, source=$source"
    )
    // Another turn may be active by now, and it must not be ended here. The receipt above is
    // completed either way.
    if (getSessionProjection(ref).activePromptTurnId(threadId) != logicalTurnId) return
    val turnContext = context.copy(logicalTurnId = logicalTurnId)
    eventWriter.append(
      turnContext,
      AcpSessionLifecycleEvents.turnEnded(
        terminalReason = SessionTurnEndPhase.Finished,
        stopOutcome = stopOutcomeOf(source),
        nativeProcessExited = true,
      ).first(),
    )
    eventWriter.sessionWaiting(turnContext, SessionWaiting(stoppedBeforeDispatchReason(source)))
  }

  /** Claims an active turn that no live prompt owns by queueing its repair. */
  private fun stopOrphanedPromptTurn(context: AcpOperationContext, requester: AcpStopRequester): Boolean {
    if (liveState.runtimeReleaseInProgress || !liveState.promptIsIdle) return false
    if (!getSessionProjection(ref).runtimeState(threadId).thread.status.hasActivePromptTurn()) return false
    // Stop only queues the repair. False means the command was not accepted and the turn was not
    // claimed.
    if (!tryEnqueue(AcpSessionLifecycleCommand.RepairOrphanedTurn(context, requester))) return false
    LOG.info("[$threadId] ACP Stop claimed an orphaned turn that no live prompt owns")
    return true
  }

  /**
   * The open autonomous turn, or null when none is open. A turn opened under an older connection
   * generation is dropped and reported as not open.
   */
  private fun openAutonomousTurn(): AcpAutonomousTurn? {
    val open = autonomousTurn ?: return null
    // A turn from an older connection generation is discarded. Its pending deadline is cancelled
    // so it cannot queue a deadline command for a turn that is no longer tracked.
    if (open.connectionGeneration == liveState.connectionGeneration) return open
    open.stopDeadline?.cancel()
    autonomousTurn = null
    return null
  }

  /**
   * Opens, switches, or closes the autonomous turn as live session updates arrive: V2 follows the
   * foreground state, raw ACP follows the open async task.
   */
  private fun followAutonomousTurn(context: AcpOperationContext, fact: AcpSessionRuntimeFact) {
    if (fact is AcpSessionRuntimeFact.V2SessionUpdateReceived) {
      // Replayed history and updates without a ready connection never open or close a turn.
      if (fact.mode == AcpRuntimeFactMode.HISTORY_REPLAY || liveState.readyConnection == null) return
      followV2AutonomousTurn(context)
      return
    }

    if (fact !is AcpSessionRuntimeFact.SessionUpdateReceived || fact.mode != AcpRuntimeFactMode.LIVE) return
    val processor = runtimeFactProcessor
    val taskSource = processor.openAutonomousTurnTask?.let(AcpAutonomousTurnSource::Task)
    val open = openAutonomousTurn()
    // A different source, or no task at all, closes the current turn before any new one opens.
    if (open != null && open.source != taskSource) {
      endAutonomousTurn(context, autonomousTurnOutcome(open))
    }
    // The list is re-read because the turn may have just ended above. Only a task whose turn never
    // ended here opens a turn, so further updates for that task do not reopen it.
    if (taskSource != null && openAutonomousTurn() == null && taskSource.task.asyncTaskId !in endedAutonomousTurnTaskIds) {
      startAutonomousTurn(context, checkNotNull(taskSource))
    }
  }

  /** Follows the autonomous work that the V2 foreground state reports. */
  private fun followV2AutonomousTurn(context: AcpOperationContext) {
    val source = v2Foreground.autonomousWork
    val open = openAutonomousTurn()
    if (open != null && open.source != source) {
      endAutonomousTurn(context, autonomousTurnOutcome(open))
    }
    if (source != null && openAutonomousTurn() == null) {
      startAutonomousTurn(context, source)
    }
  }

  /** Opens an autonomous turn unless a prompt turn is in progress. */
  private fun startAutonomousTurn(context: AcpOperationContext, source: AcpAutonomousTurnSource) {
    // The task id is not recorded as ended in this case. A later live update may open the turn
    // once the prompt is idle and no foreground turn is set.
    if (liveState.foregroundTurn != null || !liveState.promptIsIdle) {
      // The prompt turn in progress keeps the agent's work; no autonomous turn is opened.
      LOG.info("[$threadId] the agent started an autonomous turn inside a prompt turn, and the prompt turn keeps it")
      return
    }
    val turn = AcpAutonomousTurn.open(source, liveState.connectionGeneration)
    autonomousTurn = turn
    val sourceSummary = when (source) {
      AcpAutonomousTurnSource.Foreground -> null
      is AcpAutonomousTurnSource.Task -> source.task.description
    }
    eventWriter.sessionStarted(
      autonomousTurnContext(context, turn),
      SessionStarted(source = "autonomousTurn", name = sourceSummary),
    )
    LOG.info(
      "[$threadId] the agent started an autonomous turn: " +
      "logicalTurnId=${turn.logicalTurnId}, source=$source"
    )
  }

  /**
   * The outcome that an ending autonomous turn records: the requested stop's, the V2 foreground
   * outcome, or the one that follows from the async task's end state.
   */
  private fun autonomousTurnOutcome(turn: AcpAutonomousTurn): WorkingGroupOutcome {
    // A requested stop takes precedence over the task's end state and the foreground outcome.
    if (turn.stopRequested) return stopOutcomeOf(turn.stopSource)
    return when (val source = turn.source) {
      AcpAutonomousTurnSource.Foreground -> v2Foreground.outcome
      is AcpAutonomousTurnSource.Task -> when (runtimeFactProcessor.asyncTaskEndState(source.task.asyncTaskId)) {
        SessionAsyncTaskState.Completed -> WorkingGroupOutcome.Completed
        SessionAsyncTaskState.Failed -> WorkingGroupOutcome.Failed
        else -> WorkingGroupOutcome.Stopped
      }
    }
  }

  /**
   * Ends the open autonomous turn with the given outcome and records a PromptFinished fact for it.
   * A task whose turn ended does not open another one.
   */
  private fun endAutonomousTurn(context: AcpOperationContext, outcome: WorkingGroupOutcome): Boolean {
    val turn = openAutonomousTurn() ?: return false
    turn.stopDeadline?.cancel()
    // Cleared before the fact is committed, so the turn is no longer reported as open from here
    // on.
    autonomousTurn = null
    when (val source = turn.source) {
      is AcpAutonomousTurnSource.Task -> endedAutonomousTurnTaskIds += source.task.asyncTaskId
      AcpAutonomousTurnSource.Foreground -> Unit
    }
    commitRuntimeFact(autonomousTurnContext(context, turn), AcpSessionRuntimeFact.PromptFinished(outcome))
    LOG.info(
      "[$threadId] the autonomous turn ended: " +
      "logicalTurnId=${turn.logicalTurnId}, outcome=$outcome"
    )
    return true
  }

  private fun autonomousTurnContext(context: AcpOperationContext, turn: AcpAutonomousTurn): AcpOperationContext =
    context.copy(promptId = null, logicalTurnId = turn.logicalTurnId)

  /**
   * Stops the open autonomous turn: cancellation goes to a connected agent session, a turn without
   * one ends immediately, and the stop budget bounds a turn that never confirms its end.
   */
  private fun stopAutonomousTurn(context: AcpOperationContext, source: AgentTurnCancellationSource): Boolean {
    val turn = openAutonomousTurn() ?: return false
    // Pending permissions are cancelled even when the turn ends at once.
    cancelPendingPermissions("Autonomous turn cancelled")
    // With no connected session there is no one to confirm the stop, so the turn ends at once with
    // the stop's outcome.
    val session = liveState.protocolSession?.takeIf { it.isConnected } ?: return endAutonomousTurn(context, stopOutcomeOf(source))
    // A repeated Stop does not send a second cancel or arm a second deadline.
    if (!turn.stopRequested) startAutonomousTurnStop(turn, session, source)
    LOG.info("[$threadId] ACP Stop claimed the autonomous turn ${turn.logicalTurnId}")
    return true
  }

  /**
   * Asks the agent session to stop the autonomous turn and arms the stop budget, after which a
   * deadline command is queued for the turn.
   */
  private fun startAutonomousTurnStop(
    turn: AcpAutonomousTurn,
    session: AcpProtocolSession,
    source: AgentTurnCancellationSource,
  ) {
    scope.launch {
      try {
        val response = session.connection.cancelCatching()
        response
          .onSuccess {
            tryEnqueue(AcpSessionLifecycleCommand.AutonomousTurnStopCompleted(turn.logicalTurnId))
          }
          .onFailure { cause ->
            tryEnqueue(AcpSessionLifecycleCommand.AutonomousTurnStopFailed(turn.logicalTurnId, cause.redactedCategory()))
          }
      }
      catch (t: CancellationException) {
        throw t
      }
      catch (t: Throwable) {
        tryEnqueue(AcpSessionLifecycleCommand.AutonomousTurnStopFailed(turn.logicalTurnId, t.redactedCategory()))
      }
    }
    // The deadline runs whether or not the cancel call answers. Each command carries the logical
    // turn id, so a command that arrives late is ignored once that turn is no longer open.
    val deadline = scope.launch {
      delay(acpStopPromptBudget)
      tryEnqueue(AcpSessionLifecycleCommand.AutonomousTurnStopDeadline(turn.logicalTurnId))
    }
    // The deadline is kept on the stored copy so that ending or dropping the turn can cancel it.
    autonomousTurn = turn.copy(stopDeadline = deadline, stopSource = source)
  }

  /**
   * Ends an autonomous turn whose connection failed. Unless the disconnect is already recorded, the
   * session is marked as waiting.
   *
   * @return whether the waiting state was written
   */
  private fun endDroppedAutonomousTurn(context: AcpOperationContext, turn: AcpAutonomousTurn, disconnectRecorded: Boolean): Boolean {
    turn.stopDeadline?.cancel()
    if (autonomousTurn == turn) autonomousTurn = null // the turn may no longer be the open one
    LOG.warn("[$threadId] the connection of the autonomous turn ${turn.logicalTurnId} failed")
    // The disconnect was already written, so a second waiting state is not added.
    if (disconnectRecorded) return false
    eventWriter.sessionWaiting(
      autonomousTurnContext(context, turn),
      SessionWaiting("autonomousTurnConnectionLost"),
    )
    return true
  }

  /**
   * The stop budget ran out before the agent ended the stopped autonomous turn: the turn is ended
   * here when it is still the open one.
   */
  private fun endStoppedAutonomousTurn(logicalTurnId: String, context: AcpOperationContext): Boolean {
    val turn = openAutonomousTurn()
    if (turn == null || turn.logicalTurnId != logicalTurnId) return false
    LOG.warn("[$threadId] the agent did not end the stopped autonomous turn $logicalTurnId in time")
    // Without this, followV2AutonomousTurn would open a new turn while the foreground state still
    // reports the same work.
    if (turn.source == AcpAutonomousTurnSource.Foreground) {
      v2Foreground.abandonAutonomousWork()
    }
    return endAutonomousTurn(context, autonomousTurnOutcome(turn))
  }

  /**
   * Ends an active prompt turn that no live prompt owns, but only when the requester names the turn
   * that is still active. The turn of an ended session is left to the reopen while its surface is open.
   */
  private suspend fun repairOrphanedPromptTurn(context: AcpOperationContext, requester: AcpStopRequester): Boolean {
    if (liveState.runtimeReleaseInProgress || !liveState.promptIsIdle) {
      if (requester is AcpStopRequester.EndedSession) {
        LOG.info(
          "[$threadId] ACP close of an ended session leaves the open turn " +
            "${requester.turnId}: a release or a live prompt owns it",
        )
      }
      return false
    }
    if (!getSessionProjection(ref).runtimeState(threadId).thread.status.hasActivePromptTurn()) return false
    // A requester naming a turn that is no longer active makes no change.
    if (!repairsNamedTurn(requester)) return false
    if (requester is AcpStopRequester.EndedSession) {
      // While the surface is open, the reopen restores the turn, so it is not ended here.
      if (!connections.isSurfaceClosed(ref)) {
        LOG.info(
          "[$threadId] ACP close of an ended session leaves the open turn " +
            "${requester.turnId} to the restore of the reopen",
        )
        return false
      }
      LOG.info(
        "[$threadId] ACP close of an ended session ends the open turn " +
          "${requester.turnId} that no live prompt owns",
      )
      // The runtime is recorded as the source of this cancellation.
      val ledger = AcpTurnCancellationLedger().also { it.recordCancellation(AgentTurnCancellationSource.RUNTIME) }
      interruptReleasedTurn(releasedTurnContext(requester.turnId), ledger)
    } else {
      LOG.info("[$threadId] ACP Stop ended an orphaned turn that no live prompt owns")
      recoverStaleActiveTurn(context)
    }
    return true
  }

  /** Whether the requester may repair the active turn: a named turn must still be the active one. */
  private fun repairsNamedTurn(requester: AcpStopRequester): Boolean =
    when (requester) {
      is AcpStopRequester.SteeringRestart ->
        getSessionProjection(ref).activePromptTurnId(threadId) == requester.turnId
      is AcpStopRequester.EndedSession ->
        getSessionProjection(ref).activePromptTurnId(threadId) == requester.turnId
      else -> true
    }
}
