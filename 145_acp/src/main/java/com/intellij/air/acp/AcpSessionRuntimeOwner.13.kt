/*
 * Manages the pending permission and elicitation interactions of one ACP session: it resolves,
 * cancels and expires them, and checks whether a callback's context still belongs to the live
 * runtime. Pending interactions are held in liveState. The abandon paths first remove an
 * interaction from liveState, then record an InteractionStateChanged fact through
 * processCallbackFact, but only for the current connection. Last, they complete the interaction's
 * response, so the waiting agent callback always gets an answer even if recording fails. A
 * rejected fact surfaces as AcpRuntimeFactRejectedException.
 */
package com.intellij.air.acp

import com.intellij.air.acp.elicitation.AcpElicitationDecodeResult
import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.acp.elicitation.AcpElicitationSchemaAdapter
import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.isStreamedPlanOfApprovalSubject
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionApprovalDecision
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.rawInputPlanText
import com.intellij.diagnostic.rethrowControlFlowException

public class AcpSessionRuntimeOwner internal constructor(
  private val ref: SessionRef,
  public val threadId: SessionId,
  private val runtimeGeneration: RuntimeGeneration,
  private val liveState: AcpSessionLiveState,
  private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor,
) {
  /**
   * Maps the approval's subagent wire id to its local id. A local id that is null, or that has no
   * entry in the projection, is still returned after a warning; per the log text, the root
   * transcript then answers the approval lookup.
   */
  private fun localSubagentId(
    pending: AcpPendingPermissionInteraction,
    projection: SessionProjection,
  ): String? {
    // No wire id means the approval belongs to the root session, so nothing is logged.
    val wireId = pending.approval.subagentSessionId ?: return null
    val localId = runtimeFactProcessor.localSubagentId(wireId)
    when {
      localId == null ->
        LOG.warn(
          "[${threadId}] subagent $wireId of a permission request is not running, " +
          "so the root transcript answers the approval lookup: approvalId=${pending.approval.approvalId}",
        )
      localId !in projection.subagents ->
        LOG.warn(
          "[${threadId}] subagent $localId of a permission request has no transcript entry, " +
          "so the root transcript answers the approval lookup: " +
          "approvalId=${pending.approval.approvalId}, subagentSessionId=$wireId",
        )
    }
    return localId
  }

  /**
   * Returns plan text to snapshot with a permission request, or null when no snapshot is needed.
   * The checks run in order: no tool call id, then inline plan text, then a plan already streamed
   * for this approval subject. With no agent capabilities or no reported plan file path, it falls
   * back to planSnapshot.
   */
  private fun requestPlanSnapshot(
    command: AcpSessionLifecycleCommand.PermissionCallback,
    pending: AcpPendingPermissionInteraction,
  ): String? {
    val toolCallId = pending.approval.toolCallId ?: return null
    // Plan text carried inline in the raw input needs no snapshot; a reported plan file is read instead.
    if (command.toolCallRawInput.rawInputPlanText() != null) return null
    val statefulCapabilities = liveState.readyConnection?.snapshot?.agentCapabilities ?: return planSnapshot(pending)
    val planFilePath = reportedPlanFilePath(command.toolCallRawInput, statefulCapabilities) ?: return planSnapshot(pending)
    val projection = ref.sessionProjection.projection(threadId)
    // A plan this approval subject already streamed needs no snapshot.
    if (projection.isStreamedPlanOfApprovalSubject(toolCallId, localSubagentId(pending, projection))) {
      return null
    }
    return readSessionPlanFile(planFilePath)
  }

  /**
   * Returns whether the result was taken. If the interaction awaits agent completion and this call
   * is not that completion, only the origin is stored and the response is completed. A later call
   * with completedByAgent set records the fact using that stored origin.
   */
  private fun resolveElicitation(
    pending: AcpPendingElicitationInteraction,
    result: AcpElicitationResult,
    context: AcpOperationContext,
    completedByAgent: Boolean = false,
    originClient: SessionOriginClient? = null,
  ): Boolean {
    try {
      if (pending.awaitsAgentCompletion(result) && !completedByAgent) {
        pending.answerOrigin.set(originClient)
        // complete returns false when the response was already completed, so a second answer
        // reports failure.
        return pending.response.complete(result)
      }
      processCallbackFact(
        context = context,
        fact = AcpSessionRuntimeFact.InteractionStateChanged(
          source = EventSource.User,
          body = pending.elicitationResolved(result).copy(originClient = originClient ?: pending.answerOrigin.get()),
          subagentSessionId = pending.subagentSessionId,
        ),
      )
      // check throws if another path already removed the interaction; that exception lands in the
      // catch below.
      check(liveState.removeElicitationInteraction(pending))
      pending.response.complete(result)
      return true
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as coroutine cancellation propagate and are not treated as a
      // persistence failure.
      rethrowControlFlowException(t)
      // The agent must not keep waiting, so a failed resolution is turned into a runtime
      // cancellation and false is returned.
      cancelElicitation(
        pending = pending,
        reason = "Failed to persist user resolution",
      )
      LOG.warn("[${threadId}] failed to persist ACP elicitation response: requestId=${pending.requestId}", t)
      return false
    }
  }

  /**
   * Runs when a prompt input callback finishes. A permission still pending for the same identity
   * is expired. An elicitation is expired if it completes by Response, or if it completes by
   * Notification and has no response yet.
   */
  private fun finishPromptInputCallback(identity: AcpPromptInteractionIdentity) {
    liveState.pendingPermissionInteractions().firstOrNull { it.identity == identity }?.let {
      endPermission(it, "Abandoned before user decision")
    }
    liveState.pendingElicitationInteractions().firstOrNull { it.identity == identity }?.let { pending ->
      val abandoned = when (pending.completion) {
        AcpElicitationCompletion.Response -> true
        is AcpElicitationCompletion.Notification -> !pending.response.isCompleted
      }
      if (abandoned) {
        expireElicitation(pending, "Abandoned before user response")
      }
    }
    liveState.finishPromptInputCallback(identity)
  }

  /**
   * Marks cancellation in liveState before ending anything. It then cancels every pending
   * permission, but only the elicitations whose lifetime this end covers.
   */
  private fun cancelPendingPromptInput(
    reason: String,
    end: AcpPromptInputEnd,
    userStop: AcpTurnCancellationLedger? = null,
  ) {
    liveState.beginPromptInputCancellation()
    cancelPendingPermissions(reason)
    for (pending in liveState.pendingElicitationInteractions()) {
      if (!end.endsElicitation(pending.lifetime)) continue
      // On a user stop, the elicitation is resolved as a user Cancelled carrying the stop's origin
      // client; otherwise the runtime cancels it.
      if (userStop != null) {
        resolveElicitation(
          pending = pending,
          result = AcpElicitationResult.Cancelled,
          context = pending.context,
          originClient = userStop.stopOriginClient,
        )
      }
      else cancelElicitation(pending, reason)
    }
  }

  private fun cancelPendingPermissions(reason: String) {
    for (pending in liveState.pendingPermissionInteractions()) {
      endPermission(pending, reason, SessionApprovalDecision.Cancelled)
    }
  }

  /**
   * Returns the ledger only when the stopping turn is the context's turn and the source is
   * USER_STOP. For example, a stop of another turn, or a non-user cancellation, yields null.
   */
  private fun userStopOf(context: AcpOperationContext): AcpTurnCancellationLedger? {
    val turn = liveState.stoppingTurn ?: return null
    val ledger = turn.cancellationLedger
    val userStop = turn.token.turnId == context.turnId &&
                   ledger.cancellationSource == AgentTurnCancellationSource.USER_STOP
    return if (userStop) ledger else null
  }

  /**
   * Defaults to Expired; cancelPendingPermissions passes Cancelled instead.
   */
  private fun endPermission(
    pending: AcpPendingPermissionInteraction,
    reason: String,
    decision: SessionApprovalDecision = SessionApprovalDecision.Expired,
  ) {
    abandonPermission(
      pending,
      AcpSessionRuntimeFact.InteractionStateChanged(
        EventSource.Runtime,
        pending.approvalUnselected(decision, reason),
        pending.approval.subagentSessionId,
      ),
    )
  }

  /**
   * Removing from liveState acts as a claim. If the interaction was already removed, this returns
   * at once, so each response is completed by only one path.
   */
  private fun abandonPermission(
    pending: AcpPendingPermissionInteraction,
    fact: AcpSessionRuntimeFact.InteractionStateChanged?,
  ) {
    if (!liveState.removePermissionInteraction(pending)) return
    try {
      // Facts from an earlier connection or runtime generation are not recorded, but the response
      // is still completed below.
      if (fact != null && isCurrentConnectionContext(pending.context)) {
        processCallbackFact(pending.context, fact)
      }
    }
    catch (t: Throwable) {
      LOG.warn("[${threadId}] failed to expire ACP permission request: approvalId=${pending.approval.approvalId}", t)
    }
    // Reached even when recording the fact failed, so the agent is always answered with Cancelled.
    pending.response.complete(AcpPermissionDecision.Cancelled)
  }

  /**
   * Differs from expireElicitation only in the status string passed to elicitationEnded.
   */
  private fun cancelElicitation(pending: AcpPendingElicitationInteraction, reason: String) {
    abandonElicitation(
      pending,
      AcpSessionRuntimeFact.InteractionStateChanged(
        EventSource.Runtime,
        elicitationEnded(pending.requestId, "cancelled", reason),
        pending.subagentSessionId,
      ),
    )
  }

  private fun expireElicitation(pending: AcpPendingElicitationInteraction, reason: String) {
    abandonElicitation(
      pending,
      AcpSessionRuntimeFact.InteractionStateChanged(
        EventSource.Runtime,
        elicitationEnded(pending.requestId, "expired", reason),
        pending.subagentSessionId,
      ),
    )
  }

  /**
   * liveState is updated first, then each pending elicitation with this authentication origin is
   * expired.
   */
  private fun finishAuthenticationElicitations(origin: AcpElicitationOrigin.Authentication) {
    liveState.finishAuthenticationElicitations(origin)
    for (pending in liveState.pendingElicitationInteractions()) {
      if (pending.origin == origin) expireElicitation(pending, "The authentication request ended")
    }
  }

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
    catch (t: Throwable) {
      LOG.warn(
        "[${threadId}] failed to cancel ACP elicitation request: requestId=${pending.requestId}",
        t,
      )
    }
    pending.response.complete(AcpElicitationResult.Cancelled)
  }

  /**
   * A null result means the accepted values failed schema validation against the original request.
   */
  private fun decodeElicitationResponse(
    pending: AcpPendingElicitationInteraction,
    response: SessionElicitationResponse,
  ): AcpElicitationResult? = when (response) {
    is SessionElicitationResponse.Accepted ->
      when (val decoded = AcpElicitationSchemaAdapter.decodeAndValidate(pending.request, response.values)) {
        is AcpElicitationDecodeResult.Valid -> AcpElicitationResult.Accepted(decoded.values)
        is AcpElicitationDecodeResult.Invalid -> null
      }
    SessionElicitationResponse.Declined -> AcpElicitationResult.Declined
    SessionElicitationResponse.Cancelled -> AcpElicitationResult.Cancelled
  }

  /**
   * Only an AcpRejectedResult is turned into an exception; any other commit result is ignored.
   */
  private fun processCallbackFact(context: AcpOperationContext, fact: AcpSessionRuntimeFact) {
    (commitRuntimeFact(context, fact) as? AcpRejectedResult)
      ?.let { throw AcpRuntimeFactRejectedException(it.reason) }
  }

  private fun isCurrentConnectionContext(context: AcpOperationContext): Boolean {
    // Both generations must match; for example, a context created before a reconnect has an older
    // connection generation and fails.
    return context.runtimeGeneration == runtimeGeneration && context.connectionGeneration == liveState.connectionGeneration
  }

  private fun isCurrentPromptContext(context: AcpOperationContext): Boolean {
    // A context with a null turn id never matches, and neither does one whose turn is not the
    // foreground turn.
    return isCurrentConnectionContext(context) &&
           context.turnId != null &&
           context.turnId == liveState.foregroundTurn?.id
  }

  private fun isCurrentInteractionContext(context: AcpOperationContext): Boolean {
    // Interactions outside a turn need only the connection to match; turn-bound ones also need the
    // foreground turn.
    return if (context.turnId == null) isCurrentConnectionContext(context) else isCurrentPromptContext(context)
  }

  internal fun isRunningSubagent(wireId: String?): Boolean {
    // A null wire id is never a running subagent.
    return wireId != null && runtimeFactProcessor.isRunningSubagent(wireId)
  }
}
