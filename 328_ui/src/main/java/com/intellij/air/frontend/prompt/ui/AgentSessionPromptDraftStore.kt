/*
 * Stores prompt drafts per agent session in the project workspace file, keyed by workspace path
 * plus session identity. Saving puts the new entry first and keeps at most fifty, dropping the
 * oldest by timestamp. Saving an empty draft removes the entry instead. All three methods ignore
 * keys with a blank part.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.PROJECT)
@State(name = "AgentSessionPromptDrafts", storages = [Storage("\$PRODUCT_WORKSPACE_FILE\$")])
@ApiStatus.Internal
class AgentSessionPromptDraftStore : SerializablePersistentStateComponent<AgentSessionPromptDraftsState>(
  AgentSessionPromptDraftsState()
) {
  fun loadDraft(key: AgentSessionPromptDraftKey): AgentSessionPromptDraft {
    if (!key.isUsable) return AgentSessionPromptDraft.EMPTY
    // The first matching entry wins; saveDraft removes any old entry for the key before adding the
    // new one.
    val entry = state.drafts.firstOrNull { it.matches(key) } ?: return AgentSessionPromptDraft.EMPTY
    return AgentSessionPromptDraft(
      promptText = entry.promptText,
      attachedContext = entry.attachedContext,
    )
  }

  fun saveDraft(
    key: AgentSessionPromptDraftKey,
    draft: AgentSessionPromptDraft,
    updatedAtMs: Long = System.currentTimeMillis(),
  ) {
    if (!key.isUsable) return
    if (draft.isEmpty()) {
      dropDraft(key)
      return
    }

    val entry = AgentSessionPromptDraftEntry(
      workspacePath = key.workspacePath,
      sessionIdentity = key.sessionIdentity,
      promptText = draft.promptText,
      attachedContext = draft.attachedContext,
      updatedAtMs = updatedAtMs,
    )
    // Say 60 entries are stored: the match is removed, the rest are sorted newest first and cut to
    // 49, and with the new entry there are 50.
    updateState { current ->
      val retainedDrafts = current.drafts
        .asSequence()
        .filterNot { it.matches(key) }
        .sortedByDescending { it.updatedAtMs }
        .take(MAX_SESSION_PROMPT_DRAFTS - 1)
        .toList()
      current.copy(drafts = listOf(entry) + retainedDrafts)
    }
  }

  fun dropDraft(key: AgentSessionPromptDraftKey) {
    if (!key.isUsable) return
    updateState { current ->
      if (current.drafts.none { it.matches(key) }) {
        current
      }
      else {
        current.copy(drafts = current.drafts.filterNot { it.matches(key) })
      }
    }
  }
}

private const val MAX_SESSION_PROMPT_DRAFTS = 50

private fun AgentSessionPromptDraftEntry.matches(
  key: AgentSessionPromptDraftKey,
): Boolean {
  return workspacePath == key.workspacePath &&
         sessionIdentity == key.sessionIdentity
}
