/*
 * Reports whether a fix request started or was rejected with a problem describing why.
 */
package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.CodeNoteProblem

sealed interface CodeNoteFixOutcome {
  data object Started : CodeNoteFixOutcome
  data class Rejected(val problem: CodeNoteProblem) : CodeNoteFixOutcome

  companion object {
    /**
     * Shared rejection used by the provider fix defaults when a parent has no fix support.
     */
    fun unsupportedByParent(): Rejected = Rejected(
      CodeNoteProblem.Unsupported(CodeNotesDataBackendApiBundle.message("codeNotes.fix.unsupportedByParent"))
    )
  }
}
