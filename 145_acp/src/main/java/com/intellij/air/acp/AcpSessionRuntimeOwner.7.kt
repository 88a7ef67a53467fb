/*
 * Handles lifecycle commands for one ACP session: whether a prompt may be dispatched, admitting
 * its transport, Stop deadlines, authentication dispatch records, launch preparation and retrying
 * LLM proxy access. Most handlers first check the command against liveState (current protocol
 * session, turn token, operation id) and treat a mismatch as stale, returning a negative result
 * instead of acting. Shared state lives in liveState, while effects go out through eventWriter,
 * turnCostLedger and runtimeResources. An expired Stop deadline flows from handleStopDeadline to
 * expireStopDeadline and then retireStoppedPromptAfterDeadline.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionWaiting
import com.intellij.diagnostic.rethrowControlFlowException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val scope: CoroutineScope,
  private val threadInitializer: AcpSessionThreadInitializer,
  private val runtimeResources: AcpSessionRuntimeResources,
  private val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
  private val eventWriter: AcpSessionEventWriter,
  private val turnCostLedger: AcpTurnCostLedger,
) {
  /**
   * Completes the reply with false at once when there is neither a protocol session nor a local
   * pending client; otherwise passes both, either of which may be null, to retryLlmProxyAccessBody
   * in the owner's scope, which handles the reply from there.
   */
  private fun retryLlmProxyAccess(command: AcpSessionLifecycleCommand.RetryLlmProxyAccess) {
    val protocolSession = liveState.protocolSession
    // A pending client is taken only when the runtime is WaitingForClient and its pending client
    // is an AcpLocalPendingClient; any other state yields null.
    val pendingClient = (liveState.runtimeState as? AcpRuntimeState.WaitingForClient)
      ?.authentication?.pendingClient as? AcpLocalPendingClient
    if (protocolSession == null && pendingClient == null) {
      command.reply.complete(false)
      return
    }
    scope.launch {
      retryLlmProxyAccessBody(
        protocolSession = protocolSession,
        pendingClient = pendingClient,
        command = command,
        acpSessionRuntimeOwner = this@AcpSessionRuntimeOwner,
      )
    }
  }

  private fun startPromptDispatch(command: AcpSessionLifecycleCommand.PromptStarted): AcpPromptDispatchDecision {
    // claimPromptDispatch is attempted only when the session is still current, because of
    // short-circuit evaluation; failing either check means nothing is armed or baselined.
    if (
      !liveState.isCurrentProtocolSession(command.expectedSession) ||
      !liveState.claimPromptDispatch(command.token, command.promptOperationId, command.expectedSession)
    ) {
      return AcpPromptDispatchDecision.DoNotDispatch
    }
    armInactivityWatchdog()
    markFirstPromptDispatched()
    // Records the session's usage at dispatch time against this turnId and price model, so the
    // turn's cost can later be measured from this baseline.
    turnCostLedger.baseline(
      usage = getSessionProjection(ref).runtimeState(threadId).usage,
      turnId = command.token.turnId,
      priceModelId = command.expectedSession.priceModelId(),
    )
    return AcpPromptDispatchDecision.Dispatch(
      commandSnapshot = checkNotNull(liveState.readyConnection?.snapshot),
    )
  }

  private fun admitPromptTransport(command: AcpSessionLifecycleCommand.PromptTransportReady): AcpPromptTransportAdmission {
    val turn = liveState.foregroundTurn
    // The foreground turn must match on token, operation id and the very same session object
    // (reference equality) and still be WAITING_FOR_TRANSPORT; a missing turn or any mismatch
    // reports TurnFinished.
    if (
      !liveState.isCurrentProtocolSession(command.expectedSession) ||
      turn?.token != command.token ||
      turn.promptOperationId != command.promptOperationId ||
      turn.session !== command.expectedSession ||
      turn.transportPhase != AcpPromptTransportPhase.WAITING_FOR_TRANSPORT
    ) {
      return AcpPromptTransportAdmission.TurnFinished
    }
    val pendingCancellation = liveState.markPromptTransportReady(
      token = command.token,
      promptOperationId = command.promptOperationId,
      expectedSession = command.expectedSession,
    )
    // A cancellation queued while the transport was pending gets its permit completed with Send
    // now that the transport is ready.
    pendingCancellation?.permit?.complete(AcpCancelTransportPermit.Send)
    return AcpPromptTransportAdmission.Ready
  }

  private suspend fun handleStopDeadline(
    command: AcpSessionLifecycleCommand.StopDeadline,
    context: AcpOperationContext,
  ): Boolean = when (command.outcome) {
    AcpStopDeadlineOutcome.Cancelled -> {
      liveState.completePromptStopDeadline(command.token, command.session)
      false
    }

    AcpStopDeadlineOutcome.Expired -> expireStopDeadline(command, context)
  }

  private suspend fun expireStopDeadline(
    command: AcpSessionLifecycleCommand.StopDeadline,
    context: AcpOperationContext,
  ): Boolean {
    val turnId = command.token.turnId
    val stopping = liveState.prompt as? AcpPromptActivityState.Stopping
    // Stale when the prompt is not Stopping, the token differs, the session is another object or
    // no longer current; a stale deadline is still completed so its record is cleared.
    if (
      stopping?.turn?.token != command.token ||
      stopping.turn.session !== command.session ||
      !liveState.isCurrentProtocolSession(command.session)
    ) {
      LOG.info("[$threadId] ignoring stale ACP Stop deadline for turnId=$turnId")
      liveState.completePromptStopDeadline(command.token, command.session)
      return false
    }
    val deadline = stopping.deadline
    recordActorDiagnostic(
      message = "acp.actor.deadline_expired",
      counter = AgentLifecycleDiagnosticCounter.DEADLINE_EXPIRED,
      context = context,
      budget = deadline.budget,
    )
    // CLEANUP_OCCUPIED throws through error, while STALE returns false without touching jobs or
    // connections.
    when (liveState.timeOutPromptStop(command.token, command.session)) {
      AcpPromptStopTimeoutResult.RETIRED -> {
        retireStoppedPromptAfterDeadline(command = command, stopping = stopping, context = context)
        return true
      }

      AcpPromptStopTimeoutResult.CLEANUP_OCCUPIED -> {
        error("A second ACP Stop deadline expired while retired cleanup was active")
      }

      AcpPromptStopTimeoutResult.STALE -> return false
    }
  }

  private suspend fun retireStoppedPromptAfterDeadline(
    command: AcpSessionLifecycleCommand.StopDeadline,
    stopping: AcpPromptActivityState.Stopping,
    context: AcpOperationContext,
  ) {
    val turnId = command.token.turnId
    val promptJob = stopping.turn.job
    // Steering operations are settled as TurnFinishedBeforeDispatch and every job returned is
    // cancelled.
    settleSteeringOperations(
      prompt = stopping,
      outcome = SessionFollowUpOutcome.TurnFinishedBeforeDispatch,
    ).forEach { job -> job.cancel() }
    stopping.cancelJob.cancel()
    // The prompt job is cancelled after the stop cancel job, with a message naming the turnId.
    promptJob.cancel(
      CancellationException("ACP Stop deadline expired for turnId=$turnId"),
    )
    // The copied context carries the turn ids so the interrupted fact and the waiting event are
    // attributed to this turn.
    val turnContext = context.copy(
      turnId = turnId,
      logicalTurnId = stopping.turn.logicalTurnId,
    )
    commitRuntimeFact(
      context = turnContext,
      fact = AcpSessionRuntimeFact.PromptInterrupted(
        outcome = stopping.turn.cancellationLedger.stopOutcome(),
      ),
    )
    eventWriter.sessionWaiting(
      context = turnContext,
      waiting = SessionWaiting(reason = "userCancellationTimeout"),
    )
    // While the runtime is closing in its StoppingPrompt stage the connection stays attached;
    // otherwise it is detached and, if one was attached, quarantined with the deadline's budget.
    if (liveState.runtimeClosing?.stage !is AcpRuntimeClosingStage.StoppingPrompt) {
      liveState.detachReadyConnection(command.session)?.let { connection ->
        runtimeResources.quarantine(
          ref = ref,
          resources = connection,
          budget = stopping.deadline.budget,
          reason = AcpQuarantineReason.STOP_DEADLINE_EXPIRED,
        )
      }
    }
  }

  private fun recordAuthenticationDispatch(
    command: AcpSessionLifecycleCommand.RecordAuthenticationDispatch,
  ): Boolean {
    // The pending authentication operation id must match first; if it differs,
    // recordAuthenticationDispatch is not called and liveState is left unchanged.
    val accepted = liveState.pendingAuthenticationOperationId() == command.connectionOperationId &&
      liveState.recordAuthenticationDispatch(
        token = command.token,
        connectionOperationId = command.connectionOperationId,
        dispatchKind = command.dispatchKind,
      )
    if (accepted) {
      LOG.info(
        "[$threadId] recorded ACP authentication dispatch: " +
          "token=${command.token}, kind=${command.dispatchKind}, " +
          "connectionOperation=${command.connectionOperationId}"
      )
    }
    else {
      LOG.info(
        "[$threadId] ignored stale ACP authentication dispatch: " +
          "token=${command.token}, kind=${command.dispatchKind}"
      )
    }
    return accepted
  }

  private suspend fun prepareLaunch(
    command: AcpSessionLifecycleCommand.Prepare,
    context: AcpOperationContext,
  ): PreparedLaunch? {
    try {
      // Each input kind calls initialize with the same arguments; the separate branches let the
      // smart-cast type select the matching overload.
      return when (val input = command.input) {
        is AcpPrepareInput.NewSession -> threadInitializer.initialize(
          ref = ref,
          input = input,
          operationContext = context,
          eventWriter = eventWriter,
        )

        is AcpPrepareInput.PendingProvisioning -> threadInitializer.initialize(
          ref = ref,
          input = input,
          operationContext = context,
          eventWriter = eventWriter,
        )

        is AcpPrepareInput.AdoptExternalSession -> threadInitializer.initialize(
          ref = ref,
          input = input,
          operationContext = context,
          eventWriter = eventWriter,
        )
      }
    }
    catch (e: CancellationException) {
      // The reply is completed with false before rethrowing, so whoever awaits it is not left
      // waiting on a cancelled preparation.
      command.reply.complete(false)
      throw e
    }
    catch (e: Throwable) {
      // Control-flow exceptions are rethrown first; any other failure is logged, completes the
      // reply with false and returns null.
      rethrowControlFlowException(e)
      LOG.warn("[$threadId] ACP preparation failed", e)
      command.reply.complete(false)
      return null
    }
  }
}
