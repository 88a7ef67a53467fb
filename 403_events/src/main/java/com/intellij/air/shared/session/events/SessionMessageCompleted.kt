/*
 * Transcript event marking a message as completed, identified by a messageId that may be null.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionMessageCompleted(
  val messageId: String?,
) : SessionEventBody.Message.Transcript {
  override val type: SessionEventType
    get() = SessionEventType.MessageCompleted
}
