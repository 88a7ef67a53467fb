/*
 * Declares a store of prompt history entries that can be recorded and read back as a list.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentPromptHistory {
  fun snapshot(): List<AgentPromptHistoryEntry>

  fun record(entry: AgentPromptHistoryEntry)
}
