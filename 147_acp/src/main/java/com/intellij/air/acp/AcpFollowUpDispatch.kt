/*
 * Sends a follow-up prompt for an ACP session through computeFollowUp, with the session's thread
 * id, the steering capabilities, injection allowed and the request as the draft, then maps the ACP
 * outcome onto the backend's SessionFollowUpOutcome.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptRequest

internal class AcpFollowUpDispatch(
  private val session: AcpProtocolSession,
  private val capabilities: AcpSteeringCapabilities,
  private val request: SessionPromptRequest,
  private val steeringSender: AcpSteeringSender,
) : AcpSteeringDispatch {
  override suspend fun send(): SessionFollowUpOutcome {
    val outcome = computeFollowUp(
      threadId = session.threadId,
      capabilities = capabilities,
      canInject = true,
      draft = request,
      steeringSender = steeringSender,
    ) {
      // JSON-RPC errors are ignored
    }
    // This `when` is an expression with no else branch, so each AcpFollowUpOutcome case must be
    // mapped here before the code compiles.
    return when (outcome) {
      AcpFollowUpOutcome.Injected -> SessionFollowUpOutcome.Injected
      AcpFollowUpOutcome.StartedNewTurn -> SessionFollowUpOutcome.StartedNewTurn
      AcpFollowUpOutcome.Unsupported -> SessionFollowUpOutcome.Unsupported
      AcpFollowUpOutcome.Unknown -> SessionFollowUpOutcome.Unknown
      AcpFollowUpOutcome.Error -> SessionFollowUpOutcome.Error
    }
  }
}
