/*
 * Keeps one application-wide prompt history, persisted in other.xml, that all projects share. Each
 * recorded entry is normalized first, and blank ones are dropped. It is then folded into the
 * stored list through mergePromptHistoryEntries inside updateState. migrateProjectHistory imports
 * a project's legacy entries once and is guarded by a completion flag kept on that project's state
 * service.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage

@Service(Service.Level.APP)
@State(name = "AgentPromptHistoryState", storages = [Storage("other.xml")])
class AgentPromptHistoryService :
  SerializablePersistentStateComponent<AgentPromptHistoryState>(AgentPromptHistoryState()),
  AgentPromptHistory {
  override fun snapshot(): List<AgentPromptHistoryEntry> = state.entries.toList()

  override fun record(entry: AgentPromptHistoryEntry) {
    // An entry whose text is blank after normalization returns here without changing the state.
    val normalizedEntry = entry.normalizedOrNull() ?: return
    updateState { current ->
      current.copy(entries = mergePromptHistoryEntries(current.entries, listOf(normalizedEntry)))
    }
  }

  fun migrateProjectHistory(projectStateService: AgentPromptStateService) {
    if (projectStateService.isPromptHistoryMigrationComplete()) {
      return
    }

    mergeLegacyEntries(projectStateService.loadLegacyPromptHistory())
    // The flag is set only after the merge, so a failed merge leaves migration to be retried. A
    // repeated import adds no duplicates, because the merge dedupes by prompt text.
    projectStateService.completePromptHistoryMigration()
  }

  private fun mergeLegacyEntries(entries: List<AgentPromptHistoryEntry>) {
    updateState { current ->
      current.copy(entries = mergePromptHistoryEntries(current.entries, entries))
    }
  }
}
