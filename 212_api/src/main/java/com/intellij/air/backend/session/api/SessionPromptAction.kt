/*
 * Closed set of actions on a session prompt: authenticate, or answer a pending request by picking
 * an approval option or by sending an elicitation response.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.prompt.SessionOriginClient
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface SessionPromptAction {
  @ApiStatus.Internal
  data object Authenticate : SessionPromptAction

  /**
   * Both answer kinds carry the client they came from, so handlers can read it without matching on
   * the concrete case.
   */
  @ApiStatus.Internal
  sealed interface Answer : SessionPromptAction {
    val originClient: SessionOriginClient
  }

  @ApiStatus.Internal
  data class RespondApproval(
    val requestId: String,
    val optionId: String,
    override val originClient: SessionOriginClient,
  ) : Answer

  @ApiStatus.Internal
  data class RespondElicitation(
    val requestId: String,
    val response: SessionElicitationResponse,
    override val originClient: SessionOriginClient,
  ) : Answer
}
