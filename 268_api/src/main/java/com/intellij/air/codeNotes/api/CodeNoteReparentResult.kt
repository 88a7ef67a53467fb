/*
 * Outcome of reparenting a note: moved, moved with the source left in place and a problem, or
 * failed.
 */
package com.intellij.air.codeNotes.api

internal sealed interface CodeNoteReparentResult {
  data class Reparented(val newPointer: FindingPointer) : CodeNoteReparentResult
  data class SourceNotRemoved(
    val newPointer: FindingPointer,
    val problem: CodeNoteProblem,
  ) : CodeNoteReparentResult
  data class Failed(val problem: CodeNoteProblem) : CodeNoteReparentResult
}
