/*
 * Kinds of turn activity, each flagged by whether it needs a turn end; user messages and review
 * exits do not.
 */
package com.intellij.air.backend.codex.common

internal enum class CodexTurnActivityItem(
  val needsTurnEnd: Boolean,
) {
  USER_MESSAGE(needsTurnEnd = false),
  ASSISTANT_MESSAGE(needsTurnEnd = true),
  PLAN(needsTurnEnd = true),
  REVIEW_MODE_ENTERED(needsTurnEnd = true),
  REVIEW_MODE_EXITED(needsTurnEnd = false),
}
