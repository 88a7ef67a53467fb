/*
 * Derives the await state and the latest-turn transcript from a session projection. awaitState
 * checks for an active prompt turn or blocking user input before it looks at the thread status.
 * awaitTranscript starts at the last top-level user prompt, renders each message into a line and
 * keeps only the tail within a character limit.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentSessionAwaitLogState
import com.intellij.air.backend.session.api.AwaitSessionTranscript
import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionStatus

internal const val AWAIT_TRANSCRIPT_MAX_CHARS = 12000

internal fun awaitTranscript(
  messages: List<SessionMessage>,
  maxChars: Int = AWAIT_TRANSCRIPT_MAX_CHARS,
): AwaitSessionTranscript {
  // The current turn starts at the last non-blank top-level user message.
  val turnStart = messages.indexOfLast { message ->
    message.role == MessageRole.User && message.parentToolCallId == null && message.text.isNotBlank()
  }
  // Without such a user message, for example when only tool output exists, every message is used.
  val turnMessages = if (turnStart >= 0) messages.subList(fromIndex = turnStart, toIndex = messages.size) else messages
  val fullText = turnMessages
    .mapNotNull { message -> transcriptTurnLineOrNull(message) }
    .joinToString(separator = "\n\n")
  // Over-long transcripts keep only their tail.
  val clippedText = if (fullText.length <= maxChars) {
    fullText
  }
  else {
    // takeLast throws on a negative count, so the limit is clamped to zero; with the default
    // limit, a 15000-character text keeps its last 12000 characters.
    fullText.takeLast(maxChars.coerceAtLeast(minimumValue = 0))
  }

  // Comparing sourceLength with sentLength tells callers whether the text was clipped.
  return AwaitSessionTranscript(
    text = clippedText,
    sourceLength = fullText.length,
    sentLength = clippedText.length,
  )
}

internal fun awaitState(projection: SessionProjection): AgentSessionAwaitLogState {
  if (projection.hasActivePromptTurn() || projection.hasBlockingUserInput()) {
    return AgentSessionAwaitLogState.WAITING
  }
  return when (projection.thread.status) {
    SessionStatus.Draft,
    SessionStatus.Preparing,
    SessionStatus.Starting,
    SessionStatus.Running,
    SessionStatus.Stopping,
    SessionStatus.Paused,
    -> AgentSessionAwaitLogState.WAITING

    // This branch is reached only when neither check above held, so here WaitingForUser counts as
    // a finished run.
    SessionStatus.WaitingForUser,
    SessionStatus.Completed,
    -> AgentSessionAwaitLogState.COMPLETED

    SessionStatus.Failed,
    SessionStatus.Cancelled,
    SessionStatus.Disconnected,
    -> AgentSessionAwaitLogState.FAILED
  }
}
