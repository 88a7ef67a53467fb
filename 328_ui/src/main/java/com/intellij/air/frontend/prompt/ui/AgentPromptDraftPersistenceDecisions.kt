/*
 * Pure transitions for a tab's prompt draft, which tracks the live editor text apart from the text
 * kept as the user's own. A user edit sets both texts and marks the draft edited, while
 * suggestions and live syncs change only the live text. Extension synchronization rewrites the
 * texts through a caller-supplied transform, taking one path or another depending on whether the
 * user has edited. Only non-blank text counts as worth persisting.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptPaletteInitialPrompt

internal const val OPENED_INSTRUCTION_LINE = "\n"

internal fun isPersistableDraftText(promptText: String): Boolean = promptText.isNotBlank()

/**
 * Leaves hasUserEdits and the suggestion flag at their constructor defaults, whereas
 * initialTabPromptDraftState sets hasUserEdits to false explicitly.
 */
internal fun restoredTabPromptDraftState(text: String): AgentPromptTabDraftState =
  AgentPromptTabDraftState(
    liveText = text,
    persistedUserText = text,
  )

internal fun initialTabPromptDraftState(text: String): AgentPromptTabDraftState =
  AgentPromptTabDraftState(
    liveText = text,
    persistedUserText = text,
    hasUserEdits = false,
  )

internal fun applySuggestedPromptToDraftState(
  state: AgentPromptTabDraftState,
  suggestionText: String,
): AgentPromptTabDraftState =
  state.copy(liveText = suggestionText, suggestionReplacesAutomaticPersistence = true)

internal fun applyUserEditToDraftState(
  state: AgentPromptTabDraftState,
  promptText: String,
): AgentPromptTabDraftState =
  AgentPromptTabDraftState(
    liveText = promptText,
    persistedUserText = promptText,
    suggestionReplacesAutomaticPersistence = false,
    hasUserEdits = true,
  )

internal fun syncLivePromptTextForDraftState(
  state: AgentPromptTabDraftState,
  promptText: String,
): AgentPromptTabDraftState =
  AgentPromptTabDraftState(
    liveText = promptText,
    persistedUserText = state.persistedUserText,
    suggestionReplacesAutomaticPersistence = state.suggestionReplacesAutomaticPersistence,
    hasUserEdits = state.hasUserEdits,
  )

internal fun synchronizeExtensionDraftState(
  state: AgentPromptTabDraftState,
  initialPrompt: AgentPromptPaletteInitialPrompt,
  synchronizePrompt: (AgentPromptPaletteInitialPrompt) -> AgentPromptPaletteInitialPrompt,
): AgentPromptTabDraftState {
  // Without user edits, the transformed initial prompt replaces both texts and clears the
  // suggestion flag.
  if (!state.hasUserEdits) {
    val synchronizedInitialPrompt = synchronizePrompt(initialPrompt)
    return state.copy(
      liveText = synchronizedInitialPrompt.content,
      persistedUserText = synchronizedInitialPrompt.content,
      suggestionReplacesAutomaticPersistence = false,
    )
  }
  // The persisted text is wrapped with the initial prompt's kind, so the transform sees the same
  // kind it would for the initial prompt.
  val synchronizedPersistedUserPrompt = synchronizePrompt(AgentPromptPaletteInitialPrompt(initialPrompt.kind, state.persistedUserText))
  return state.copy(
    liveText = if (state.liveText == state.persistedUserText) {
      synchronizedPersistedUserPrompt.content
    } else {
      synchronizePrompt(AgentPromptPaletteInitialPrompt(initialPrompt.kind, state.liveText)).content
    },
    persistedUserText = synchronizedPersistedUserPrompt.content,
  )
}
