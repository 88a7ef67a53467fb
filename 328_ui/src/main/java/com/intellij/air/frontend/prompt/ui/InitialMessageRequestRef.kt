/*
 * Returns a function that passes each context item through the given chips' submittedItem.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem

internal fun initialMessageRequestRef(
  chips: AgentPromptPaletteSubmitViewModel.SubmittedChips,
): (AgentPromptContextItem) -> AgentPromptContextItem = chips::submittedItem
