/*
 * Transcript event carrying a message's complete new content and parts under a non-null id.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

/** Replaces the whole content of a transcript message. */
@ApiStatus.Internal
data class SessionMessageContentReplaced(
  val messageId: String,
  val content: String,
  val parts: SessionMessageParts = SessionMessageParts(),
) : SessionEventBody.Message.Transcript {
  /**
   * A body getter, so type is left out of equals, hashCode and copy.
   */
  override val type: SessionEventType
    get() = SessionEventType.MessageContentReplaced
}
