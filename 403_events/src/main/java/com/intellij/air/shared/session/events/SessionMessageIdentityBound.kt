package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

/**
 * Binds an agent-side message id ([agentSessionId], [agentMessageId]) to the canonical
 * session-message id [messageId].
 */
@ApiStatus.Internal
data class SessionMessageIdentityBound(
  val agentSessionId: String,
  val agentMessageId: String,
  val messageId: String,
  val role: MessageRole,
) : SessionEventBody.Message.Transcript {
  /**
   * The agent ids are always bound together with messageId and role in one event.
   */
  override val type: SessionEventType
    get() = SessionEventType.MessageIdentityBound
}
