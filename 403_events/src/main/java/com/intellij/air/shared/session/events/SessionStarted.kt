/*
 * Describes the lifecycle event for a session start, carrying an optional message id, reason and
 * notification.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionStarted(
  val messageId: String? = null,
  val reason: String? = null,
  val notification: String? = null,
) : SessionEventBody.Lifecycle {
  /**
   * As a getter outside the constructor, type is left out of equals and copy.
   */
  override val type: SessionEventType get() = SessionEventType.SessionStarted
}
