/*
 * Pure helpers that decide what a prompt tab's draft holds: liveText mirrors the editor, while
 * persistedUserText keeps the last text the user typed. Suggested prompts change only liveText,
 * user edits set both and raise hasUserEdits, and extension synchronization rewrites the texts
 * through a caller-supplied function, so user-edited text is rewritten rather than replaced by the
 * initial prompt.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptPaletteInitialPrompt

/** Opened-instruction newline. */
internal const val OPENED_INSTRUCTION_LINE: String = "\n"

/** Returns the length of a leading run of spaces followed by a newline, or -1 when there is no such prefix. */
internal fun openedInstructionLineLength(text: CharSequence): Int {
  // Skips leading spaces; for example "  \nabc" stops at index 2, finds '\n' and returns 3, while
  // "abc" or "" returns -1.
  var index = 0
  while (index < text.length && text[index] == ' ') index++
  return if (index < text.length && text[index] == '\n') index + 1 else -1
}

/** Whether the draft contains only the opened-instruction line. */
internal fun isOnlyOpenedInstructionLine(text: CharSequence): Boolean {
  // Empty text gives -1 against length 0, so the result is false; "  \n" gives 3 == 3, so it is
  // true.
  return openedInstructionLineLength(text) == text.length
}

internal fun isPersistableDraftText(promptText: String): Boolean = promptText.isNotBlank()

internal fun restoredTabPromptDraftState(text: String): AgentPromptTabDraftState {
  return AgentPromptTabDraftState(
    liveText = text,
    persistedUserText = text,
  )
}

internal fun initialTabPromptDraftState(text: String): AgentPromptTabDraftState {
  return AgentPromptTabDraftState(
    liveText = text,
    persistedUserText = text,
    hasUserEdits = false,
  )
}

internal fun applySuggestedPromptToDraftState(state: AgentPromptTabDraftState, promptText: String): AgentPromptTabDraftState {
  return state.copy(liveText = promptText, isRestoredFromConstruction = true)
}

internal fun applyUserEditToDraftState(state: AgentPromptTabDraftState, promptText: String): AgentPromptTabDraftState {
  return state.copy(liveText = promptText, persistedUserText = promptText, isRestoredFromConstruction = false, hasUserEdits = true)
}

internal fun syncLivePromptTextForDraftState(state: AgentPromptTabDraftState, promptText: String): AgentPromptTabDraftState {
  return state.copy(liveText = promptText)
}

internal fun synchronizeExtensionDraftState(
  state: AgentPromptTabDraftState,
  initialPrompt: AgentPromptPaletteInitialPrompt,
  synchronizePrompt: (AgentPromptPaletteInitialPrompt) -> AgentPromptPaletteInitialPrompt,
): AgentPromptTabDraftState {
  // Without user edits, the initial prompt is synchronized and its content replaces both texts.
  if (!state.hasUserEdits) {
    val synchronized = synchronizePrompt(initialPrompt)
    return state.copy(
      liveText = synchronized.content,
      persistedUserText = synchronized.content,
      isRestoredFromConstruction = false,
    )
  }
  // User text is kept and synchronized under the initial prompt's kind instead of being replaced
  // by it.
  val synchronizedPersistedText = synchronizePrompt(
    AgentPromptPaletteInitialPrompt(initialPrompt.kind, state.persistedUserText),
  )
  // When both texts match, the persisted result is reused, so synchronizePrompt runs only once.
  val synchronizedLiveText = if (state.liveText == state.persistedUserText) {
    synchronizedPersistedText
  }
  else {
    synchronizePrompt(AgentPromptPaletteInitialPrompt(initialPrompt.kind, state.liveText))
  }
  return state.copy(
    liveText = synchronizedLiveText.content,
    persistedUserText = synchronizedPersistedText.content,
  )
}
