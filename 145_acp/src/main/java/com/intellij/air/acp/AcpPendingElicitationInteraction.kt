/*
 * Holds one pending elicitation and its completion mode. From these and the user's result it
 * decides whether an answer is still accepted and whether the agent must still finish the
 * elicitation. A Notification completion carries an elicitation id for matching, while a Response
 * completion has none. bindToTurn returns a copy that shares the same response deferred and
 * answer-origin reference, so completing or answering through either copy is seen by both.
 */
package com.intellij.air.acp

import com.intellij.air.acp.elicitation.AcpElicitationRequest
import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.events.SessionInteractionLifetime

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CompletableDeferred

import kotlin.jvm.JvmField

/**
 * Live ACP elicitation state awaiting a user response.
 */
internal class AcpPendingElicitationInteraction internal constructor(
  @JvmField val identity: AcpPromptInteractionIdentity,
  override val requestId: String,
  override val request: AcpElicitationRequest,
  override val subagentSessionId: String?,
  @JvmField val completion: AcpElicitationCompletion,
  @JvmField val response: CompletableDeferred<AcpElicitationResult> = CompletableDeferred(),
  @JvmField val context: AcpOperationContext = identity.context,
  override val lifetime: SessionInteractionLifetime = SessionInteractionLifetime.Work,
  @JvmField val origin: AcpElicitationOrigin = AcpElicitationOrigin.Protocol,
  @JvmField val answerOrigin: AtomicReference<SessionOriginClient?> = AtomicReference(null),
) : AcpElicitationInteractionData {
  /** After the response is completed, only a decline or cancel of a notification-completed elicitation is still accepted. */
  fun acceptsUserResponse(result: AcpElicitationResult): Boolean =
    !response.isCompleted ||
      when (completion) {
        is AcpElicitationCompletion.Notification ->
          when (result) {
            is AcpElicitationResult.Accepted -> false
            AcpElicitationResult.Declined, AcpElicitationResult.Cancelled -> true
          }
        AcpElicitationCompletion.Response -> false
      }

  /**
   * Response-completed elicitations carry no id, so they never match.
   */
  fun hasNotificationId(elicitationId: String): Boolean =
    when (val completion = completion) {
      is AcpElicitationCompletion.Notification -> completion.elicitationId == elicitationId
      AcpElicitationCompletion.Response -> false
    }

  /**
   * True only for an Accepted result under Notification completion. Decline, cancel and every
   * Response-completed elicitation return false.
   */
  fun awaitsAgentCompletion(result: AcpElicitationResult): Boolean =
    when (completion) {
      is AcpElicitationCompletion.Notification ->
        when (result) {
          is AcpElicitationResult.Accepted -> true
          AcpElicitationResult.Declined, AcpElicitationResult.Cancelled -> false
        }
      AcpElicitationCompletion.Response -> false
    }

  /**
   * Only the operation context changes. It is rebuilt from identity.context, not from the current
   * context, so an earlier turn binding is replaced, and turnId may be null.
   */
  fun bindToTurn(turnId: TurnId?): AcpPendingElicitationInteraction =
    AcpPendingElicitationInteraction(
      identity,
      requestId,
      request,
      subagentSessionId,
      completion,
      response,
      identity.context.copy(turnId = turnId),
      lifetime,
      origin,
      answerOrigin,
    )
}
