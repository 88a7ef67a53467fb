/*
 * Renders one top-level user or agent message as a speaker line followed by its trimmed text;
 * tool-call children, other roles and blank text return null.
 */
@file:JvmName("PredecessorTranscriptContextBuilderKt")

package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionMessage

fun SessionMessage.transcriptTurnLineOrNull(): String? {
  if (parentToolCallId != null) return null
  val speaker = when (role) {
    MessageRole.User -> "User"
    MessageRole.Agent -> "Assistant"
    MessageRole.System, MessageRole.Runtime, MessageRole.Tool -> return null
  }
  val trimmed = text.trim()
  if (trimmed.isEmpty()) return null
  return "$speaker:\n$trimmed"
}
