/*
 * Immutable view state holding whether sending is enabled and the shortcut hint text.
 */
package com.intellij.air.frontend.prompt.ui

data class AgentPromptSendControlViewState(
  @JvmField val enabled: Boolean,
  @JvmField val shortcutsHint: String,
)
