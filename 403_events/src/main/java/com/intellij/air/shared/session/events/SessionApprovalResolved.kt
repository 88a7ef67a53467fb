package com.intellij.air.shared.session.events

import com.intellij.air.shared.prompt.SessionOriginClient
import org.jetbrains.annotations.ApiStatus

/**
 * Records how an approval for [subject] was resolved.
 *
 * [selectedOptionId] holds the chosen option for option-based approvals. [reason]
 * captures optional user-entered detail (e.g. denial reason).
 */
@ApiStatus.Internal
data class SessionApprovalResolved(
  val subject: SessionApprovalSubject,
  val decision: SessionApprovalDecision? = null,
  val selectedOptionId: String? = null,
  val reason: String? = null,
  val planSnapshot: String? = null,
  val originClient: SessionOriginClient? = null,
) : SessionEventBody.Tool.Interaction {
  /**
   * A body getter rather than a constructor property, so type stays fixed per class and is left
   * out of equals, hashCode and copy.
   */
  override val type: SessionEventType get() = SessionEventType.ApprovalResolved
}
