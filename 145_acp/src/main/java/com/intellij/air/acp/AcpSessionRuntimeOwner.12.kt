/*
 * Admits or refuses agent permission and elicitation callbacks against the shared live session
 * state, records admitted ones as runtime facts, and applies user responses to them. A callback is
 * first checked against the current connection context. It is then bound to the foreground turn if
 * one is admitted, or else bound with no turn as connection-scoped input. Refusals are logged,
 * counted and reported to telemetry, and a failed recording abandons the interaction that was
 * already admitted. Protocol notifications end pending permissions for finished tool calls before
 * they are processed, and on a spawner carrier a completed last-request signal settles the launch
 * turn.
 */
package com.intellij.air.acp

import com.intellij.air.acp.cloud.lastRequestCompletionSignal
import com.intellij.air.acp.cloud.AirCloudLastRequestSignal
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.runtime.statistics.AgentPromptInputKind
import com.intellij.air.backend.session.runtime.statistics.AgentPromptInputRefusal
import com.intellij.air.backend.session.runtime.statistics.AgentPromptInputRefusalReason
import com.intellij.air.backend.session.runtime.statistics.AgentRuntimeTelemetry
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.core.models.SessionPlanFile
import com.intellij.air.shared.session.core.models.planFileOfApprovalSubject
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionInteractionLifetime
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Works for one session ref and thread id; liveState is the mutable admission state that every
 * method here reads and updates, and operationIds supplies fresh operation ids for facts this
 * class emits on its own.
 */
