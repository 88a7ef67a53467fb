/*
 * Describes a session failure as an event body, keyed by id and revision, with severity defaulting
 * to Error and every other detail optional.
 */
package com.intellij.air.shared.session.events

import kotlinx.serialization.json.JsonElement

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class SessionFailureUpdated(
  val id: String,
  val revision: Long,
  val category: String,
  val title: String,
  val severity: SessionFailureSeverity = SessionFailureSeverity.Error,
  val details: String? = null,
  val reason: String? = null,
  val accountLabel: String? = null,
  val accountEmail: String? = null,
  val undeliveredMessageId: String? = null,
  val actions: List<String>? = null,
  val error: JsonElement? = null,
  val waitingSince: Long? = null,
  ) : SessionEventBody.Failure {
  /**
   * A getter without a backing field, so the type stays out of equals and copy.
   */
  override val type: SessionEventType
    get() = SessionEventType.SessionFailureUpdated
}
