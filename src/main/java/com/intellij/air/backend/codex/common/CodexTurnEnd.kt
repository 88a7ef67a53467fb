/*
 * Whether a turn is still running, has ended, or is unknown.
 */
package com.intellij.air.backend.codex.common

internal enum class CodexTurnEnd {
  RUNNING,
  ENDED,
  UNKNOWN,
}
