/*
 * Enumerates eight event categories; OTHER is the catch-all for anything not otherwise classified.
 */
package com.intellij.air.backend.claude.common

internal enum class ClaudeActivityEvent {
  USER_PROMPT,
  ASSISTANT_IN_PROGRESS,
  ASSISTANT_NEEDS_INPUT,
  ASSISTANT_TERMINAL,
  TOOL_CONTINUATION,
  PROGRESS,
  QUEUE_OPERATION,
  OTHER,
}
