/*
 * Represents either no operation (Idle) or exactly one active operation, where each active variant
 * pairs a work token, a request of its own matching subtype and the coroutine Job tied to it.
 */
package com.intellij.air.acp

import kotlinx.coroutines.Job

/** Sealed operation ownership model. */
internal sealed interface AcpWorkOperationState {
  data object Idle : AcpWorkOperationState

  /**
   * Callers can read token, request and job without matching the concrete variant, while each
   * variant narrows request to its own subtype.
   */
  sealed interface Active : AcpWorkOperationState {
    val token: AcpWorkToken
    val request: AcpWorkRequest
    val job: Job
  }

  data class Rehydrate(
    override val token: AcpWorkToken,
    override val request: AcpWorkRequest.Rehydrate,
    override val job: Job,
  ) : Active

  data class ImportSession(
    override val token: AcpWorkToken,
    override val request: AcpWorkRequest.ImportSession,
    override val job: Job,
  ) : Active

  data class InitialPrompt(
    override val token: AcpWorkToken,
    override val request: AcpWorkRequest.InitialPrompt,
    override val job: Job,
  ) : Active

  data class UserPrompt(
    override val token: AcpWorkToken,
    override val request: AcpWorkRequest.UserPrompt,
    override val job: Job,
  ) : Active

  /**
   * Only this variant carries extra state: the authentication attempt, which defaults to a fresh
   * Active attempt when not supplied.
   */
  data class Authentication(
    override val token: AcpWorkToken,
    override val request: AcpWorkRequest.Authenticate,
    override val job: Job,
    val attempt: AcpAuthenticationAttemptState = AcpAuthenticationAttemptState.Active(),
  ) : Active

  data class PeerAuthentication(
    override val token: AcpWorkToken,
    override val request: AcpWorkRequest.PeerAuthentication,
    override val job: Job,
  ) : Active
}
