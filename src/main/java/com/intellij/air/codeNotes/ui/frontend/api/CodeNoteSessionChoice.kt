package com.intellij.air.codeNotes.ui.frontend.api

import org.jetbrains.annotations.ApiStatus

/** The session choice made by the user. */
@ApiStatus.Internal
enum class CodeNoteSessionChoice {
  /**
   * NONE is an explicit user choice of no session, not an absent value.
   */
  SUGGESTED,
  CHANGED,
  NONE,
}
