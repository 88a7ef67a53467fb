package com.intellij.air.codeNotes.ui.frontend.api

import org.jetbrains.annotations.ApiStatus

/** A note-card user action. */
@ApiStatus.Internal
enum class CodeNoteCardAction {
  /**
   * The only value, so an exhaustive `when` over this enum needs just one branch.
   */
  OPEN_SESSION,
}
