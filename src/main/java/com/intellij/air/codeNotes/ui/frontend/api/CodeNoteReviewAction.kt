package com.intellij.air.codeNotes.ui.frontend.api

import org.jetbrains.annotations.ApiStatus

/** The disposition of a code-note review. */
@ApiStatus.Internal
enum class CodeNoteReviewAction {
  /**
   * Exactly two dispositions; an exhaustive `when` over them needs both branches.
   */
  FINISH,
  DISCARD,
}
