package com.intellij.air.codeNotes.ui.frontend.api

import org.jetbrains.annotations.ApiStatus

/** The UI surface where Code Notes are used. */
@ApiStatus.Internal
enum class CodeNoteUsageSurface {
  /**
   * Diff surfaces are split by origin; OTHER_DIFF is a separate value from the named diffs.
   */
  MAIN_EDITOR,
  REVIEW_DIFF,
  LOCAL_CHANGES,
  SHELF,
  OTHER_DIFF,
}
