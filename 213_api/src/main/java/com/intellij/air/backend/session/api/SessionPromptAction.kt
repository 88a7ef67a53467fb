/*
 * Sealed set of actions on a session prompt, so an exhaustive when can cover every case. The
 * approval, elicitation, cancel and invoke actions key on a requestId, and cancelling
 * authentication uses a promptId. Authenticate carries no data, while AuthenticateWithMethod names
 * a methodId.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface SessionPromptAction {
  @ApiStatus.Internal
  data class RespondApproval(
    val requestId: String,
    val optionId: String,
  ) : SessionPromptAction

  @ApiStatus.Internal
  data class RespondElicitation(
    val requestId: String,
    val response: SessionElicitationResponse,
  ) : SessionPromptAction

  @ApiStatus.Internal
  data object Authenticate : SessionPromptAction

  @ApiStatus.Internal
  data class AuthenticateWithMethod(
    val methodId: String,
  ) : SessionPromptAction

  @ApiStatus.Internal
  data class CancelAuthentication(
    val promptId: String,
  ) : SessionPromptAction

  @ApiStatus.Internal
  data class CancelRequest(
    val requestId: String,
  ) : SessionPromptAction

  @ApiStatus.Internal
  data class InvokeRequest(
    val requestId: String,
  ) : SessionPromptAction
}
