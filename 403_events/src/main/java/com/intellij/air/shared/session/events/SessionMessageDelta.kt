/*
 * Transcript event carrying one increment of text and parts, both defaulting to empty so either
 * may be omitted.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

/**
 * Incremental message content.
 *
 * [messageId] may be null.
 */
@ApiStatus.Internal
data class SessionMessageDelta(
  val messageId: String?,
  val contentDelta: String = "",
  val parts: SessionMessageParts = SessionMessageParts(),
) : SessionEventBody.Message.Transcript {
  /**
   * Constant per class and declared outside the constructor, so equality ignores it.
   */
  override val type: SessionEventType
    get() = SessionEventType.MessageDelta
}
