/*
 * Defines the hook event names as string constants and collects them in a list.
 */
package com.intellij.air.shared.core.statistics

import org.jetbrains.annotations.ApiStatus

/**
 * Claude hook names registered by AIR.
 */
@ApiStatus.Internal
object ClaudeRegisteredHooks {
  const val PRE_TOOL_USE: String = "PreToolUse"
  const val POST_TOOL_USE: String = "PostToolUse"
  const val STOP: String = "Stop"
  const val NOTIFICATION: String = "Notification"
  const val USER_PROMPT_SUBMIT: String = "UserPromptSubmit"
  const val SESSION_START: String = "SessionStart"

  /**
   * Lists the six constants in declaration order, so a new hook constant must also be added here.
   */
  val all: List<String> = listOf(
    PRE_TOOL_USE,
    POST_TOOL_USE,
    STOP,
    NOTIFICATION,
    USER_PROMPT_SUBMIT,
    SESSION_START,
  )
}
