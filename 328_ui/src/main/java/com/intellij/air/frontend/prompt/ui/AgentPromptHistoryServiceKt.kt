/*
 * Helpers behind the shared history. The entry point returns the application service after
 * migrating a project's legacy history. The merge normalizes entries and keeps one entry per
 * prompt text. It then orders the result newest first and caps it at MAX_PROMPT_HISTORY_ENTRIES.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

private const val MAX_PROMPT_HISTORY_ENTRIES: Int = 50

@ApiStatus.Internal
fun agentPromptHistory(project: Project): AgentPromptHistory {
  // Migration runs on every call, but it returns early once the project's flag is set.
  val history = service<AgentPromptHistoryService>()
  history.migrateProjectHistory(project.service<AgentPromptStateService>())
  return history
}

internal fun AgentPromptHistoryEntry.normalizedOrNull(): AgentPromptHistoryEntry? {
  val normalizedPrompt = normalizeAgentPromptText(promptText)
  return copy(promptText = normalizedPrompt).takeIf { normalizedPrompt.isNotBlank() }
}

internal fun mergePromptHistoryEntries(
  currentEntries: List<AgentPromptHistoryEntry>,
  addedEntries: List<AgentPromptHistoryEntry>,
): List<AgentPromptHistoryEntry> {
  // Current entries come before added ones, so a full tie keeps the current entry. For duplicate
  // text, the later candidate wins only if it compares greater: "a"@100 and "a"@200 keep the 200
  // entry. Ties in creation time fall to agentId, then target mode, then launch mode.
  return (currentEntries + addedEntries)
    .mapNotNull { entry -> entry.normalizedOrNull() }
    .groupingBy { entry -> entry.promptText }
    .reduce { _, first, second ->
      when {
        compareHistoryEntryMetadata(second, first) <= 0 -> first
        else -> second
      }
    }
    .values
    .sortedWith(
      compareByDescending<AgentPromptHistoryEntry> { entry -> entry.createdAtMs }
        .thenBy { entry -> entry.promptText },
    )
    .take(MAX_PROMPT_HISTORY_ENTRIES)
}

/**
 * Null agentId or launchMode compares as an empty string.
 */
private fun compareHistoryEntryMetadata(first: AgentPromptHistoryEntry, second: AgentPromptHistoryEntry): Int {
  return compareValuesBy(
    first,
    second,
    AgentPromptHistoryEntry::createdAtMs,
    { entry -> entry.agentId.orEmpty() },
    { entry -> entry.targetMode.name },
    { entry -> entry.launchMode.orEmpty() },
  )
}
