/*
 * Serializable persisted state, holding the history entry list, empty by default.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.serialization.Serializable

@Serializable
data class AgentPromptHistoryState(
  val entries: List<AgentPromptHistoryEntry> = emptyList(),
)
