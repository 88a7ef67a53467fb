/*
 * Builds a prompt context item from a predecessor session's messages. Each message becomes a
 * speaker-labeled turn, turns are joined by blank lines, and the body is cut to maxChars with
 * truncation metadata recording the original and kept lengths.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.shared.prompt.AgentPromptContextTruncation
import com.intellij.air.shared.prompt.AgentPromptContextTruncationReason
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object PredecessorTranscriptContextBuilder {
  const val RENDERER_ID = "predecessorTranscript"
  const val SOURCE = "chainedSessionPredecessor"
  const val DEFAULT_MAX_CHARS = 12_000

  fun build(
    title: String,
    messages: List<SessionMessage>,
    maxChars: Int = DEFAULT_MAX_CHARS,
  ): AgentPromptSubmittedContextItem? {
    val turns = messages.mapNotNull { it.transcriptTurnLineOrNull() }
    // No usable turns yields no context item at all, not an empty one.
    if (turns.isEmpty()) return null
    val fullBody = turns.joinToString(separator = "\n\n")
    val includedBody = if (fullBody.length <= maxChars) {
      fullBody
    }
    else {
      // Example: a 15,000-char body with the default cap keeps the first 12,000. coerceAtLeast
      // keeps take from throwing on a negative count.
      fullBody.take(maxChars.coerceAtLeast(0))
    }
    val truncation = AgentPromptContextTruncation(
      originalCharacterCount = fullBody.length,
      includedCharacterCount = includedBody.length,
      reason = when {
        includedBody.length == fullBody.length -> AgentPromptContextTruncationReason.NONE
        // Reached only when maxChars is zero or negative, because a non-empty turn list never
        // joins to an empty body.
        includedBody.isEmpty() -> AgentPromptContextTruncationReason.SOFT_CAP_OMITTED
        else -> AgentPromptContextTruncationReason.SOFT_CAP_PARTIAL
      },
    )
    return AgentPromptSubmittedContextItem(
      rendererId = RENDERER_ID,
      label = title,
      body = includedBody,
      source = SOURCE,
      truncation = truncation,
      submittedText = includedBody,
    )
  }
}