internal class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val operationIds: AcpOperationIdSource,
  private val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
  private val promptInputRefusalNotices: AcpPromptInputRefusalNotices,
) {
  /**
   * Starts null; until a snapshot with a projectDir is set, readSessionPlanFile returns null and
   * approvals carry no plan text.
   */
  private val connectionSnapshotState = MutableStateFlow<AcpConnectionSnapshot?>(null)

  /**
   * Returns true only when the request was both admitted and recorded. The stale-connection check
   * comes first, so requests from an old connection are reported with staleConnection=true and
   * never reach admission.
   */
  private fun beginPermissionCallback(command: AcpSessionLifecycleCommand.PermissionCallback): Boolean {
    val current = command.pending
    if (!isCurrentConnectionContext(current.context)) {
      reportRejectedPromptInput(
        context = current.context,
        kind = AgentPromptInputKind.PERMISSION,
        subagentSessionId = current.approval.subagentSessionId,
        staleConnection = true,
        requestTitle = current.approval.title,
      )
      return false
    }
    // Null when there is no foreground turn, which skips turn admission and goes straight to the
    // connection-scoped fallback below.
    val bound = liveState.foregroundTurn?.id?.let { current.bindToTurn(it) }
    // Turn binding is tried first; if there is no turn or liveState refuses it, the request is
    // rebound with a null turn, but only if the connection accepts input. For example, a root
    // request (subagentSessionId null) with no foreground turn in the Ready state is admitted only
    // when acceptsRootConnectionInput holds.
    val pending = when {
      bound != null && liveState.admitPermissionInteraction(bound) -> bound
      acceptsConnectionInput(current.approval.subagentSessionId) -> {
        val connectionPending = current.bindToTurn(null)
        connectionPending.takeIf(liveState::admitConnectionPermissionInteraction)
      }
      else -> null
    } ?: run {
      // Here the connection is current but neither binding was admitted, so the refusal reason
      // comes from the prompt state instead of staleness.
      reportRejectedPromptInput(
        context = current.context,
        kind = AgentPromptInputKind.PERMISSION,
        subagentSessionId = current.approval.subagentSessionId,
        staleConnection = false,
        requestTitle = current.approval.title,
      )
      return false
    }
    return recordPermissionCallback(command, pending)
  }

  private fun recordPermissionCallback(
    command: AcpSessionLifecycleCommand.PermissionCallback,
    pending: AcpPendingPermissionInteraction,
  ): Boolean {
    // The interaction is already admitted in liveState at this point. The finally block therefore
    // abandons it on every failure, including control-flow exceptions that
    // rethrowControlFlowException rethrows before the warning is logged.
    return try {
      processCallbackFact(pending.context, permissionRequestedFact(command, pending))
      true
    }
    catch (error: Throwable) {
      try {
        rethrowControlFlowException(error)
        LOG.warn(
          "[$threadId] failed to record ACP permission request: approvalId=${pending.approval.approvalId}",
          error,
        )
        false
      }
      finally {
        abandonPermission(pending = pending, fact = null)
      }
    }
  }

  private fun permissionRequestedFact(
    command: AcpSessionLifecycleCommand.PermissionCallback,
    pending: AcpPendingPermissionInteraction,
  ): AcpSessionRuntimeFact {
    // The details, including the plan snapshot read at request time, are built once and shared by
    // both command variants.
    val details = approvalRequestedPayload(pending, requestPlanSnapshot(command = command, pending = pending))
    return when (command) {
      is AcpSessionLifecycleCommand.BeginPermissionCallback -> AcpSessionRuntimeFact.PermissionRequested(command.toolCall, command.carrierMeta, details)
      is AcpSessionLifecycleCommand.BeginV2PermissionCallback -> {
        val update = command.update
        // A V2 callback without an update falls back to a generic agent interaction-state fact
        // carrying the approval body.
        if (update == null) {
          AcpSessionRuntimeFact.InteractionStateChanged(
            source = EventSource.Agent,
            body = approvalRequested(pending),
            subagentSessionId = pending.approval.subagentSessionId,
          )
        }
        else {
          AcpSessionRuntimeFact.V2PermissionRequested(
            agentSessionId = command.agentSessionId,
            update = update,
            carrierMeta = command.carrierMeta,
            details = details,
          )
        }
      }
    }
  }

  /**
   * Follows the same stale-then-admit-then-record sequence as beginPermissionCallback, applied to
   * elicitations.
   */
  private fun beginElicitationCallback(command: AcpSessionLifecycleCommand.BeginElicitationCallback): Boolean {
    if (!isCurrentConnectionContext(command.context)) {
      reportRejectedPromptInput(
        context = command.context,
        kind = AgentPromptInputKind.ELICITATION,
        subagentSessionId = command.pending.subagentSessionId,
        staleConnection = true,
        requestTitle = command.pending.request.title,
      )
      return false
    }
    val pending = admitElicitationCallback(command.pending) ?: run {
      reportRejectedPromptInput(
        context = command.context,
        kind = AgentPromptInputKind.ELICITATION,
        subagentSessionId = command.pending.subagentSessionId,
        staleConnection = false,
        requestTitle = command.pending.request.title,
      )
      return false
    }
    return recordElicitationCallback(pending)
  }

  /**
   * The way an elicitation is admitted depends on its origin. Authentication elicitations are
   * never bound to a turn, and liveState must first accept that particular authentication origin.
   */
  private fun admitElicitationCallback(pending: AcpPendingElicitationInteraction): AcpPendingElicitationInteraction? {
    return when (val origin = pending.origin) {
      AcpElicitationOrigin.Protocol -> {
        admitProtocolElicitation(pending)
      }
      is AcpElicitationOrigin.Authentication -> {
        if (!liveState.acceptsAuthenticationElicitation(origin)) return null
        pending.bindToTurn(null).takeIf(liveState::admitConnectionElicitationInteraction)
      }
    }
  }

  private fun admitProtocolElicitation(pending: AcpPendingElicitationInteraction): AcpPendingElicitationInteraction? {
    // Only elicitations whose lifetime ends with work may bind to the foreground turn; all others
    // go straight to connection-scoped admission under their own lifetime.
    val bound = if (pending.lifetime.endsWithWork) {
      liveState.foregroundTurn?.id?.let { pending.bindToTurn(it) }
    } else {
      null
    }
    return when {
      bound != null && liveState.admitElicitationInteraction(bound) -> bound
      acceptsConnectionInput(subagentSessionId = pending.subagentSessionId, lifetime = pending.lifetime) -> {
        val connectionPending = pending.bindToTurn(null)
        connectionPending.takeIf(liveState::admitConnectionElicitationInteraction)
      }
      else -> null
    }
  }

  /**
   * Failure handling matches recordPermissionCallback: control-flow exceptions are rethrown, and
   * the admitted elicitation is abandoned in every failure case.
   */
  private fun recordElicitationCallback(pending: AcpPendingElicitationInteraction): Boolean {
    return try {
      processCallbackFact(
        pending.context,
        AcpSessionRuntimeFact.InteractionStateChanged(
          source = EventSource.Agent,
          body = elicitationRequested(pending),
          subagentSessionId = pending.subagentSessionId,
        ),
      )
      true
    }
    catch (error: Throwable) {
      try {
        rethrowControlFlowException(error)
        LOG.warn(
          "[$threadId] failed to record ACP elicitation request: requestId=${pending.requestId}",
          error,
        )
        false
      }
      finally {
        abandonElicitation(pending = pending, fact = null)
      }
    }
  }

  /**
   * Only the Ready state accepts connection-scoped input. Work-lifetime input from the root needs
   * acceptsRootConnectionInput, and input from a subagent needs that subagent to be running.
   * Session-lifetime input is accepted unless a runtime release is in progress. The permission
   * path relies on the Work default.
   */
  private fun acceptsConnectionInput(
    subagentSessionId: String?,
    lifetime: SessionInteractionLifetime = SessionInteractionLifetime.Work,
  ): Boolean = when (liveState.runtimeState) {
    is AcpRuntimeState.Ready -> when (lifetime) {
      SessionInteractionLifetime.Work -> when (subagentSessionId) {
        null -> liveState.acceptsRootConnectionInput
        else -> isRunningSubagent(subagentSessionId)
      }
      SessionInteractionLifetime.Session -> !liveState.runtimeReleaseInProgress
    }
    AcpRuntimeState.NoRuntime,
    is AcpRuntimeState.Connecting,
    is AcpRuntimeState.WaitingForClient,
    is AcpRuntimeState.Closing,
    is AcpRuntimeState.Waiting,
    -> false
  }

  private fun reportRejectedPromptInput(
    context: AcpOperationContext,
    kind: AgentPromptInputKind,
    subagentSessionId: String?,
    staleConnection: Boolean,
    requestTitle: String?,
  ) {
    val state = liveState.prompt
    // The reason combines staleness, the current prompt state and any running stop-cleanup runs.
    val reason = refusalReason(staleConnection, state, liveState.stopCleanupRuns)
    val turnId = liveState.foregroundTurn?.id
    LOG.warn(
      "[$threadId] cancelled ACP $kind request: " +
      "reason=$reason, prompt=${telemetryState(state)}, " +
      "subagentSessionId=$subagentSessionId, " +
      "connectionGeneration=${context.connectionGeneration.value}, " +
      "turnId=${turnId?.value}",
    )
    // Counted as a late callback no matter which refusal reason applies.
    recordActorDiagnostic(
      event = "acp.callback.rejected",
      counter = AgentLifecycleDiagnosticCounter.LATE_CALLBACK,
      context = context,
      reason = "prompt_input_not_admitted",
    )
    AgentRuntimeTelemetry.getInstance().logPromptInputRefused(
      AgentPromptInputRefusal(
        agentId = reportableAgentId(),
        runsInCloud = reportsCloud(),
        inputKind = kind,
        promptState = telemetryState(state),
        reason = reason,
        fromSubagent = subagentSessionId != null,
      ),
    )
    // Only a CLOSED refusal leaves a user-visible notice, scoped by the current foreground turn id
    // or, if there is none, the last turn id.
    if (reason == AgentPromptInputRefusalReason.CLOSED) {
      promptInputRefusalNotices.record(kind, refusalScope(turnId, liveState.lastTurnId), requestTitle)
    }
  }

  /**
   * Unlike the V2 handler, the V1 path also tries to settle the launch turn once the update has
   * been admitted.
   */
  private fun handleProtocolNotification(command: AcpSessionLifecycleCommand.ProtocolNotification) {
    admitProtocolNotification(
      context = command.context,
      done = command.done,
      terminalToolCallId = terminalToolCallId(command.update),
      fact = AcpSessionRuntimeFact.SessionUpdateReceived(command.update, command.mode, command.carrierMeta),
    )
    settleLaunchTurnOnCarrier(command)
  }

  private fun handleV2ProtocolNotification(command: AcpSessionLifecycleCommand.V2ProtocolNotification) {
    val update = command.update
    admitProtocolNotification(
      context = command.context,
      done = command.done,
      terminalToolCallId = terminalToolCallId(update),
      fact = AcpSessionRuntimeFact.V2SessionUpdateReceived(
        agentSessionId = command.agentSessionId,
        update = update,
        mode = command.mode,
        carrierMeta = command.carrierMeta,
        expectedAgentFileChangeReportRequestId = command.expectedAgentFileChangeReportRequestId,
      ),
    )
  }

  private fun admitProtocolNotification(
    context: AcpOperationContext,
    done: CompletableDeferred<Unit>,
    terminalToolCallId: String?,
    fact: AcpSessionRuntimeFact,
  ) {
    // A notification from a stale connection is still committed as a fact, but it skips tool
    // cleanup and callback processing, and its done signal is completed here.
    if (!isCurrentConnectionContext(context)) {
      commitRuntimeFact(context = context, fact = fact)
      done.complete(Unit)
      return
    }
    // Pending approvals for a tool call that has already reached a terminal state are ended before
    // the update is processed, so they cannot outlive the call.
    if (terminalToolCallId != null) {
      liveState.permissionInteractionsForTool(terminalToolCallId).forEach { pending ->
        endPermission(pending, "Tool call finished before user decision")
      }
    }
    processCallbackFact(context = context, fact = fact)
  }

  private fun settleLaunchTurnOnCarrier(command: AcpSessionLifecycleCommand.ProtocolNotification) {
    // Acts only on live-mode notifications from the current connection while running on the
    // spawner.
    if (command.mode != AcpRuntimeFactMode.LIVE || !isCurrentConnectionContext(command.context) || !runsOnSpawner()) return
    if (lastRequestCompletionSignal(command.update, command.carrierMeta) != AirCloudLastRequestSignal.COMPLETED) return
    // A paused prompt is taken; a turn the projection still shows as active is flagged as stale.
    if (liveState.pausedPrompt != null) {
      liveState.takePrompt()
      val latest = getSessionProjection(ref).runtimeState(threadId)
      if (latest.thread.status.hasActivePromptTurn()) {
        commitRuntimeFact(command.context, AcpSessionRuntimeFact.StaleActiveTurnDetected)
      }
      return
    }
    // Only a running foreground turn that has a replay source is finished here.
    val state = liveState.prompt as? AcpPromptActivityState.Running ?: return
    val turn = state.turn ?: return
    if (turn.replaySource == null) {
      return
    }
    // The turn's id and a fresh operation id are used so that PromptFinished is attributed to the
    // closing turn instead of to the notification's operation.
    val closingContext = command.context.copy(turnId = turn.token.turnId, operationId = operationIds.next())
    processCallbackFact(closingContext, AcpSessionRuntimeFact.PromptFinished(WorkingGroupOutcome.Completed))
    // After the fact is processed, completion is queued as BecameIdle with no response.
    tryEnqueue(
      AcpSessionLifecycleCommand.PromptCompleted(
        token = turn.token,
        promptOperationId = turn.promptOperationId,
        logicalTurnId = turn.logicalTurnId,
        outcome = AcpForegroundExecutionOutcome.BecameIdle,
        response = null,
      ),
    )
  }

  /**
   * Returns false for an unknown request id, a stale interaction context, or an optionId that is
   * not among the offered permissions. The event keeps the pending context but takes the incoming
   * operation id.
   */
  private fun respondApproval(command: AcpSessionLifecycleCommand.RespondApproval, context: AcpOperationContext): Boolean {
    val pending = liveState.permissionInteraction(command.requestId) ?: return false
    if (!isCurrentInteractionContext(pending.context)) return false
    val selectedOption = pending.approval.permissions.firstOrNull { it.optionId == command.optionId } ?: return false
    val response = AcpPermissionDecision.Selected(selectedOption.optionId, message = null)
    val eventContext = pending.context.copy(operationId = context.operationId)
    return resolvePermission(pending, response, eventContext, command.originClient).also { resolved ->
      if (resolved) retainRuntimeAfterInput(pending.context)
    }
  }

  private fun respondElicitation(command: AcpSessionLifecycleCommand.RespondElicitation, context: AcpOperationContext): Boolean {
    val pending = liveState.elicitationInteraction(command.requestId) ?: return false
    if (!isCurrentInteractionContext(pending.context)) return false
    // A response that cannot be decoded, or that the pending elicitation does not accept from a
    // user, is dropped with false and nothing is recorded.
    val result = decodeElicitationResponse(pending, command.response) ?: return false
    if (!pending.acceptsUserResponse(result)) return false
    val eventContext = pending.context.copy(operationId = context.operationId)
    return resolveElicitation(
      pending = pending,
      response = result,
      context = eventContext,
      originClient = command.originClient,
    ).also { resolved ->
      if (resolved) retainRuntimeAfterInput(pending.context)
    }
  }

  /**
   * Only connection-scoped interactions (turnId null) open the background-work follow-up window
   * after a resolved user response.
   */
  private fun retainRuntimeAfterInput(context: AcpOperationContext) {
    if (context.turnId == null) openBackgroundWorkFollowUpWindow()
  }

  private fun resolvePermission(
    pending: AcpPendingPermissionInteraction,
    response: AcpPermissionDecision,
    context: AcpOperationContext,
    originClient: SessionOriginClient?,
  ): Boolean {
    // The order is persist, then remove, then complete. The check throws if the interaction was
    // already removed, and that falls into the catch. The deferred is completed only after the
    // resolution has been persisted.
    return try {
      processCallbackFact(
        context,
        AcpSessionRuntimeFact.InteractionStateChanged(
          source = EventSource.User,
          body = approvalResolved(pending, response, planSnapshot(pending))
            .copy(originClient = originClient),
          subagentSessionId = pending.approval.subagentSessionId,
        ),
      )
      check(liveState.removePermissionInteraction(pending))
      pending.response.complete(response)
      true
    }
    catch (error: Throwable) {
      // The permission is ended before any rethrow, so it is closed out even when the failure is a
      // cancellation.
      endPermission(pending, "Failed to persist user resolution")
      rethrowControlFlowException(error)
      LOG.warn(
        "[$threadId] failed to persist ACP permission response: " +
        "approvalId=${pending.approval.approvalId}",
        error,
      )
      false
    }
  }

  /**
   * Returns null when the approval has no tool call id, when the projection associates no plan
   * file with it, or when no project directory is known yet.
   */
  private fun planSnapshot(pending: AcpPendingPermissionInteraction): String? {
    val approvedToolCallId = pending.approval.toolCallId ?: return null
    val projection = getSessionProjection(ref).projection(threadId)
    val localSubagentId = pending.localSubagentId(projection)
    return planFileOfApprovalSubject(projection, approvedToolCallId, localSubagentId)?.let(::readSessionPlanFile)
  }

  private fun readSessionPlanFile(planFile: String): String? {
    val projectDir = connectionSnapshotState.value?.projectDir ?: return null
    return SessionPlanFile.readText(planFile, projectDir)
  }

}
