/*
 * Changes or reverts the text of one code note through the project's CodeNotesFacade. Both public
 * calls go through rewrite, which reads the note from the first snapshot of observe, runs a caller
 * check and then pushes an authored Edit action. A failure is logged and returned as Refused. A
 * success returns the before and after texts, which revert can later use to undo the change.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteAction
import com.intellij.air.codeNotes.api.CodeNoteProblem
import com.intellij.air.codeNotes.api.CodeNoteTextEdit
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.pointer
import com.intellij.air.codeNotes.api.model.Finding
import com.intellij.air.codeNotes.data.backend.api.CodeNoteEditResult
import com.intellij.air.codeNotes.data.backend.api.CodeNoteEditService
import com.intellij.air.codeNotes.data.backend.api.CodeNotesDataBackendApiBundle
import com.intellij.air.codeNotes.data.backend.api.CodeNotesFacade
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.firstOrNull

class CodeNoteEditServiceImpl(private val project: Project) : CodeNoteEditService {
  /**
   * The facade is looked up on every access rather than held by the service.
   */
  private val notes: CodeNotesFacade
    get() = CodeNotesFacade.getInstance(project)

  /**
   * A plain edit sets no precondition, so only a missing note or a refused push stops it.
   */
  override suspend fun edit(pointer: FindingPointer, text: String): CodeNoteEditResult =
    rewrite(pointer, text) { null }

  /**
   * The old text goes back only while the note still holds exactly the text this edit wrote: if
   * the edit turned "a" into "b" and someone then made it "c", the revert is refused as Stale and
   * "c" stays.
   */
  override suspend fun revert(edit: CodeNoteTextEdit): CodeNoteEditResult =
    rewrite(edit.pointer, edit.before) { current ->
      if (current.text == edit.after) null
      else CodeNoteProblem.Stale(CodeNotesDataBackendApiBundle.message("storage.finding.stale", edit.pointer.findingId))
    }

  /**
   * Reads the text the finding has right now and pushes the new text as an authored edit.
   *
   * @param precondition a way to fail before the rewrite is pushed; see [revert]
   */
  private suspend fun rewrite(
    pointer: FindingPointer,
    text: String,
    precondition: (Finding) -> CodeNoteProblem?,
  ): CodeNoteEditResult {
    // Only the first emission of the flow is read; an empty flow, or a snapshot without this
    // pointer, ends in an InvalidAction refusal.
    val current = notes.observe(CodeNotesQuery.ByPointers(setOf(pointer))).firstOrNull()
      ?.findings
      ?.firstOrNull { it.pointer == pointer }
      ?.finding
      ?: return refused(pointer, CodeNoteProblem.InvalidAction("unknown finding: ${pointer.findingId}"))

    // The precondition runs before the push, so a refusal here leaves storage untouched.
    precondition(current)?.let { return refused(pointer, it) }

    val problem = notes.pushAuthored(pointer.parent, CodeNoteAction.Edit(findingId = pointer.findingId, text = text), current)
    if (problem != null) return refused(pointer, problem)
    // The before text comes from the state just read, so passing this result to revert restores
    // that exact text.
    return CodeNoteEditResult.Applied(CodeNoteTextEdit(pointer, before = current.text, after = text))
  }

  private fun refused(pointer: FindingPointer, problem: CodeNoteProblem): CodeNoteEditResult.Refused {
    LOG.warn("The code note ${pointer.findingId} of ${pointer.parent.parentId} kept its text: ${problem.reason}")
    return CodeNoteEditResult.Refused(problem)
  }
}
