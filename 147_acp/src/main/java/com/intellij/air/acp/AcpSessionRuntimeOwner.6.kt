/*
 * Guards and records the user-input interactions of an ACP session: permission requests and
 * elicitations that the agent raises during the foreground turn, the user's answers to them, and
 * their expiry or cancellation. Each entry point first checks that the operation context's runtime
 * generation, connection generation and, where needed, turn still match liveState. It then admits
 * or removes the pending interaction in liveState, records a runtime fact through
 * processCallbackFact, and completes the interaction's response future. In the abandon paths, a
 * successful removal from liveState is the claim that lets exactly one caller complete the
 * response.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.RequestPermissionOutcome
import com.agentclientprotocol.model.RequestPermissionResponse
import com.agentclientprotocol.model.SessionUpdate
import com.agentclientprotocol.model.ToolCallStatus
import com.intellij.air.acp.elicitation.AcpElicitationDecodeResult
import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.acp.elicitation.AcpElicitationSchemaAdapter
import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class AcpSessionRuntimeOwner(
  public val threadId: SessionId,
  private val runtimeGeneration: RuntimeGeneration,
  private val liveState: AcpSessionLiveState,
) {

  /**
   * Returns true only when the context belongs to the current foreground turn and liveState
   * accepts new prompt input. On acceptance the when returns early, so the remaining branches only
   * choose the refusal text that gets logged.
   */
  private fun beginPromptInput(context: AcpOperationContext): Boolean {
    val refusal = when {
      !isCurrentPromptContext(context) -> "the turn or its connection is no longer current"
      // This runs only after the context check passes, so a stale context never changes liveState.
      liveState.beginPromptInput() -> return true
      else -> "a request for user input of an earlier turn is still open"
    }
    LOG.warn("[${threadId}] refused prompt input for turnId=${context.turnId?.value}: $refusal")
    return false
  }

  /**
   * The pending request is bound to whatever turn is foreground now. If no turn is foreground,
   * this returns false without admitting anything. Admission happens before the fact is recorded,
   * so a failed record must abandon the interaction to release it and answer the agent with
   * Cancelled.
   */
  private fun beginPermissionCallback(command: AcpSessionLifecycleCommand.BeginPermissionCallback): Boolean {
    if (!isCurrentConnectionContext(command.context)) return false
    val context = command.pending.bindToTurn(liveState.foregroundTurn?.id ?: return false)
    if (!liveState.admitPermissionInteraction(context)) return false
    return try {
      processCallbackFact(
        context.context,
        AcpSessionRuntimeFact.PermissionRequested(
          toolCall = command.toolCall,
          carrierMeta = command.carrierMeta,
          initialPayload = approvalRequestedPayload(context),
        ),
      )
      true
    }
    catch (error: Throwable) {
      // The fact is null because recording just failed, so abandonment only removes the
      // interaction and completes the response.
      abandonPermission(context, null)
      LOG.warn("[${threadId}] failed to record ACP permission request: approvalId=${context.approvalId}", error)
      false
    }
  }

  /**
   * Follows the same admit-then-record order as beginPermissionCallback, but records an
   * ElicitationRequested fact. On failure the agent receives AcpElicitationResult.Cancelled.
   */
  private fun beginElicitationCallback(command: AcpSessionLifecycleCommand.BeginElicitationCallback): Boolean {
    if (!isCurrentConnectionContext(command.context)) return false
    val context = command.pending.bindToTurn(liveState.foregroundTurn?.id ?: return false)
    if (!liveState.admitElicitationInteraction(context)) return false
    return try {
      processCallbackFact(
        context.context,
        AcpSessionRuntimeFact.InteractionStateChanged(
          source = EventSource.Agent,
          eventType = SessionEventType.ElicitationRequested,
          payload = context.toRequestedPayload(),
        ),
      )
      true
    }
    catch (error: Throwable) {
      abandonElicitation(context, null)
      LOG.warn("[${threadId}] failed to record ACP elicitation request: requestId=${context.requestId}", error)
      false
    }
  }

  private fun handleProtocolNotification(command: AcpSessionLifecycleCommand.ProtocolNotification) {
    // Stale connections fail command.done with STALE_CONNECTION_GENERATION and record nothing.
    if (!isCurrentConnectionContext(command.context)) {
      command.done.completeExceptionally(
        AcpRuntimeFactRejectedException(AcpRuntimeFactRejectionReason.STALE_CONNECTION_GENERATION),
      )
      return
    }
    // A tool call that reached a terminal status expires its still open permission requests.
    terminalToolCallId(command.update)?.let { toolCallId ->
      liveState.permissionInteractionsForTool(toolCallId).forEach { pending ->
        endPermission(
          pending = pending,
          reason = "Tool call finished before user decision",
        )
      }
    }
    // Expiry runs first, so the ApprovalResolved facts for a finished tool's open requests are
    // recorded ahead of the update that finished it.
    processCallbackFact(
      command.context,
      AcpSessionRuntimeFact.SessionUpdateReceived(
        update = command.update,
        mode = command.mode,
        carrierMeta = command.carrierMeta,
      ),
    )
  }

  /**
   * Only tool-call updates carry an id here. For example, a ToolCallUpdate with status COMPLETED
   * yields its toolCallId, while any other status, or a null one, yields null.
   */
  private fun terminalToolCallId(update: SessionUpdate): String? = when (update) {
    is SessionUpdate.ToolCall -> update.toolCallId.takeIf { update.status.isTerminalToolStatus() }
    is SessionUpdate.ToolCallUpdate -> update.toolCallId.takeIf { update.status.isTerminalToolStatus() }
    else -> null
  }

  /**
   * Declared on the nullable type so that an update without a status counts as non-terminal.
   */
  private fun ToolCallStatus?.isTerminalToolStatus(): Boolean = this == ToolCallStatus.FAILED || this == ToolCallStatus.COMPLETED

  /**
   * Returns false when the request is unknown, its turn is no longer foreground, or optionId is
   * not among the offered options. The recorded context keeps the request's own turn and
   * connection but takes the responder's operationId.
   */
  private fun respondApproval(command: AcpSessionLifecycleCommand.RespondApproval, context: AcpOperationContext): Boolean {
    val pending = liveState.permissionInteraction(command.requestId) ?: return false
    if (!isCurrentPromptContext(pending.context)) return false
    val option = pending.permissions.firstOrNull { it.optionId == command.optionId } ?: return false
    val response = RequestPermissionResponse(RequestPermissionOutcome.Selected(optionId = option.optionId))
    return resolvePermission(pending, response, pending.context.copy(operationId = context.operationId))
  }

  private fun respondElicitation(command: AcpSessionLifecycleCommand.RespondElicitation, context: AcpOperationContext): Boolean {
    val pending = liveState.elicitationInteraction(command.requestId) ?: return false
    if (!isCurrentPromptContext(pending.context)) return false
    // Invalid accepted values decode to null, so this returns false and the elicitation stays open
    // for another answer.
    val result = decodeElicitationResponse(pending, command.response) ?: return false
    return resolveElicitation(pending, result, pending.context.copy(operationId = context.operationId))
  }

  /**
   * Records the user's resolution before removing and completing the interaction. If either step
   * throws, endPermission expires the interaction instead. Control-flow exceptions are rethrown
   * only after that cleanup; other errors are logged and yield false.
   */
  private fun resolvePermission(
    pending: AcpPendingPermissionInteraction,
    response: RequestPermissionResponse,
    context: AcpOperationContext,
  ): Boolean = try {
    processCallbackFact(
      context,
      AcpSessionRuntimeFact.InteractionStateChanged(
        source = EventSource.User,
        eventType = SessionEventType.ApprovalResolved,
        payload = pending.approvalResolvedPayload(response),
      ),
    )
    // Fails if another path already removed the interaction. The catch then reaches
    // abandonPermission, whose failed removal stops it from completing the response a second time.
    check(liveState.removePermissionInteraction(pending))
    pending.response.complete(response)
    true
  }
  catch (error: Throwable) {
    endPermission(
      pending = pending,
      reason = "Failed to persist user resolution",
    )
    rethrowControlFlowException(error)
    LOG.warn("[${threadId}] failed to persist ACP permission response: approvalId=${pending.approvalId}", error)
    false
  }

  /**
   * Same record-remove-complete order as resolvePermission, but every failure is logged and
   * cancels the elicitation; nothing is rethrown.
   */
  private fun resolveElicitation(
    pending: AcpPendingElicitationInteraction,
    result: AcpElicitationResult,
    context: AcpOperationContext,
  ): Boolean = try {
    processCallbackFact(
      context,
      AcpSessionRuntimeFact.InteractionStateChanged(
        source = EventSource.User,
        eventType = SessionEventType.ElicitationResolved,
        payload = pending.elicitationResolvedPayload(result),
      ),
    )
    check(liveState.removeElicitationInteraction(pending))
    pending.response.complete(result)
    true
  }
  catch (error: Throwable) {
    cancelElicitation(pending, reason = "Failed to persist user resolution")
    LOG.warn("[${threadId}] failed to persist ACP elicitation response: requestId=${pending.requestId}", error)
    false
  }

  /**
   * Expires this identity's interactions that are still unanswered before liveState is told the
   * callback ended. Only the first match of each kind is ended.
   */
  private fun finishPromptInputCallback(identity: AcpPromptInteractionIdentity) {
    liveState.pendingPermissionInteractions().firstOrNull { it.identity == identity }?.let { pending ->
      endPermission(
        pending = pending,
        reason = "Abandoned before user decision",
      )
    }
    liveState.pendingElicitationInteractions().firstOrNull { it.identity == identity }?.let { pending ->
      expireElicitation(pending, reason = "Abandoned before user response")
    }
    liveState.finishPromptInputCallback(identity)
  }

  /**
   * Calls liveState.beginPromptInputCancellation before the loops, then ends every pending
   * permission with CANCELLED and cancels every pending elicitation, all with the same reason.
   */
  private fun cancelPendingPromptInput(reason: String) {
    liveState.beginPromptInputCancellation()
    liveState.pendingPermissionInteractions().forEach { pending ->
      endPermission(
        pending = pending,
        reason = reason,
        resolution = AcpPermissionResolution.CANCELLED,
      )
    }
    liveState.pendingElicitationInteractions().forEach { pending ->
      cancelElicitation(pending, reason = reason)
    }
  }

  /**
   * With the default EXPIRED resolution, the fact reads as a Runtime-sourced ApprovalResolved
   * built from the pending request's unselected payload.
   */
  private fun endPermission(
    pending: AcpPendingPermissionInteraction,
    reason: String,
    resolution: AcpPermissionResolution = AcpPermissionResolution.EXPIRED,
  ) {
    val payload = pending.approvalUnselectedPayload(resolution = resolution, reason = reason)
    abandonPermission(
      pending = pending,
      fact = AcpSessionRuntimeFact.InteractionStateChanged(
        source = EventSource.Runtime,
        eventType = SessionEventType.ApprovalResolved,
        payload = payload,
      ),
    )
  }

  /**
   * If the interaction was already removed, this returns without recording or completing. The fact
   * is recorded only while the connection is current. A recording failure is only logged, so the
   * agent still receives Cancelled.
   */
  private fun abandonPermission(
    pending: AcpPendingPermissionInteraction,
    fact: AcpSessionRuntimeFact.InteractionStateChanged?,
  ) {
    if (!liveState.removePermissionInteraction(pending)) return
    try {
      if (fact != null && isCurrentConnectionContext(pending.context)) {
        processCallbackFact(pending.context, fact)
      }
    }
    catch (error: Throwable) {
      LOG.warn("[${threadId}] failed to expire ACP permission request: approvalId=${pending.approvalId}", error)
    }
    pending.response.complete(RequestPermissionResponse(RequestPermissionOutcome.Cancelled))
  }

  /**
   * Unlike expireElicitation, this payload never includes subagentSessionId.
   */
  private fun cancelElicitation(pending: AcpPendingElicitationInteraction, reason: String) {
    abandonElicitation(
      pending = pending,
      fact = AcpSessionRuntimeFact.InteractionStateChanged(
        source = EventSource.Runtime,
        eventType = SessionEventType.ElicitationResolved,
        payload = buildJsonObject {
          put("requestId", pending.requestId)
          put("status", "cancelled")
          put("reason", reason)
        },
      ),
    )
  }

  private fun expireElicitation(pending: AcpPendingElicitationInteraction, reason: String) {
    abandonElicitation(
      pending = pending,
      fact = AcpSessionRuntimeFact.InteractionStateChanged(
        source = EventSource.Runtime,
        eventType = SessionEventType.ElicitationResolved,
        payload = buildJsonObject {
          put("requestId", pending.requestId)
          // The key is written only when the pending elicitation has a subagent session.
          pending.subagentSessionId?.let { put("subagentSessionId", it) }
          put("status", "expired")
          put("reason", reason)
        },
      ),
    )
  }

  /**
   * Mirrors abandonPermission: removal is the claim, recording is best effort, and the agent
   * always gets AcpElicitationResult.Cancelled once removal succeeded.
   */
  private fun abandonElicitation(
    pending: AcpPendingElicitationInteraction,
    fact: AcpSessionRuntimeFact.InteractionStateChanged?,
  ) {
    if (!liveState.removeElicitationInteraction(pending)) return
    try {
      if (fact != null && isCurrentConnectionContext(pending.context)) {
        processCallbackFact(pending.context, fact)
      }
    }
    catch (error: Throwable) {
      LOG.warn("[${threadId}] failed to cancel ACP elicitation request: requestId=${pending.requestId}", error)
    }
    pending.response.complete(AcpElicitationResult.Cancelled)
  }

  /**
   * Accepted values are validated against the original request's schema. Declined and Cancelled
   * map directly onto the agent-side results.
   */
  private fun decodeElicitationResponse(
    pending: AcpPendingElicitationInteraction,
    response: SessionElicitationResponse,
  ): AcpElicitationResult? = when (response) {
    is SessionElicitationResponse.Accepted -> when (
      val decoded = AcpElicitationSchemaAdapter.decodeAndValidate(pending.request, response.values)
    ) {
      is AcpElicitationDecodeResult.Invalid -> null
      is AcpElicitationDecodeResult.Valid -> AcpElicitationResult.Accepted(decoded.values)
    }
    SessionElicitationResponse.Declined -> AcpElicitationResult.Declined
    SessionElicitationResponse.Cancelled -> AcpElicitationResult.Cancelled
  }

  /**
   * Turns a rejected commit into an exception, so callers' try/catch paths treat a rejection like
   * any other failure.
   */
  private fun processCallbackFact(context: AcpOperationContext, fact: AcpSessionRuntimeFact) {
    val result = commitRuntimeFact(context, fact)
    if (result is AcpRejectedResult) {
      throw AcpRuntimeFactRejectedException(result.reason)
    }
  }

  /**
   * A context from an earlier runtime generation, or from before a reconnect, fails here.
   */
  private fun isCurrentConnectionContext(context: AcpOperationContext): Boolean {
    return context.runtimeGeneration == runtimeGeneration &&
      context.connectionGeneration == liveState.connectionGeneration
  }

  /**
   * A null turnId always fails, even when no turn is foreground, because the null check runs
   * before the comparison.
   */
  private fun isCurrentPromptContext(context: AcpOperationContext): Boolean {
    return isCurrentConnectionContext(context) && context.turnId != null &&
      context.turnId == liveState.foregroundTurn?.id
  }
}
