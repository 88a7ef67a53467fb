package com.intellij.air.backend.session.log

import com.intellij.air.shared.session.core.recordsUserPrompt
import com.intellij.air.shared.session.events.SessionEvent
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionMessageEventCodec
import com.intellij.air.shared.session.events.SessionRawMessageEventCodec

import org.jetbrains.annotations.ApiStatus

/**
 * Tracks, while a projection is being folded, the time of the latest recorded user prompt so far.
 *
 * Only recorded user prompts advance the value.
 */
@ApiStatus.Internal
class SessionPromptOrderFold {
  // Several message events may share one message id, so only the first of them may advance the value.
  private val observedPromptMessages = HashSet<String>()

  /**
   * Timestamp of the latest counted user prompt folded so far, or `null` while there is none
   * or while that prompt carries no timestamp.
   */
  var lastUserPromptAt: Long? = null
    private set

  fun accept(event: SessionEvent) {
    if (!event.recordsUserPrompt()) return
    val messageId = promptMessage(event) ?: return
    // A repeated message id leaves the value unchanged, so later deltas of one prompt do not move
    // it.
    if (!observedPromptMessages.add(messageId)) return
    // A counted prompt without a timestamp resets the value to null.
    lastUserPromptAt = event.timestamp
  }

  // The message id identifying the prompt, or null when the event carries none.
  private fun promptMessage(event: SessionEvent): String? = when (event.type) {
    SessionEventType.MessageDelta -> SessionMessageEventCodec.decodeDelta(event.payload).messageId
    SessionEventType.MessageChunk ->
      SessionRawMessageEventCodec.decodeChunk(event.payload).let { chunk ->
        chunk.protocolMessageId?.let { "${chunk.protocolSessionId.orEmpty()}/$it" }
      }
    else -> null
  }
}
