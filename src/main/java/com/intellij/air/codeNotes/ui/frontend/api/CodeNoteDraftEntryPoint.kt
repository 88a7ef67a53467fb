package com.intellij.air.codeNotes.ui.frontend.api

import org.jetbrains.annotations.ApiStatus

/** How the UI asked for a note draft. */
@ApiStatus.Internal
enum class CodeNoteDraftEntryPoint {
  /**
   * These values name how the request arrived; every exhaustive `when` over them needs a branch
   * per value.
   */
  GUTTER,
  SHORTCUT,
  EDIT,
}
