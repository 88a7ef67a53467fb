/*
 * Holds the parents offered for choice and the currently active one, if any.
 */
package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.CodeNoteParentRef

data class CodeNoteParentSelection(
  val items: List<CodeNoteParentSelectionItem>,
  val activeParent: CodeNoteParentRef?,
)
