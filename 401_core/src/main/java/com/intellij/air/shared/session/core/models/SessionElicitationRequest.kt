package com.intellij.air.shared.session.core.models

import com.intellij.air.shared.session.events.SessionElicitationAnswer
import com.intellij.air.shared.session.events.SessionElicitationField
import com.intellij.air.shared.session.events.SessionInteractionLifetime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Session-native transcript entry representing an elicitation request.
 *
 * [title], [message], and [fields] hold the resolved card content.
 *
 * [requestId] identifies the elicitation request this entry belongs to.
 *
 * Terminal statuses ([status] != [ELICITATION_STATUS_PENDING]) are persisted
 * directly on the entry.
 *
 * [answers] carries the structured user responses for accepted elicitations.
 * [answerSummary] is a human-readable snapshot for display.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionElicitationRequest")
data class SessionElicitationRequest(
  override val id: String,
  val requestId: String,
  /** Human-readable title of the elicitation. */
  val title: String,
  val message: String? = null,
  val fields: List<SessionElicitationField> = emptyList(),
  /**
   * Resolved status at the time this entry was recorded.
   * `null` is treated as pending.
   */
  val status: String? = null,
  val answerSummary: String? = null,
  /**
   * Structured user answers for accepted elicitations.
   * `null` when no answers were recorded.
   */
  val answers: List<SessionElicitationAnswer>? = null,
  override val updatedAt: Long = 0L,
  /**
   * Scope of this entry within the session; [SessionInteractionLifetime.Work]
   * entries are grouped by [workingGroupId].
   */
  val lifetime: SessionInteractionLifetime = SessionInteractionLifetime.Work,
  val workingGroupId: String? = null,
) : SessionTranscriptEntry {
  /**
   * Status is serialized as these plain strings, so changing a value here would stop entries
   * written with the previous string from matching it.
   */
  companion object {
    const val ELICITATION_STATUS_PENDING = "pending"
    const val ELICITATION_STATUS_ACCEPTED = "accepted"
    const val ELICITATION_STATUS_DECLINED = "declined"
    const val ELICITATION_STATUS_CANCELLED = "cancelled"
    const val ELICITATION_STATUS_EXPIRED = "expired"
  }

  /**
   * Null counts as pending and the match ignores case, so "Pending" is also pending. Any other
   * non-null string, including one not listed in the companion, is treated as resolved.
   */
  val isPending: Boolean
    get() = status == null || status.equals(ELICITATION_STATUS_PENDING, ignoreCase = true)
}
