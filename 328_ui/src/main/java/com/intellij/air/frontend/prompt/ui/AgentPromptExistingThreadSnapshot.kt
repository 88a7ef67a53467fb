/*
 * Thread list state whose defaults mean no entries, no selection and a loading message.
 */
package com.intellij.air.frontend.prompt.ui

data class AgentPromptExistingThreadSnapshot(
  val entries: List<ThreadEntry> = emptyList(),
  val selectedThreadId: String? = null,
  val statusText: String = AgentPromptBundle.message("popup.existing.loading"),
)
