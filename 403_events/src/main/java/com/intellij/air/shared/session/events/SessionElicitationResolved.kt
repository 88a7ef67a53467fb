/*
 * Carries the outcome of an elicitation request, keyed by requestId, as a tool interaction body
 * whose other fields are all optional.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.prompt.SessionOriginClient
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionElicitationResolved(
  val requestId: String,
  val status: String? = null,
  val answerSummary: String? = null,
  val answers: List<SessionElicitationAnswer>? = null,
  val reason: String? = null,
  val originClient: SessionOriginClient? = null,
) : SessionEventBody.Tool.Interaction {
  /**
   * The type is a computed getter, so it is never stored or passed in.
   */
  override val type: SessionEventType get() = SessionEventType.ElicitationResolved
}
