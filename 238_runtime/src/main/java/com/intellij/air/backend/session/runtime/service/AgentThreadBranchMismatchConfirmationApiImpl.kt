/*
 * Serves the branch-mismatch confirmation remote API by resolving the confirmation service with
 * serviceAsync on every call and forwarding to it, so the class keeps no state of its own.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentThreadBranchMismatchConfirmationApi
import com.intellij.air.shared.session.AgentThreadBranchMismatchConfirmationDecision
import com.intellij.air.shared.session.AgentThreadBranchMismatchConfirmationRequest
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.flow.Flow

internal class AgentThreadBranchMismatchConfirmationApiImpl : AgentThreadBranchMismatchConfirmationApi {
  override suspend fun confirmationRequests(): Flow<AgentThreadBranchMismatchConfirmationRequest> =
    serviceAsync<AgentThreadBranchMismatchConfirmationService>()
      .requests

  /**
   * The request id and decision go to the service unchanged, and its Boolean result is returned as
   * is.
   */
  override suspend fun respondToConfirmationRequest(
    requestId: String,
    decision: AgentThreadBranchMismatchConfirmationDecision,
  ): Boolean =
    serviceAsync<AgentThreadBranchMismatchConfirmationService>()
      .respond(requestId, decision)
}
