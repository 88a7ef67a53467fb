/*
 * Holds one outstanding elicitation request with its coordination points: a signal that it was
 * requested, a deferred for the user's result, and a resolution tracker.
 */
package com.intellij.air.acp

import com.intellij.air.acp.elicitation.AcpElicitationRequest
import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.shared.session.events.SessionInteractionLifetime
import kotlinx.coroutines.CompletableDeferred

internal class PendingElicitationRequest(
  override val requestId: String,
  override val request: AcpElicitationRequest,
  override val subagentSessionId: String?,
  override val lifetime: SessionInteractionLifetime = SessionInteractionLifetime.Work,
) : AcpElicitationInteractionData {
  /**
   * A one-shot signal: completing it with Unit resumes any coroutines awaiting it.
   */
  val requested = CompletableDeferred<Unit>()
  val response = CompletableDeferred<AcpElicitationResult>()
  val resolution = AcpPendingInteractionResolution()
}
