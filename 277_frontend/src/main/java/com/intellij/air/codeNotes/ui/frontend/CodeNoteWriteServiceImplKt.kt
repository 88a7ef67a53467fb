@file:JvmName("CodeNoteWriteServiceImplKt")

package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteWriteOperation
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto

/**
 * Whether the backend write for [operation] applied, and so should be logged as a FUS event. A creation counts only
 * when it returned the created note's id.
 */
internal fun CodeNoteWriteResultDto.isSuccessful(operation: CodeNoteWriteOperation): Boolean =
  when (operation) {
    // An Applied result without a created id counts as unsuccessful, so no event is logged.
    CodeNoteWriteOperation.CREATE -> this is CodeNoteWriteResultDto.Applied && createdFindingId != null
    // This `when` has no else branch, so every operation must state its own successful result
    // type.
    CodeNoteWriteOperation.EDIT -> this is CodeNoteWriteResultDto.Edited
    CodeNoteWriteOperation.DELETE -> this is CodeNoteWriteResultDto.Removed
  }
