/*
 * Names the Claude hook events as constants and collects all six, in declaration order, into one
 * list for code that iterates over them.
 */
package com.intellij.air.shared.core.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object ClaudeRegisteredHooks {
  const val PRE_TOOL_USE = "PreToolUse"
  const val POST_TOOL_USE = "PostToolUse"
  const val STOP = "Stop"
  const val NOTIFICATION = "Notification"
  const val USER_PROMPT_SUBMIT = "UserPromptSubmit"
  const val SESSION_START = "SessionStart"

  val all: List<String> = listOf(
    PRE_TOOL_USE,
    POST_TOOL_USE,
    STOP,
    NOTIFICATION,
    USER_PROMPT_SUBMIT,
    SESSION_START,
  )
}
