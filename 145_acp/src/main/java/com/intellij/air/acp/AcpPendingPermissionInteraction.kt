/*
 * Holds a pending permission approval, the deferred that receives the user's decision, and the
 * context it runs under.
 */
package com.intellij.air.acp

import com.intellij.air.shared.session.events.SessionInteractionLifetime

import kotlinx.coroutines.CompletableDeferred

import kotlin.jvm.JvmField

/**
 * Live permission prompt awaiting a user decision.
 */
internal class AcpPendingPermissionInteraction(
  @JvmField val identity: AcpPromptInteractionIdentity,
  override val approval: AcpApprovalRequest,
  @JvmField val response: CompletableDeferred<AcpPermissionDecision> = CompletableDeferred(),
  @JvmField val context: AcpOperationContext = identity.context,
  @JvmField val lifetime: SessionInteractionLifetime = SessionInteractionLifetime.Work,
) : AcpPermissionInteractionData {
  /**
   * The copy shares the response deferred, so a decision through either instance resolves both.
   * Context is rebuilt from identity.context.
   */
  fun bindToTurn(turnId: TurnId?): AcpPendingPermissionInteraction =
    AcpPendingPermissionInteraction(identity, approval, response, identity.context.copy(turnId = turnId), lifetime)
}
