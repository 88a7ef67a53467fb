package com.intellij.air.codeNotes.ui.frontend.api

import org.jetbrains.annotations.ApiStatus

/** The kind of note mutation being written. */
@ApiStatus.Internal
enum class CodeNoteWriteOperation {
  /**
   * Names only the kind of mutation and carries no note data.
   */
  CREATE,
  EDIT,
  DELETE,
}
