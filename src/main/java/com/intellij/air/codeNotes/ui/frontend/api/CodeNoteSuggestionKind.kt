package com.intellij.air.codeNotes.ui.frontend.api

import org.jetbrains.annotations.ApiStatus

/** Why a session suggestion is being shown. */
@ApiStatus.Internal
enum class CodeNoteSuggestionKind {
  /**
   * This names why a suggestion is shown, separate from the action taken on it.
   */
  REVIEW,
  UNATTACHED,
}
